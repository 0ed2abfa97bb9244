/*
 * Form input for a table whose content is described by nested controls. parseFromJson reads an
 * optional field id and then parses the object's own "controls" array through PagesParser, the
 * same way page controls are parsed.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.parsers.PagesParser;

import java.util.List;

public class TableInput extends FormInput implements HasFieldId {
    private List<Control> controls;

    public TableInput(SnappiiButton control) {
        super(control);
    }

    public void parseFromJson(JsonObject c, Config config, Gson gson) {
        if (c.has("fieldId")) {
            setFieldId(FieldId.parseFromJson(c.get("fieldId")));
        }
        // When there is no "controls" array, this gives an empty list, not null.
        controls = PagesParser.parseControls(c, gson, config);
    }
}
