/*
 * Stand-in for EasyLocationUtility (not served): location updates for an activity, taken from the
 * platform LocationManager's GPS provider and delivered on the main thread.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class EasyLocationUtility {

    private final Activity activity;
    private final LocationManager locationManager;
    private LocationListener listener;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean permissionIsGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** With GPS off, opens the system's location settings for result under requestCode. */
    public void checkDeviceSettings(int requestCode) {
        // Only the platform GPS setting is checked, and the system settings screen opens, where
        // the library uses Play services' location settings check and its resolution dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    public void getCurrentLocationUpdates(LocationRequestCallback callback) {
        stopLocationUpdates();
        listener = callback::onLocationResult;
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener = null;
            callback.onFailedRequest(e.getMessage());
        }
    }

    public void stopLocationUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }
}
