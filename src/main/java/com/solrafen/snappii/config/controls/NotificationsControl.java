/*
 * Control subtype that sets only its control id through the constructor.
 */
package com.solrafen.snappii.config.controls;

public class NotificationsControl extends SnappiiButton {
    public NotificationsControl(String controlId) {
        super(controlId);
    }
}
