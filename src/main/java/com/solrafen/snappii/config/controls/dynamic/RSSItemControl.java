/*
 * Button for an RSS item, built only from a control id.
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.controls.SnappiiButton;

public class RSSItemControl extends SnappiiButton {
    public RSSItemControl(String controlId) {
        super(controlId);
    }
}
