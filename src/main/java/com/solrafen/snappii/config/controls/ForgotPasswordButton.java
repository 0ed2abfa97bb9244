/*
 * Button subtype with no settings of its own beyond the copied base ones.
 */
package com.solrafen.snappii.config.controls;

public class ForgotPasswordButton extends SnappiiButton {
    public ForgotPasswordButton(SnappiiButton control) {
        super(control);
    }
}
