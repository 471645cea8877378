/*
 * IntentService that, for each intent it handles, sends a local "token_send" broadcast with the
 * success_dialog and progressNeed extras both set to false. If sending fails, it logs the error to
 * Crashlytics and marks the session's token status as false.
 */
package com.torlanix.PushNotification;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;
import com.crashlytics.android.Crashlytics;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    SessionManage session;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The session is created for each intent because it is needed only in the failure path.
        session = new SessionManage(this);

        try {

            Intent registrationComplete = new Intent("token_send");
            registrationComplete.putExtra("success_dialog", false);
            registrationComplete.putExtra("progressNeed", false);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
        }
        catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
            // The status is cleared only on failure; a successful broadcast leaves the stored
            // status unchanged.
            session.setTokenStatus(false);
        }
    }
}
