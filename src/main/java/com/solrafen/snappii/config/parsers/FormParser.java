/*
 * Builds a form control from JSON. It picks the subclass by control type, then reads the login
 * default flag, frame type, invisible mode, title and pages. The form's content can sit under a
 * nested "formView" object or directly on the control object, and PagesParser turns it into pages
 * of controls.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.LoginControl;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.SignUpControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.controls.UniversalFormControl;

public class FormParser {

    public static UniversalFormControl parse(String controlType, JsonObject c, SnappiiButton control, Gson gson, Config config) {
        UniversalFormControl form;
        if ("SignupFormButton".equals(controlType)) {
            form = new SignUpControl(control);
        } else if ("LoginFormButton".equals(controlType)) {
            form = new LoginControl(control);
        } else if ("PDFormButton".equals(controlType)) {
            form = new PdfFormControl(control);
        } else {
            form = new UniversalFormControl(control);
        }
        // "isDefaultForm" counts as true only when it equals 1; a missing key or any other value
        // gives false.
        if (form instanceof LoginControl) {
            ((LoginControl) form).setDefaultForm(c.has("isDefaultForm") && c.get("isDefaultForm").getAsInt() == 1);
        }
        // Without "frameType", the form keeps its BUTTON_VIEW default.
        if (c.has("frameType")) {
            form.setFrameType(UniversalForm.FrameType.fromString(c.get("frameType").getAsString()));
        }
        // Set on every form, so a missing key means false.
        form.setUseInvisibleFormMode(c.has("useInvisibleFormMode") && c.get("useInvisibleFormMode").getAsInt() == 1);
        // Falls back to the control object itself when there is no "formView", so both layouts are
        // read the same way.
        JsonObject formView = c.has("formView") ? c.getAsJsonObject("formView") : c;
        if (formView.has("initNavigationBarTitle")) {
            form.setTitle(formView.get("initNavigationBarTitle").getAsString());
        }
        // No extended page parser is passed, so these pages carry only controls.
        form.setPages(PagesParser.parseSnappiiPage(null, formView, gson, config));
        return form;
    }
}
