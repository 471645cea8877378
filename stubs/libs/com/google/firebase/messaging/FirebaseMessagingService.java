/*
 * Stand-in for Firebase Cloud Messaging (needs Google's servers): the service that the app's
 * messaging service extends; nothing delivers messages here, so the callbacks are only hooks.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
