/*
 * Button carrying an email address and a subject as plain strings, set after the base button
 * settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class EmailPhotoButton extends SnappiiButton {
    private String emailAddress;
    private String subject;

    public EmailPhotoButton(SnappiiButton control) {
        super(control);
    }

    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }

    public void setSubject(String subject) { this.subject = subject; }
}
