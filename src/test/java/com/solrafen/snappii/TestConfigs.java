/*
 * Test helpers for Robolectric runs. They read classpath resources, load a config into the app,
 * build the form screen from the intent the app last started, find views by control id, poll a
 * condition while running main-looper tasks, and empty FileProvider's static cache. A config has
 * to be loaded before a form that uses it is opened.
 */
package com.solrafen.snappii;

import com.solrafen.snappii.application.configloader.ConfigProvider;
import com.solrafen.snappii.application.configloader.ConfigVersion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;

import com.google.common.util.concurrent.Uninterruptibles;
import com.solrafen.snappii.ui.view.FormActivity;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Hands the app's own load path a plain JSON config, as a run's own ConfigProvider; opens the form
 * screen as FormManager.pushForm starts it, and finds its views.
 */
public class TestConfigs {

    /**
     * The resource name is resolved from the classpath root. The "\A" delimiter makes the whole
     * stream one token. A missing resource gives a null stream and an empty one throws
     * NoSuchElementException.
     */
    public static String read(String resource) {
        InputStream in = TestConfigs.class.getResourceAsStream("/" + resource);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    public static void load(String json) {
        SnappiiApplication.getInstance().loadConfig(new ConfigProvider() {
            @Override
            public ConfigVersion getVersion() {
                // The version is fixed at 1 and isRemote is false, so the JSON is used as given.
                return new ConfigVersion(1);
            }

            @Override
            public String getConfig() {
                return json;
            }

            @Override
            public boolean isRemote() {
                return false;
            }
        });
    }

    public static FormActivity open(SFormValue form) {
        SnappiiApplication.getFormManager().pushForm(form);
        return started();
    }

    /** The form screen that the app started last. */
    public static FormActivity started() {
        // getNextStartedActivity consumes the recorded intent. setup() drives the screen through
        // its lifecycle to resumed, and idling the main looper then runs anything it posted.
        FormActivity screen = Robolectric.buildActivity(FormActivity.class,
                shadowOf(SnappiiApplication.getInstance()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view that the screen set as its content. */
    public static ViewGroup layout(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The loop has no bound and checks only direct children, each cast to SView. Past the last
     * child getChildAt returns null and the call throws, so an unknown id ends the test with an
     * exception. The cast to V is unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <V> V find(Activity screen, String controlId) {
        ViewGroup layout = layout(screen);
        for (int i = 0; ; i++) {
            if (((SView) layout.getChildAt(i)).getControlId().equals(controlId)) {
                return (V) layout.getChildAt(i);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls for up to 5000 ms, idling the main looper every 10 ms so main-thread posts can
        // make the condition true. The final assertion fails the test if it is still false.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Uninterruptibles.sleepUninterruptibly(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** FileProvider caches its roots statically, while each test has another data dir. */
    public static void clearFileProviderCache() throws Exception {
        // The field is private, so it is made accessible, and it is static, so it is read with a
        // null target.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
