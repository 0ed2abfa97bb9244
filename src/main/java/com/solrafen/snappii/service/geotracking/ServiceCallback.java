/*
 * Notified with each new Location delivered for a tracked data source.
 */
package com.solrafen.snappii.service.geotracking;

import android.location.Location;

public interface ServiceCallback {

    void onLocationChanged(Location location);
}
