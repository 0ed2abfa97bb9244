/*
 * Copies an optional title from JSON onto a page; without a title key the page stays unchanged.
 */
package com.solrafen.snappii.config;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.controls.SnappiiPage;

public class SnappiiPageExtendedParser {

    public void parse(JsonObject jo, SnappiiPage page) {
        if (jo.has("title")) {
            page.setTitle(jo.get("title").getAsString());
        }
    }
}
