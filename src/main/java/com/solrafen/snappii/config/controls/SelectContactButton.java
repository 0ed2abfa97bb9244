/*
 * Button holding a raw Gson array of fields, stored as given without parsing.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonArray;

public class SelectContactButton extends SnappiiButton {
    private JsonArray fields;

    public SelectContactButton(SnappiiButton control) {
        super(control);
    }

    public void setFieldsFromJsonArray(JsonArray fields) { this.fields = fields; }
}
