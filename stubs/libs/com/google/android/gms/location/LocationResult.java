/*
 * Stand-in for Google Play services location (needs the device's Play services): one update,
 * holding the platform's fix.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
