/*
 * Control that exposes a tab font name string for reading.
 */
package com.solrafen.snappii.config.controls;

public class MultiTabControl extends SnappiiButton {
    private String tabFontName;

    public String getTabFontName() { return tabFontName; }
}
