/*
 * Photo-based input built with a no-argument constructor instead of copying another button.
 */
package com.solrafen.snappii.config.controls;

public class MultiplePhotoInput extends BasePhotoInput implements HasFieldId {
    public MultiplePhotoInput() {
    }
}
