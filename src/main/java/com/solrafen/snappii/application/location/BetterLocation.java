/*
 * Predicate deciding whether a new location fix should replace the one saved in app preferences,
 * weighing age, accuracy and provider.
 */
package com.solrafen.snappii.application.location;

import android.location.Location;
import android.text.TextUtils;

import com.solrafen.snappii.preferences.AppPrefs;

import io.reactivex.functions.Predicate;

public class BetterLocation implements Predicate<Location> {
    private static final long SIGNIFICANT_TIME_MS = 2 * 60 * 1000;
    private static final float SIGNIFICANT_ACCURACY_M = 200;

    private final AppPrefs appPrefs;

    public BetterLocation(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    @Override
    public boolean test(Location location) {
        Location current = appPrefs.getLocation();
        // A saved latitude of exactly 0 is taken as no saved fix, so anything is accepted.
        if (current.getLatitude() == 0) {
            return true;
        }

        // More than two minutes newer always wins; more than two minutes older always loses.
        long timeDelta = location.getTime() - current.getTime();
        if (timeDelta > SIGNIFICANT_TIME_MS) {
            return true;
        }
        if (timeDelta < -SIGNIFICANT_TIME_MS) {
            return false;
        }
        boolean isNewer = timeDelta > 0;

        float accuracyDelta = location.getAccuracy() - current.getAccuracy();
        if (accuracyDelta < 0) {
            return true;
        }
        if (isNewer && accuracyDelta == 0) {
            return true;
        }
        // Example: saved accuracy 50, new fix one minute later with accuracy 120 from the same
        // provider gives delta 70, within 200, so it is accepted.
        return isNewer && accuracyDelta <= SIGNIFICANT_ACCURACY_M
            && TextUtils.equals(location.getProvider(), current.getProvider());
    }
}
