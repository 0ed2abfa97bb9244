/*
 * Builds an Android color int from a JSON object with optional alpha, red, green and blue keys. A
 * missing alpha means opaque (255) and a missing channel means 0, so {"red":255} gives opaque red.
 */
package com.solrafen.snappii.config.parsers;

import android.graphics.Color;

import com.google.gson.JsonObject;

public class ColorParser {

    public static int jsonToColor(JsonObject jo) {
        return Color.argb(component(jo, "alpha", 255), component(jo, "red", 0),
                component(jo, "green", 0), component(jo, "blue", 0));
    }

    private static int component(JsonObject jo, String key, int defaultValue) {
        return jo.has(key) ? jo.get(key).getAsInt() : defaultValue;
    }
}
