/*
 * Immutable bundle of location request parameters: a priority from Play Services LocationRequest,
 * three intervals and a retry count, with a shared default instance.
 */
package com.solrafen.snappii.application.location;

import com.google.android.gms.location.LocationRequest;

public class LocationProviderSettings {
    /**
     * Default uses high-accuracy priority, update interval 10000, fastest interval 5000, maximum
     * interval 60000 and 3 retries, in constructor argument order.
     */
    public static final LocationProviderSettings DEFAULT =
        new LocationProviderSettings(LocationRequest.PRIORITY_HIGH_ACCURACY, 10000, 5000, 60000, 3);

    /**
     * In DEFAULT this holds a LocationRequest priority constant.
     */
    private final int requestAccuracy;
    private final long requestUpdateInterval;
    private final long requestFastestUpdateInterval;
    private final long requestMaxUpdateInterval;
    /**
     * Retry count is kept as a long like the intervals.
     */
    private final long requestRetryCount;

    public LocationProviderSettings(int requestAccuracy, long requestUpdateInterval, long requestFastestUpdateInterval,
                                    long requestMaxUpdateInterval, long requestRetryCount) {
        this.requestAccuracy = requestAccuracy;
        this.requestUpdateInterval = requestUpdateInterval;
        this.requestFastestUpdateInterval = requestFastestUpdateInterval;
        this.requestMaxUpdateInterval = requestMaxUpdateInterval;
        this.requestRetryCount = requestRetryCount;
    }

    public int getRequestAccuracy() {
        return requestAccuracy;
    }

    public long getRequestUpdateInterval() {
        return requestUpdateInterval;
    }

    public long getRequestFastestUpdateInterval() {
        return requestFastestUpdateInterval;
    }

    public long getRequestMaxUpdateInterval() {
        return requestMaxUpdateInterval;
    }

    public long getRequestRetryCount() {
        return requestRetryCount;
    }
}
