/*
 * Builds a full-screen nearby-map control with the given id, title and link URL field id, and
 * gives the calling button a fresh guid as its id.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.MapNearbyControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.utils.Utils;

public class NearbyParser {

    public static MapNearbyControl parse(JsonObject c, SnappiiButton control, String controlId, String title,
                                         String linkUrlFieldId, Config config) {
        MapNearbyControl mapControl = new MapNearbyControl(controlId);
        control.setControlId(Utils.guid());
        mapControl.setControlType(ControlType.FULL_SCREEN);
        mapControl.setTitle(title);
        mapControl.setLinkUrlFieldId(linkUrlFieldId);
        return mapControl;
    }
}
