/*
 * Form input tied to a field id, a data source id and a list control id, with the first two read
 * from JSON.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;

public class CardInput extends FormInput implements HasFieldId {
    private String listControlId;
    private int dataSourceId;

    public CardInput(SnappiiButton control) {
        super(control);
    }

    public void parseFromJson(JsonObject c, Config config, Gson gson) {
        // Each key is optional; a missing key leaves the previous value, so dataSourceId stays 0
        // on a fresh object.
        if (c.has("fieldId")) {
            setFieldId(FieldId.parseFromJson(c.get("fieldId")));
        }
        if (c.has("dataSourceId")) {
            dataSourceId = c.get("dataSourceId").getAsInt();
        }
    }

    public int getDataSourceId() { return dataSourceId; }

    public void setListControlId(String listControlId) { this.listControlId = listControlId; }
}
