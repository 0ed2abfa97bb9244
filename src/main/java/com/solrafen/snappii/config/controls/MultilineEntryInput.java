/*
 * Multi-line text input whose parseFromJson reads its field id from a Gson object.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;

public class MultilineEntryInput extends FormInput implements HasFieldId {

    public MultilineEntryInput(SnappiiButton control) {
        super(control);
    }

    /**
     * The field id is left unchanged when the fieldId key is missing. FieldId.parseFromJson does
     * the decoding.
     */
    public void parseFromJson(JsonObject c, Config config, Gson gson) {
        if (c.has("fieldId")) {
            setFieldId(FieldId.parseFromJson(c.get("fieldId")));
        }
    }
}
