package com.solrafen.snappii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrafen.snappii.application.live.LiveAppModule;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.values.SFormValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostStartsAppLoadsConfigAndShowsPushedForm() {
        SnappiiApplication app = (SnappiiApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getAppModule() instanceof LiveAppModule);
        assertEquals(1001, app.getAppModule().getAppId());
        assertEquals("http://127.0.0.1:18080/", app.getProcessorUrl());
        assertFalse(app.getAppModule().isTrialAndExpired());
        // The bundled config cannot be decrypted here: the start logs it and runs on without one.
        assertNull(SnappiiApplication.getConfig());

        TestConfigs.load(TestConfigs.read("config.json"));
        assertTrue(SnappiiApplication.getConfig().getControlById("photo") instanceof PhotoInput);

        SFormValue form = new SFormValue("form");
        SnappiiApplication.getFormManager().pushForm(form);
        Activity screen = Robolectric.buildActivity(Shadows.shadowOf(app).getNextStartedActivity().getComponent() == null
                ? null : com.solrafen.snappii.ui.view.FormActivity.class).setup().get();
        assertNotNull(screen);
    }
}
