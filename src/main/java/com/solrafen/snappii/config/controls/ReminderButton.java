/*
 * Button subtype keeping only the copied base settings.
 */
package com.solrafen.snappii.config.controls;

public class ReminderButton extends SnappiiButton {
    public ReminderButton(SnappiiButton control) {
        super(control);
    }
}
