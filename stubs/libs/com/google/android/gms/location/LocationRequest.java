/*
 * Stand-in for Google Play services location (needs the device's Play services): the request's
 * interval is the minimum time between the platform's GPS updates; the priority is accepted (the
 * stand-in always uses GPS).
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
