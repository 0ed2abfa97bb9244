/*
 * Button subclass exposing a text label theme field, null until something assigns it.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.themes.TextLabelTheme;

public class AdvancedLabel extends SnappiiButton {
    private TextLabelTheme textLabelTheme;

    public TextLabelTheme getTextLabelTheme() { return textLabelTheme; }
}
