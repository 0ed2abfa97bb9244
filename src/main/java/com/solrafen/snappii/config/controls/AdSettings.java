/*
 * Reads ad settings from JSON: ads show only when showAds is present and equals 1, and adUnitId
 * stays null when absent.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class AdSettings {
    private boolean showAds;
    private String adUnitId;

    public static AdSettings parse(JsonObject c) {
        AdSettings settings = new AdSettings();
        settings.showAds = c.has("showAds") && c.get("showAds").getAsInt() == 1;
        if (c.has("adUnitId")) {
            settings.adUnitId = c.get("adUnitId").getAsString();
        }
        return settings;
    }
}
