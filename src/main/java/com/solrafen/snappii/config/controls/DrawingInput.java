/*
 * Photo-based input subtype whose constructor copies the settings of an existing button.
 */
package com.solrafen.snappii.config.controls;

public class DrawingInput extends BasePhotoInput implements HasFieldId {
    public DrawingInput(SnappiiButton control) {
        super(control);
    }
}
