/*
 * Button subclass whose construction copies the given base button through the superclass.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class AddToCartButton extends SnappiiButton {
    public AddToCartButton(SnappiiButton control, JsonObject c) {
        super(control);
    }
}
