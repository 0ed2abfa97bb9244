/*
 * Form control subtype that adds nothing to UniversalFormControl.
 */
package com.solrafen.snappii.config.controls;

public class PdfFormControl extends UniversalFormControl {
    public PdfFormControl(SnappiiButton control) {
        super(control);
    }
}
