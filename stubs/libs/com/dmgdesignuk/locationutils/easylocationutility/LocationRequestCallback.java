/*
 * Stand-in for EasyLocationUtility (not served): receives each fix of getCurrentLocationUpdates
 * on the main thread, or the reason the request failed.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.location.Location;

public interface LocationRequestCallback {

    void onLocationResult(Location location);

    void onFailedRequest(String result);
}
