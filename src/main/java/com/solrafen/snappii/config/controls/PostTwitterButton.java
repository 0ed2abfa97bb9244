/*
 * Button storing post text and a text field id as plain strings, each written by a setter once the
 * base settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class PostTwitterButton extends SnappiiButton {
    private String textFieldId;
    private String postText;

    public PostTwitterButton(SnappiiButton control) {
        super(control);
    }

    public void setTextFieldId(String textFieldId) { this.textFieldId = textFieldId; }

    public void setPostText(String postText) { this.postText = postText; }
}
