package com.torlanix.CrashingReport;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the handler that
 * was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String screen;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionHandler(Activity activity) {
        this(activity, activity.getClass().getSimpleName());
    }

    public ExceptionHandler(Activity activity, String screen) {
        this.screen = screen;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", "Crash in " + screen, throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
