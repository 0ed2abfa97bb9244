/*
 * Turns JSON into pages of controls. parseControls sends each element of an object's "controls"
 * array through ControlParser. parseSnappiiPage applies this to each page, reading a "pages" array
 * or, when that is absent, treating the object itself as the single page if it has "controls".
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.SnappiiPageExtendedParser;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.CustomButton;
import com.solrafen.snappii.config.controls.SnappiiPage;

import java.util.ArrayList;
import java.util.List;

public class PagesParser {

    public static void parse(CustomButton control, JsonObject c, Gson gson, Config config) {
        control.setPages(parseSnappiiPage(null, c, gson, config));
    }

    public static List<Control> parseControls(JsonObject formView, Gson gson, Config config) {
        List<Control> controls = new ArrayList<>();
        // getAsJsonArray returns null for a missing key, which gives an empty list; a value that
        // is not an array throws ClassCastException.
        JsonArray ja = formView.getAsJsonArray("controls");
        if (ja != null) {
            for (JsonElement je : ja) {
                // Each element must be a JSON object; otherwise getAsJsonObject throws.
                controls.add(ControlParser.parse(je.getAsJsonObject(), gson, config));
            }
        }
        return controls;
    }

    public static List<SnappiiPage> parseSnappiiPage(SnappiiPageExtendedParser parser, JsonObject c, Gson gson, Config config) {
        JsonArray ja = c.getAsJsonArray("pages");
        // Without "pages", an object with "controls" becomes a single page; for example,
        // {"controls":[...]} gives a list of one page. With neither key, the result is empty.
        if (ja == null) {
            ja = new JsonArray();
            if (c.has("controls")) {
                ja.add(c);
            }
        }
        List<SnappiiPage> pages = new ArrayList<>();
        for (JsonElement je : ja) {
            JsonObject jo = je.getAsJsonObject();
            SnappiiPage page = new SnappiiPage();
            page.setControls(parseControls(jo, gson, config));
            // The optional parser reads extra page settings after the controls are set.
            if (parser != null) {
                parser.parse(jo, page);
            }
            pages.add(page);
        }
        return pages;
    }
}
