/*
 * Value for a notification item that holds an id, text, image, link and unread flag. The class's
 * own fields are assigned only in the constructor. The notification text is also stored as the
 * SValue text, so the item prints and reads like any other value.
 */
package com.solrafen.snappii.values;

public class SDealValue extends SValue {
    private String id;
    private String notificationText;
    private String notificationImage;
    private String notificationURL;
    private boolean unread;

    public SDealValue(String id, String notificationText, String notificationImage, String notificationURL, boolean unread) {
        this.id = id;
        this.notificationText = notificationText;
        this.notificationImage = notificationImage;
        this.notificationURL = notificationURL;
        this.unread = unread;
        // Mirrors the text into the SValue text for getTextValue and toString; the controlId stays
        // null until setControlId is called.
        setTextValue(notificationText);
    }

    public String getId() {
        return id;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public String getNotificationURL() {
        return notificationURL;
    }

    public boolean isUnread() {
        return unread;
    }
}
