/*
 * Form input subtype whose constructor copies the base button settings and stores nothing more.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class RadioGroup extends FormInput implements HasFieldId {
    public RadioGroup(SnappiiButton control, JsonObject c, Config config) {
        super(control);
    }
}
