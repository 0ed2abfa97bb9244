/*
 * Button subtype with nothing beyond the copied base settings.
 */
package com.solrafen.snappii.config.controls;

public class RemoveAccountButton extends SnappiiButton {
    public RemoveAccountButton(SnappiiButton control) {
        super(control);
    }
}
