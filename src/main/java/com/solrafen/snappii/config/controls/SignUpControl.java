/*
 * Hands the given button straight to LoginControl's constructor and adds nothing else.
 */
package com.solrafen.snappii.config.controls;

public class SignUpControl extends LoginControl {

    public SignUpControl(SnappiiButton control) {
        super(control);
    }
}
