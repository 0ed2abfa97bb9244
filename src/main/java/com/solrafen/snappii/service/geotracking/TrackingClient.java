/*
 * Contract for checking whether a data source is tracked and for adding or removing its location
 * callbacks.
 */
package com.solrafen.snappii.service.geotracking;

public interface TrackingClient {

    boolean isTracked(String dataSourceId);

    void addCallback(ServiceCallback callback, String dataSourceId);

    void removeCallback(ServiceCallback callback, String dataSourceId);
}
