/*
 * Button that plays media; for both the media and its thumbnail it holds a field id and a fixed
 * URL, each set through its own setter.
 */
package com.solrafen.snappii.config.controls;

public class VideoPlayer extends SnappiiButton {
    private String mediaFieldId;
    private String mediaUrl;
    private String thumbnailFieldId;
    private String thumbnailUrl;

    public VideoPlayer(SnappiiButton control) {
        super(control);
    }

    public void setMediaFieldId(String mediaFieldId) { this.mediaFieldId = mediaFieldId; }

    public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }

    public void setThumbnailFieldId(String thumbnailFieldId) { this.thumbnailFieldId = thumbnailFieldId; }

    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
}
