/*
 * Hands the given button to SnappiiButton's constructor and declares no other members.
 */
package com.solrafen.snappii.config.controls;

public class SignupButton extends SnappiiButton {
    public SignupButton(SnappiiButton control) {
        super(control);
    }
}
