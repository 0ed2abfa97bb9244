/*
 * Button holding an email address, an email text and a field id for each, all stored as plain
 * strings. Each value is written by its own setter after the base settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class EmailButton extends SnappiiButton {
    private String emailAddress;
    private String emailFieldId;
    private String emailTextFieldId;
    private String emailText;

    public EmailButton(SnappiiButton control) {
        super(control);
    }

    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }

    public void setEmailFieldId(String emailFieldId) { this.emailFieldId = emailFieldId; }

    public void setEmailTextFieldId(String emailTextFieldId) { this.emailTextFieldId = emailTextFieldId; }

    public void setEmailText(String emailText) { this.emailText = emailText; }
}
