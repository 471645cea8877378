/*
 * Stand-in for the legacy Fabric Crashlytics kit (not served): reported exceptions go to the
 * device log instead of a crash-report server.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
