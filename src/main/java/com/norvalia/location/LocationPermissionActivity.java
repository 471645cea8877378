/*
 * Base activity that asks for fine and coarse location, checks that the GPS provider is on, and
 * then streams high-accuracy fused location updates about every 5 seconds. Each fix goes through
 * updateLocation, which keeps only moves of at least 10 metres, writes the coordinates to
 * Constants.lastLocation and ResponseString, and calls the onLocationChanged hook.
 * instantFetchLocation gives a one-shot fix reported through OnLocationFetchListener.
 * locationCallback doubles as the marker that updates have started: onResume uses it to start them
 * after a return from settings, and onDestroy to stop them.
 */
package com.norvalia.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.SystemBarUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationPermissionActivity extends AppCompatActivity {

    private static final String TAG = "BaseLocationActivity";
    /**
     * Smallest move that lets a new fix replace Constants.lastLocation; shorter moves are dropped
     * in updateLocation.
     */
    private static final float MIN_DISTANCE = 10; // metres
    /**
     * onRequestPermissionsResult does not compare this code; it re-reads the grants instead.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 11;

    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;
    /**
     * Both entries must be granted for hasPermissions to pass.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        checkPermissionAndStartLocation();
        SystemBarUtils.applySystemBarPadding(this);
    }

    private void checkPermissionAndStartLocation() {
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, LOCATION_PERMISSION_REQUEST);
        } else {
            checkGpsEnabledAndStartService();
        }
    }

    private void checkGpsEnabledAndStartService() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network location on still gets
        // the settings prompt.
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            showLocationDisabledAlert(this);
        } else {
            startFetchingLocation();
        }

    }

    /**
     * Going to settings and back triggers onResume, which starts updates if GPS is now on; Cancel
     * only closes the dialog and leaves updates off until a later resume finds GPS on.
     */
    private void showLocationDisabledAlert(Context context) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setMessage("Location services are disabled in your device. Would you like to enable them?")
                    .setCancelable(true)
                    .setPositiveButton("Go to Settings",
                            (dialog, id) -> {
                                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(settingsIntent);
                            }
                    )
                    .setNegativeButton("Cancel",
                            (dialog, id) -> {
                                dialog.cancel();
                            }
                    );
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }

    public void instantFetchLocation(final OnLocationFetchListener callBack) {
        // A one-shot fix separate from the running updates: it needs both permissions and GPS,
        // writes to ResponseString but not to Constants.lastLocation, and neither applies the 10 m
        // filter nor calls onLocationChanged.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                callBack.onFetchLoc("GPS is disabled, Please enabled first and try again", false);
                return;
            }
            // No cancellation token is passed, so this request cannot be cancelled from here;
            // exactly one of the two listeners reports the outcome.
            fusedClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(@Nullable Location location) {
                            if (location != null) {
                                double lat = location.getLatitude();
                                double lng = location.getLongitude();
                                float accuracy = location.getAccuracy();

                                ResponseString.setLatitude(String.valueOf(lat));
                                ResponseString.setLongitude(String.valueOf(lng));
                                ResponseString.setAccurcy(String.valueOf(accuracy));

                                callBack.onFetchLoc("", true);
                            } else {
                                // A null location means this request produced no fix; the caller
                                // gets a retry message with success false.
                                callBack.onFetchLoc("Location details not found, please try again", false);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            callBack.onFetchLoc("Location fetch failed.\n\nError Ref.:\n\n" + e.getMessage(), false);
                        }
                    });
        } else {
            // Without permission the callback fires at once with an empty message and false,
            // before the user answers the prompt. Code 11 equals LOCATION_PERMISSION_REQUEST, so a
            // grant here also starts the continuous updates through onRequestPermissionsResult.
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            };
            Toast.makeText(LocationPermissionActivity.this, "Location Permission Not Allowed, Please Allow First", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, permissions, 11);
            callBack.onFetchLoc("", false);
        }
    }

    private void startFetchingLocation() {
        // Asks for a fix about every 5000 ms at high accuracy.
        LocationRequest request = new LocationRequest();
        request.setInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Any cached last fix is applied at once rather than waiting for the first update; a null
        // cache is skipped.
        fusedClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                updateLocation(location);
            }
        });

        // Set only here, so a non-null locationCallback means updates have been requested;
        // onResume and onDestroy rely on that.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult res) {
                if (res == null) return;
                Location loc = res.getLastLocation();
                if (loc != null) updateLocation(loc);
            }
        };

        // Results are delivered on the main looper, so updateLocation and onLocationChanged run on
        // the UI thread.
        fusedClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    }

    private void updateLocation(Location loc) {
        // The first fix is always taken; later ones only when at least MIN_DISTANCE from the
        // stored fix, e.g. a 4 m move is ignored while a 12 m move replaces it. Because the
        // comparison is against the last accepted fix, three 4 m steps in one direction get
        // through on the third. Constants.lastLocation is reached through the class, so this
        // filter state is shared with every other user of that field.
        if (Constants.lastLocation == null ||
                Constants.lastLocation.distanceTo(loc) >= MIN_DISTANCE) {
            Constants.lastLocation = loc;
            double lat = loc.getLatitude();
            double lng = loc.getLongitude();
            float accuracy = loc.getAccuracy();

            ResponseString.setLatitude(String.valueOf(lat));
            ResponseString.setLongitude(String.valueOf(lng));
            ResponseString.setAccurcy(String.valueOf(accuracy));

            onLocationChanged(lat, lng);
        }
    }

    /**
     * Runs on the main thread after ResponseString and Constants.lastLocation already hold the new
     * fix.
     */
    protected void onLocationChanged(double lat, double lng) {
        // override in child
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant state is read again instead of grantResults, so a partial grant counts as
        // denial and every request code is handled the same way.
        if (hasPermissions(this, PERMISSIONS)) {
            checkGpsEnabledAndStartService();
        } else {
            Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasPermissions(Context ctx, String... perms) {
        for (String p : perms) {
            if (ActivityCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts updates on return from the location settings once GPS has been turned on.
        if (locationCallback == null && hasPermissions(this, PERMISSIONS)) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startFetchingLocation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed only if they were started; otherwise the client would keep
        // delivering fixes to this callback.
        if (fusedClient != null && locationCallback != null)
            fusedClient.removeLocationUpdates(locationCallback);
    }


    //-------clear EditText focus-------
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. A touch outside the visible bounds of a focused EditText
        // clears its focus and hides the keyboard, and the event is still passed to super so the
        // touched view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    hideKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 sets no HIDE_IMPLICIT_ONLY restriction, so a keyboard that was opened explicitly
        // is hidden too.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Besides the two documented cases, instantFetchLocation calls this with an empty message and
     * false when permission is missing, so an empty message alone does not mean success.
     */
    public interface OnLocationFetchListener {
        /**
         * Callback to return fetched location details asynchronously
         *
         * @param Message error/other message if success is false; an empty string if success is true
         * @param Success true if location details have been fetched successfully, otherwise false
         */
        void onFetchLoc(String Message, boolean Success);
    }
}
