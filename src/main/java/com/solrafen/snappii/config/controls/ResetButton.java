/*
 * Button subtype holding only the settings copied from another button.
 */
package com.solrafen.snappii.config.controls;

public class ResetButton extends SnappiiButton {
    public ResetButton(SnappiiButton control) {
        super(control);
    }
}
