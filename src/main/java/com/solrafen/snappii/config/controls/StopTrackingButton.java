/*
 * Button control that stops geotracking: it copies a generic button and adds the datasource id
 * that STrackingButtonView sends to TrackingService as a string.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class StopTrackingButton extends SnappiiButton {
    private int datasourceId;

    public StopTrackingButton(SnappiiButton control) {
        super(control);
    }

    public void fromJson(JsonObject c, Config config) {
    }

    public int getDatasourceId() { return datasourceId; }

    public void setDatasourceId(int datasourceId) { this.datasourceId = datasourceId; }
}
