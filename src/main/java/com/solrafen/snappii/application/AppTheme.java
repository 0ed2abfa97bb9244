/*
 * Immutable holder for a single foreground color given as an Android color int.
 */
package com.solrafen.snappii.application;

public class AppTheme {
    private final int foregroundColor;

    public AppTheme(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }
}
