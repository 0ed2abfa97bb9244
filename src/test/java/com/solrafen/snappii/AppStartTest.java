/*
 * Robolectric test that boots the application, checks its module settings and confirms that the
 * bundled config fails to load. It then loads a JSON config from test resources. It pushes a form
 * holding a location value and a notification value, and follows the started intent into
 * FormActivity. There it checks that the screen builds one view per pushed value, with the
 * location first.
 */
package com.solrafen.snappii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solrafen.snappii.application.live.LiveAppModule;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.ui.view.FormActivity;
import com.solrafen.snappii.ui.view.SLocationInputView;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SLocationValue;
import com.solrafen.snappii.values.SDealValue;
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

        // Loading through TestConfigs runs the app's own config parsing on plain JSON.
        TestConfigs.load(TestConfigs.read("config.json"));
        // The test config must define a control with id "photo" as a PhotoInput.
        assertTrue(SnappiiApplication.getConfig().getControlById("photo") instanceof PhotoInput);

        SFormValue form = new SFormValue("form");
        SLocationValue where = new SLocationValue(52.52, 13.40, "Berlin");
        where.setControlId("where");
        form.addControlValue(where);
        SDealValue deal = new SDealValue("7", "Half price today", null, null, false);
        deal.setControlId("notification-item");
        form.addControlValue(deal);
        // pushForm should start FormActivity; the shadow records the intent instead of launching
        // the activity.
        SnappiiApplication.getFormManager().pushForm(form);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), started.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so its layout exists
        // before the checks.
        Activity screen = Robolectric.buildActivity(FormActivity.class, started).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Two values were pushed, so the layout should hold two views.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof SLocationInputView);
        // The location view must carry the pushed latitude exactly, with zero tolerance.
        assertEquals(52.52, ((SLocationInputView) layout.getChildAt(0)).getValue().getLatitude(), 0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            SView view = (SView) layout.getChildAt(i);
            // Output only; no assertion runs on the printed text.
            System.out.println("Form screen shows " + view.getControlId() + ": " + view.getValue());
        }
    }
}
