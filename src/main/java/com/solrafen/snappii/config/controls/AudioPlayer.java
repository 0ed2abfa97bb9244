/*
 * Button copied from a base button holding a media field id and a media URL, each null until its
 * setter runs.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class AudioPlayer extends SnappiiButton {
    private String mediaFieldId;
    private String mediaUrl;

    public AudioPlayer(SnappiiButton control, JsonObject c) {
        super(control);
    }

    public void setMediaFieldId(String mediaFieldId) { this.mediaFieldId = mediaFieldId; }

    public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }
}
