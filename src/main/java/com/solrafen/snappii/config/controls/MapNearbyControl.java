/*
 * Control built from an id alone, holding the id of a link URL field as a plain string.
 */
package com.solrafen.snappii.config.controls;

public class MapNearbyControl extends SnappiiButton {
    private String linkUrlFieldId;

    public MapNearbyControl(String controlId) {
        super(controlId);
    }

    public void setLinkUrlFieldId(String linkUrlFieldId) { this.linkUrlFieldId = linkUrlFieldId; }
}
