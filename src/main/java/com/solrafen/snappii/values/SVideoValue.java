/*
 * A video file value that also keeps a thumbnail reference, which is null until set.
 */
package com.solrafen.snappii.values;

public class SVideoValue extends SFileValue {
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
