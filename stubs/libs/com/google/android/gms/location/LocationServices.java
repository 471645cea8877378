/*
 * Stand-in for Google Play services location (com.google.android.gms.location, needs the
 * device's Play services): hands out a client that works on the platform's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
