/*
 * Stand-in for Firebase Cloud Messaging (needs Google's servers): the service that the app's
 * messaging service extends. It delivers a message as the service does: a MESSAGING_EVENT intent
 * started on it, handed to onMessageReceived on a worker thread (what that throws, the start throws).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /**
     * The intent's extras are the message's data pairs, but for "gcm.notification.title" and
     * "gcm.notification.body", its notification part (none without a body).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("gcm.notification.")) {
                data.put(key, extras.getString(key));
            }
        }
        String body = extras.getString("gcm.notification.body");
        RemoteMessage message = new RemoteMessage(data, body == null ? null
                : new RemoteMessage.Notification(extras.getString("gcm.notification.title"), body));
        RuntimeException[] thrown = new RuntimeException[1];
        Thread worker = new Thread(() -> {
            try {
                onMessageReceived(message);
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
