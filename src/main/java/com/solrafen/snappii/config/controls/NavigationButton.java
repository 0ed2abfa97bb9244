/*
 * Button that stores and returns, as a plain string, the id of another control.
 */
package com.solrafen.snappii.config.controls;

public class NavigationButton extends SnappiiButton {
    private String referControlId;

    public NavigationButton(SnappiiButton control) {
        super(control);
    }

    public void setReferControlId(String referControlId) { this.referControlId = referControlId; }

    public String getReferControlId() { return referControlId; }
}
