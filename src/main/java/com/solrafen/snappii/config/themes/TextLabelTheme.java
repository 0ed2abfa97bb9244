/*
 * Holds a font name for text labels, exposed through a getter.
 */
package com.solrafen.snappii.config.themes;

public class TextLabelTheme {
    private String fontName;

    public String getFontName() { return fontName; }
}
