/*
 * Form control that adds a defaultForm flag to the settings inherited from UniversalFormControl.
 * SignUpControl extends it.
 */
package com.solrafen.snappii.config.controls;

public class LoginControl extends UniversalFormControl {
    private boolean defaultForm;

    public LoginControl(SnappiiButton control) {
        super(control);
    }

    public boolean isDefaultForm() { return defaultForm; }

    public void setDefaultForm(boolean defaultForm) { this.defaultForm = defaultForm; }
}
