/*
 * Button copied from a base button with one flag, availableForSubscribersOnly, false until its
 * setter runs.
 */
package com.solrafen.snappii.config.controls;

public class CustomButton extends SnappiiButton {
    private boolean availableForSubscribersOnly;

    public CustomButton(SnappiiButton control) {
        super(control);
    }

    public void setAvailableForSubscribersOnly(boolean availableForSubscribersOnly) { this.availableForSubscribersOnly = availableForSubscribersOnly; }
}
