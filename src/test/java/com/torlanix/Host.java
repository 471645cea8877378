package com.torlanix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Android host's part, for the start command and the tests: the member's device grants the
 * permissions and has a location fix; the launcher activity starts; each activity that the app
 * starts is created in turn, the one below paused and stopped (a chooser opens the app's activity
 * for the wrapped intent); when the top one finishes, its result goes back to the activity that
 * started it for one, and the live activity below resumes; the main looper runs while the app
 * waits for the server.
 */
public class Host {

    public Activity current;
    private final List<Started> started = new ArrayList<>();

    /** An activity that the app started: its controller, who started it, and the request. */
    private static class Started {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final ShadowActivity.IntentForResult request;

        Started(ActivityController<? extends Activity> controller, Activity caller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    public static Host launch() {
        // a new process: nothing of an earlier run's session is left
        com.norvalia.Constants.finalArray = com.norvalia.Constants.RechargeArray = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // the system creates the manifest's content providers at the app's start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.torlanix.com.squareup.picasso");
        Host host = new Host();
        host.show(Robolectric.buildActivity(SplashScreenVsibilty.class), null);
        host.run(2500);
        return host;
    }

    private void show(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
        Started below = started.isEmpty() ? null : started.get(started.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        controller.setup();
        if (below != null) {
            below.controller.stop();
        }
        started.add(new Started(controller, current, request));
        current = controller.get();
    }

    /**
     * When the top activity has finished: hands its result to the activity that started it for
     * one, destroys it and resumes the live activity below, as the device does.
     */
    private boolean back() {
        int top = started.size() - 1;
        int below = top - 1;
        while (below >= 0 && started.get(below).controller.get().isFinishing()) {
            below--;
        }
        if (!current.isFinishing() || below < 0) {
            return false;
        }
        Started finished = started.remove(top);
        Activity caller = finished.caller;
        if (finished.request.requestCode >= 0 && caller != null && !caller.isFinishing()) {
            shadowOf(caller).receiveResult(finished.request.intent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        }
        finished.controller.pause().stop().destroy();
        started.subList(below + 1, started.size()).clear();
        current = started.get(below).controller.resume().get();
        return true;
    }

    /**
     * The top activity made again, as on a rotation: its state saved, then restored in a new one.
     */
    public void recreate() {
        current = started.get(started.size() - 1).controller.recreate().get();
    }

    /**
     * Creates the activities that the app started, the last one on top.
     */
    @SuppressWarnings("unchecked")
    private boolean follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        ShadowActivity.IntentForResult request = shadowOf(current).getNextStartedActivityForResult();
        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            next = next.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (next.getComponent() == null) {
            // an implicit intent: the activity the system resolves it to, if the app has one; one for
            // another app (a device's) goes to that app's stand-in declared in the manifest
            android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            android.content.pm.ResolveInfo info = pm.resolveActivity(next, 0);
            if (info == null && next.getPackage() != null) {
                info = pm.resolveActivity(new Intent(next).setPackage(null), 0);
            }
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return true;
            }
            next = new Intent(next).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        show(Robolectric.buildActivity(type, next), request);
        return true;
    }

    /**
     * Runs the main looper (and the clock) for the given time, creating what the app starts.
     */
    public void run(long millis) {
        waitFor(() -> false, millis);
    }

    /**
     * Runs the main looper until the condition holds or the time is up.
     */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                while (follow() || back()) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (condition.getAsBoolean()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public <T extends Activity> boolean waitFor(Class<T> screen, long millis) {
        return waitFor(() -> screen.isInstance(current) && !current.isFinishing(), millis);
    }

    /**
     * The texts on the screen: the top activity's, then those of a dialog shown over it.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void screenshot(File png) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
