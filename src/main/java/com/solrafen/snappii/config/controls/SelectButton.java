/*
 * Button subtype keeping only the copied base settings.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class SelectButton extends SnappiiButton {
    public SelectButton(SnappiiButton control, JsonObject c) {
        super(control);
    }
}
