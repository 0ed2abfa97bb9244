/*
 * Geographic helpers: reverse-geocodes a location to its first address, and builds a static map
 * image URL centered and marked on a point, with its size capped.
 */
package com.solrafen.snappii.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class LocationUtils {
    private static final int MAX_MAP_SIZE = 640;

    /**
     * Returns null when no Geocoder is present, when the lookup finds nothing, or when it throws
     * IOException or IllegalArgumentException, for example for an out-of-range latitude. The
     * lookup asks for at most one result.
     */
    public static Address getAddressByLocation(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(SnappiiApplication.getInstance(), Locale.getDefault())
                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Address lookup failed");
            return null;
        }
    }

    public static String getMapImageUrl(double latitude, double longitude, int widthPx, int heightPx) {
        // The scale is at least 1 and shrinks the larger side to at most 640. For 1280x960 the
        // scale is 2 and the size becomes 640x480, while 320x200 keeps a scale of 1 and stays as
        // it is.
        float scale = Math.max(1f, Math.max(widthPx, heightPx) / (float) MAX_MAP_SIZE);
        // Locale.US forces a dot as the decimal separator whatever the device locale; for example
        // 51.5 and -0.12 become "51.500000,-0.120000".
        String center = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
        // The base URL comes from a string resource, the zoom is fixed at 15, and the same center
        // string is reused for the marker.
        return SnappiiApplication.getInstance().getString(R.string.mapImageUrl) + "?center=" + center
            + "&zoom=15&size=" + Math.round(widthPx / scale) + "x" + Math.round(heightPx / scale)
            + "&markers=" + center;
    }
}
