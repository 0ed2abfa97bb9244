/*
 * Builds the app configuration from the root JSON text in a fixed order: the app id, then the data
 * sources mapped by Gson, then all top-level controls. Navigation buttons are linked to their
 * target controls only after every control has been parsed, so a button can refer to a control
 * defined after it.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.NavigationButton;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.database.DataSource;

public class ConfigParser {

    public static Config parse(String json) {
        Gson gson = new Gson();
        JsonObject root = gson.fromJson(json, JsonObject.class);
        Config config = new Config();
        if (root.has("appId")) {
            config.setAppId(root.get("appId").getAsInt());
        }
        JsonArray dataSources = root.getAsJsonArray("dataSources");
        if (dataSources != null) {
            for (JsonElement je : dataSources) {
                config.addDataSource(gson.fromJson(je, DataSource.class));
            }
        }
        // The returned list is ignored; this call runs for its effects on config.
        PagesParser.parseControls(root, gson, config);
        for (SnappiiButton button : config.getNavigationButtons()) {
            // Every entry is cast to NavigationButton, so the list must hold only that type, or a
            // ClassCastException is thrown.
            button.setControl(config.getControlById(((NavigationButton) button).getReferControlId()));
        }
        return config;
    }
}
