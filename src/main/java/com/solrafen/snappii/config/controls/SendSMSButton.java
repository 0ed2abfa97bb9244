/*
 * Button holding a phone number and a message text, each paired with a field id, all as strings.
 * The setters write them after the base settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class SendSMSButton extends SnappiiButton {
    private String phoneNumber;
    private String phoneFieldId;
    private String messageText;
    private String messageTextFieldId;

    public SendSMSButton(SnappiiButton control) {
        super(control);
    }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public void setPhoneFieldId(String phoneFieldId) { this.phoneFieldId = phoneFieldId; }

    public void setMessageText(String messageText) { this.messageText = messageText; }

    public void setMessageTextFieldId(String messageTextFieldId) { this.messageTextFieldId = messageTextFieldId; }
}
