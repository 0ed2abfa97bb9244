/*
 * Records device location into a set of data sources. Sessions are keyed by data source id. GPS
 * and network updates are requested when the first session starts and removed when the last one
 * stops, and a single optional Listener is told of starts and stops. Each fix, delivered on the
 * given looper, is added as a latitude, longitude and time row to every tracked data source and
 * then passed to that source's registered callbacks.
 */
package com.solrafen.snappii.service.geotracking;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solrafen.snappii.database.DataSourceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class TrackingManager implements LocationListener {

    public interface Listener {
        void onStart();

        void onStop();
    }

    /**
     * A zero interval and a zero distance ask the providers for every update they produce.
     */
    private static final long MIN_TIME_MS = 0;
    private static final float MIN_DISTANCE_M = 0;

    private final LocationManager locationManager;
    private final Looper looper;
    /**
     * Concurrent maps let sessions and callbacks change from other threads while onLocationChanged
     * iterates over them.
     */
    private final Map<String, TrackingSession> sessions = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let a callback be added or removed during delivery without disturbing
     * the loop over that list.
     */
    private final ConcurrentHashMap<String, List<ServiceCallback>> callbacks = new ConcurrentHashMap<>();
    private volatile Listener listener;

    public TrackingManager(Context context, Looper looper) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper;
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void addListener(Listener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void start(TrackingSession session) {
        // Starting an id that is already tracked replaces its session without requesting updates
        // again, but onStart still fires.
        boolean wasIdle = sessions.isEmpty();
        sessions.put(session.getDataSourceId(), session);
        if (wasIdle) {
            requestUpdates();
        }
        Listener l = listener;
        if (l != null) {
            l.onStart();
        }
    }

    public void stop(String dataSourceId) {
        // Unknown ids, and stops that leave other sessions running, return early; only removing
        // the last session unregisters updates and calls onStop.
        if (sessions.remove(dataSourceId) == null || !sessions.isEmpty()) {
            return;
        }
        locationManager.removeUpdates(this);
        Listener l = listener;
        if (l != null) {
            l.onStop();
        }
    }

    public boolean isTracked(String dataSourceId) {
        return sessions.containsKey(dataSourceId);
    }

    public void addCallback(String dataSourceId, ServiceCallback callback) {
        // putIfAbsent keeps an existing list, so registrations for one id share it, and a callback
        // added twice is called twice per fix.
        callbacks.putIfAbsent(dataSourceId, new CopyOnWriteArrayList<>());
        callbacks.get(dataSourceId).add(callback);
    }

    public void removeCallback(String dataSourceId, ServiceCallback callback) {
        List<ServiceCallback> list = callbacks.get(dataSourceId);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * Clears all sessions and callbacks and unregisters updates without calling the listener's
     * onStop.
     */
    public void destroy() {
        sessions.clear();
        callbacks.clear();
        locationManager.removeUpdates(this);
    }

    private void requestUpdates() {
        List<String> providers = locationManager.getAllProviders();
        // Providers that do not exist on the device are skipped. When both are registered, fixes
        // from each arrive as separate calls.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!providers.contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, looper);
            } catch (SecurityException e) {
                Timber.e(e, "No location permission for " + provider);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // One map is built per fix and passed to every data source's add call, with each value as
        // a decimal string.
        Map<String, String> item = new HashMap<>();
        item.put("latitude", String.valueOf(location.getLatitude()));
        item.put("longitude", String.valueOf(location.getLongitude()));
        item.put("time", String.valueOf(location.getTime()));

        for (String dataSourceId : sessions.keySet()) {
            try {
                // Data source ids are parsed as integers. A non-numeric id or a failed insert is
                // logged, and that id's callbacks still run.
                DataSourceManager.getInstance().add(Integer.parseInt(dataSourceId), item);
            } catch (Exception e) {
                Timber.e(e, "Can't save location for data source " + dataSourceId);
            }
            // Callbacks are reached only through ids with an active session, so callbacks
            // registered for an untracked id receive nothing.
            List<ServiceCallback> list = callbacks.get(dataSourceId);
            if (list != null) {
                for (ServiceCallback callback : list) {
                    callback.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Status changes and provider enable or disable events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
