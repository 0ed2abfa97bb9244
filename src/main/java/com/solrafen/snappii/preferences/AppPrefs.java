/*
 * Persists the last location and a one-line address in private shared preferences. Coordinates are
 * stored as raw double bits in long entries so they round-trip exactly. Accuracy is saved or
 * removed to match whether the location has one, and getLocation rebuilds a Location from whatever
 * is stored.
 */
package com.solrafen.snappii.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;

public class AppPrefs {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_PROVIDER = "location_provider";
    private static final String KEY_LATITUDE = "location_latitude";
    private static final String KEY_LONGITUDE = "location_longitude";
    private static final String KEY_ACCURACY = "location_accuracy";
    private static final String KEY_TIME = "location_time";
    private static final String KEY_ADDRESS = "location_address";

    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Location getLocation() {
        // When nothing has been saved, the result has an empty provider, coordinates of 0.0, time
        // 0 and no accuracy.
        Location location = new Location(prefs.getString(KEY_PROVIDER, ""));
        // A float preference would lose precision, while the 64 bits stored as a long restore the
        // exact double.
        location.setLatitude(Double.longBitsToDouble(prefs.getLong(KEY_LATITUDE, 0)));
        location.setLongitude(Double.longBitsToDouble(prefs.getLong(KEY_LONGITUDE, 0)));
        // Accuracy is set only when it was stored, so hasAccuracy stays false for locations saved
        // without one.
        if (prefs.contains(KEY_ACCURACY)) {
            location.setAccuracy(prefs.getFloat(KEY_ACCURACY, 0));
        }
        location.setTime(prefs.getLong(KEY_TIME, 0));
        return location;
    }

    public void setLocation(Location location) {
        SharedPreferences.Editor editor = prefs.edit()
            .putString(KEY_PROVIDER, location.getProvider())
            .putLong(KEY_LATITUDE, Double.doubleToRawLongBits(location.getLatitude()))
            .putLong(KEY_LONGITUDE, Double.doubleToRawLongBits(location.getLongitude()))
            .putLong(KEY_TIME, location.getTime());
        if (location.hasAccuracy()) {
            editor.putFloat(KEY_ACCURACY, location.getAccuracy());
        } else {
            editor.remove(KEY_ACCURACY);
        }
        // apply writes to disk asynchronously, but later reads through these preferences see the
        // change at once.
        editor.apply();
    }

    public void setAddress(Address address) {
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            prefs.edit().remove(KEY_ADDRESS).apply();
        } else {
            prefs.edit().putString(KEY_ADDRESS, address.getAddressLine(0)).apply();
        }
    }
}
