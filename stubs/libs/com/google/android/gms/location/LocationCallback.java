/*
 * Stand-in for Google Play services location (needs the device's Play services): receives each
 * update of requestLocationUpdates on the looper given there.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
