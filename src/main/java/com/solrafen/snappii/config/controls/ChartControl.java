/*
 * Button copied from a base button that holds one FieldId, null until its setter assigns it.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;

public class ChartControl extends SnappiiButton {
    private FieldId fieldId;

    public ChartControl(SnappiiButton control, JsonObject c, Config config) {
        super(control);
    }

    public void setFieldId(FieldId fieldId) { this.fieldId = fieldId; }
}
