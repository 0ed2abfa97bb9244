/*
 * Reads a button theme from JSON; when a font name is present, it is stored and also registered
 * with the config through addFont.
 */
package com.solrafen.snappii.config.themes;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class ButtonTheme {
    private String fontName;

    public static ButtonTheme parseFromJson(JsonObject c, Config config) {
        ButtonTheme theme = new ButtonTheme();
        if (c.has("fontName")) {
            theme.fontName = c.get("fontName").getAsString();
            config.addFont(theme.fontName);
        }
        return theme;
    }
}
