/*
 * Text form input built from an existing button, with a scrollable flag that is set through its
 * setter.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class TextInput extends FormInput implements HasFieldId {
    private boolean scrollable;

    public TextInput(SnappiiButton control, JsonObject c) {
        super(control);
    }

    public void setScrollable(boolean scrollable) { this.scrollable = scrollable; }
}
