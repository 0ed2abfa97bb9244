/*
 * Section divider whose text comes from the JSON "text" key.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class SectionBreaker extends SnappiiButton {
    private String text;

    public SectionBreaker(SnappiiButton control) {
        super(control);
    }

    /**
     * A missing key keeps whatever text was already set.
     */
    public void parseFromJson(JsonObject c) {
        if (c.has("text")) {
            text = c.get("text").getAsString();
        }
    }
}
