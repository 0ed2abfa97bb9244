/*
 * Date-and-time form input whose constructor copies only the base button settings.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class DatetimeInput extends FormInput implements HasFieldId {
    public DatetimeInput(SnappiiButton control, JsonObject c) {
        super(control);
    }
}
