/*
 * Holds one page's list of parsed controls and a title; both are filled through setters while
 * pages are parsed.
 */
package com.solrafen.snappii.config.controls;

import java.util.List;

public class SnappiiPage {
    private List<Control> controls;
    private String title;

    public void setControls(List<Control> controls) { this.controls = controls; }

    public void setTitle(String title) { this.title = title; }
}
