/*
 * Button copied from a base button holding a phone number string and a phone field id, each null
 * until set.
 */
package com.solrafen.snappii.config.controls;

public class CallButton extends SnappiiButton {
    private String phoneNumber;
    private String phoneFieldId;

    public CallButton(SnappiiButton control) {
        super(control);
    }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public void setPhoneFieldId(String phoneFieldId) { this.phoneFieldId = phoneFieldId; }
}
