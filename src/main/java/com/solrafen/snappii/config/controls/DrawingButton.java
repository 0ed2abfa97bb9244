/*
 * SnappiiButton subtype whose only setting is the control id passed to its constructor.
 */
package com.solrafen.snappii.config.controls;

public class DrawingButton extends SnappiiButton {
    public DrawingButton(String controlId) {
        super(controlId);
    }
}
