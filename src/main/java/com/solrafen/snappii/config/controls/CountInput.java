/*
 * Form input with a field id, built by copying a base button.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class CountInput extends FormInput implements HasFieldId {
    public CountInput(SnappiiButton control, JsonObject c) {
        super(control);
    }
}
