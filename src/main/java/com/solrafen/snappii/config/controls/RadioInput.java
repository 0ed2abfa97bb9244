/*
 * SnappiiButton subtype, not a FormInput, that keeps only the copied base settings.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class RadioInput extends SnappiiButton {
    public RadioInput(SnappiiButton control, JsonObject c, Config config) {
        super(control);
    }
}
