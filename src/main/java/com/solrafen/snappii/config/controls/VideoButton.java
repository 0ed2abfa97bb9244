/*
 * Button for a video that holds a fixed video URL and a field id for the URL; unlike most
 * variants, it is built from a bare control id.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class VideoButton extends SnappiiButton {
    private String videoUrl;
    private FieldId urlFieldId;

    public VideoButton(String controlId) {
        super(controlId);
    }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    public void setUrlFieldId(FieldId urlFieldId) { this.urlFieldId = urlFieldId; }
}
