/*
 * Photo input holding an allowedActions integer and an allowMemos flag, both set after the base
 * settings are copied.
 */
package com.solrafen.snappii.config.controls;

public class PhotoInput extends BasePhotoInput implements HasFieldId {
    private int allowedActions;
    private boolean allowMemos;

    public PhotoInput(SnappiiButton control) {
        super(control);
    }

    public void setAllowedActions(int allowedActions) { this.allowedActions = allowedActions; }

    public void setAllowMemos(boolean allowMemos) { this.allowMemos = allowMemos; }
}
