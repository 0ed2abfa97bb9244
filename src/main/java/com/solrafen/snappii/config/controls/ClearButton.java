/*
 * Plain button subclass built by copying a given base button.
 */
package com.solrafen.snappii.config.controls;

public class ClearButton extends SnappiiButton {
    public ClearButton(SnappiiButton control) {
        super(control);
    }
}
