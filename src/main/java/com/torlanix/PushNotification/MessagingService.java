/*
 * Firebase messaging service that reacts to token refreshes and incoming push messages. A new
 * token starts RegistrationIntentService. A message with a notification part has its body searched
 * for a balance tag. A found balance is written into ResponseString on the main thread, and the
 * home screen is then refreshed. Every such message is also saved through NotificationList and
 * shown as a system notification on a high-importance channel. The last parsed balance is kept in
 * the static update_bal, so the balance handling depends on it being reset at the start of each
 * message.
 */
package com.torlanix.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.norvalia.BeansLib.ResponseString;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlanix.BaseActivity;
import com.torlanix.NotificationList;
import com.torlanix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The balance in the current message; cleared for each message, so a message without one
     * applies none.
     */
    static String update_bal = "";
    /**
     * Matches a tag such as "(BAL:150.50|20)": a number, an optional pipe, then a second number,
     * all inside parentheses after "BAL:" and an optional space.
     */
    static String pattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
    /**
     * Fallback tag holding a single number, for example "(CURRENT BAL: 99.5)", which yields "
     * 99.5" and becomes "99.5" after the trim below.
     */
    static String patternonlybal = "\\(CURRENT BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)";
    /**
     * Matcher and pattern are instance fields that each message overwrites, so they carry no
     * meaning between calls.
     */
    Matcher m;
    Pattern p;


    String CHANNEL_ID = "1";

    @Override
    public void onNewToken(String token) {

        // Registration work is handed off to RegistrationIntentService; only the service class is
        // put in the intent.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {



        try {

            // A data-only message has no notification part, so it skips balance parsing and the
            // notification below.
            if (remoteMessage.getNotification()!=null) {

                update_bal = "";
                p= Pattern.compile(pattern);  // the pattern to search for
                m = p.matcher(remoteMessage.getNotification().getBody());

                // find looks for the first occurrence anywhere in the body, so surrounding text
                // around the tag is allowed.
                if (m.find()) {

                    // Only the prefix and the closing parenthesis are stripped, so
                    // "(BAL:150.50|20)" becomes "150.50|20" with the pipe and second number kept.
                    update_bal = m.group().replace("(BAL:", "").replace(")", "");

                }

                else
                {
                    // Tried only when the BAL pattern finds nothing in the body.
                    p= Pattern.compile(patternonlybal);  // the pattern to search for
                    m = p.matcher(remoteMessage.getNotification().getBody());
                    if (m.find()) {

                        update_bal = m.group().replace("(CURRENT BAL:", "").replace(")", "");

                    }
                }


                if (null!= update_bal && !update_bal.isEmpty()) {

                    // The trim drops the optional space after the colon. The value is copied into
                    // a final local because the handler reads it later, on another thread.
                    final String new_bal = update_bal.trim();
                    // The handler is bound to the main looper, so the ResponseString write and the
                    // UI refresh run on the main thread rather than the messaging thread.
                    Handler mHandler = new Handler(Looper.getMainLooper()) {
                        public void handleMessage(Message msg) {

                            // In mode 2, only the text before the first pipe of the stored balance
                            // is replaced. For example, stored "100|50" with new "120" becomes
                            // "120|50", and a new "150.50|20" gives "150.50|20|50".
                            if (ResponseString.getDMR() == 2) {

                                if (ResponseString.getBal().contains("|")) {

                                    String old_bbal = ResponseString.getBal().substring(ResponseString.getBal().indexOf("|") + 1);
                                    ResponseString.setBal(new_bal + "|" + old_bbal);
                                } else {

                                    ResponseString.setBal(new_bal);
                                }
                            }
                            else {

                                ResponseString.setBal(new_bal);
                            }


                            // Runs after the balance is set, so the home screen reads the new
                            // value.
                            BaseActivity.updateHomeUI(MessagingService.this.getBaseContext());

                        }
                    };

                    // The message code 1 is not inspected by handleMessage; sending the message
                    // only triggers the update.
                    mHandler.sendEmptyMessage(1);

                }


                // The notification is stored before it is displayed, whether or not a balance was
                // found.
                NotificationList.save(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());

            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // Only IndexOutOfBoundsException is caught here and reported to Crashlytics; other
            // exceptions propagate out of onMessageReceived.
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }


    private void sendNotification(String messageBody, String title) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Calling createNotificationChannel again
        // with the same id does not create a duplicate, so doing it on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = new NotificationChannel("mobiking_channel_id", "Acme Topup Channel",NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("for sending notification for updates");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Below Android O this sound is applied per notification; from O onward the channel's
        // settings govern sound.
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MessagingService.this, "mobiking_channel_id")
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(notificationUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody));

        // The fixed id 1 means each new notification replaces the one shown before, rather than
        // stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }



}
