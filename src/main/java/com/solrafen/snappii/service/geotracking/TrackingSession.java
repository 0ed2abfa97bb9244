/*
 * Serializable holder of one data source id, passed between components as an Intent extra under
 * EXTRA_SESSION.
 */
package com.solrafen.snappii.service.geotracking;

import android.content.Intent;

import java.io.Serializable;

public class TrackingSession implements Serializable {

    public static final String EXTRA_SESSION = "TRACKING_SESSION";

    private final String dataSourceId;

    public TrackingSession(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    /**
     * False for a missing extra or one of another type; check this before extractResult, whose
     * cast fails on a non-session extra.
     */
    public static boolean hasResult(Intent intent) {
        return intent.getSerializableExtra(EXTRA_SESSION) instanceof TrackingSession;
    }

    public static TrackingSession extractResult(Intent intent) {
        return (TrackingSession) intent.getSerializableExtra(EXTRA_SESSION);
    }
}
