/*
 * Groups message types; UpdateLocation carries a location fix and its address together in final
 * public fields.
 */
package com.solrafen.snappii.application;

import android.location.Address;
import android.location.Location;

public class BusMessages {
    public static class UpdateLocation {
        public final Location location;
        public final Address address;

        public UpdateLocation(Location location, Address address) {
            this.location = location;
            this.address = address;
        }
    }
}
