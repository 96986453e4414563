/*
 * Handles incoming Firebase data messages. String fields are read from the payload with an
 * empty-string fallback, a broadcast with a fixed action is sent, a notification is shown through
 * NotificationHelper and a copy is saved in TravelDatabase. A non-empty big_icon value selects the
 * image-style notification; otherwise the simple one is used. In both cases the database is
 * trimmed before the new row is inserted. Token handling comes from the inherited onNewToken.
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvemex.mba.orangetravels.activity.BaseActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;

/**
 * Handles data messages by sending a broadcast, showing a notification and storing the
 * notification in the local database; a new token is stored and registered.
 */
public class MyFireBaseMessagingService  extends MyFireBaseInstanceIDService {

    /**
     * Replaced by a new NotificationHelper on every show call, so it only refers to the most
     * recent one.
     */
    private NotificationHelper notificationBuilder;

    private void  showNotification(Context context, String title, String message
            , String timeString, Intent intent, String    notificationImageUrl , String iconUrl , String action, String notificationType) {
        notificationBuilder = new NotificationHelper(context);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK makes the
        // opened BaseActivity the only activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationBuilder.showSimpleNotification(title, message
                , timeString, intent,    notificationImageUrl, iconUrl, action);
    }

    /**
     * The parameter order differs from showNotification: here action comes before iconUrl, and
     * notificationType is the last argument forwarded.
     */
    private void  showBigNotification(Context context, String title, String message , String timeString,
          Intent intent , String    notificationImageUrl ,String action ,
          String iconUrl, String notificationType) {
        notificationBuilder = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationBuilder.showNotification(title, message
                ,timeString, intent,  notificationImageUrl, action, iconUrl, notificationType);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("TAG", "onMessageReceived: " + remoteMessage.getData());

        // Messages whose data map is empty are not shown, broadcast or stored.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject data = new JSONObject(remoteMessage.getData());


                // Each field uses the same pattern. has() is checked first because getString
                // throws on a missing key, and a missing or empty value becomes "", so later code
                // never sees null.
                String icon = data.has("icon")
                        && data.getString("icon") != null
                        && data.getString("icon").length() > 0 ?
                        data.getString("icon") : "";

                String title = data.has("title")
                        && data.getString("title") != null
                        && data.getString("title").length() > 0 ?
                        data.getString("title") : "";

                // The body text comes from the "name" key.
                String message = data.has("name")
                        && data.getString("name") != null
                        && data.getString("name").length() > 0 ?
                        data.getString("name") : "";

                String timeString = data.has("timestamp")
                        && data.getString("timestamp") != null
                        && data.getString("timestamp").length() > 0 ?
                        data.getString("timestamp") : "";

                String notificationImageUrl = data.has("big_icon")
                        && data.getString("big_icon") != null
                        && data.getString("big_icon").length() > 0 ?
                        data.getString("big_icon") : "";

                // Expiry, PNR and Type are not used for display; they are only stored with the
                // notification.
                String notificationExpiryTimeString = data.has("expiry")
                        && data.getString("expiry") != null
                        && data.getString("expiry").length() > 0 ?
                        data.getString("expiry") : "";

                String pnr = data.has("PNR")
                        && data.getString("PNR") != null
                        && data.getString("PNR").length() > 0 ?
                        data.getString("PNR") : "";

                String notificationType = data.has("Type")
                        && data.getString("Type") != null
                        && data.getString("Type").length() > 0 ?
                        data.getString("Type") : "";

                Intent resultIntent = new Intent(getApplicationContext(), BaseActivity.class);

                Intent buildingBroadcastIntent = new Intent();
                // The broadcast carries no extras and goes out before the notification is shown or
                // stored.
                buildingBroadcastIntent.setAction("com.hello.action");
                sendBroadcast(buildingBroadcastIntent);

                // A non-empty big_icon picks the image notification; otherwise the simple one is
                // shown, using icon as its icon and showing no image.
                if (notificationImageUrl != null
                        && !notificationImageUrl.equals("")) {

                    if (!notificationImageUrl.equals("")) {
                        showBigNotification(getApplicationContext(), title, message, timeString,
                                resultIntent, notificationImageUrl, "", icon, "");


                        // The database is opened for each message, trimmed before the insert and
                        // closed afterwards.
                        TravelDatabase db = new TravelDatabase(getApplicationContext());
                        db.trimNotifications();
                        db.insertNotification(title, message, notificationImageUrl,
                                timeString, notificationExpiryTimeString , pnr , notificationType);

                        db.close();
                    } else {
                        showBigNotification(getApplicationContext(), title, message, timeString,
                                resultIntent, icon, "", icon, "");

                        TravelDatabase db = new TravelDatabase(getApplicationContext());
                        db.trimNotifications();
                        db.insertNotification(title, message, notificationImageUrl,
                                timeString, notificationExpiryTimeString , pnr , notificationType);

                        db.close();
                    }

                } else {
                    showNotification(getApplicationContext(), title, message, timeString,
                            resultIntent, "", icon, "", "");


                    TravelDatabase db = new TravelDatabase(getApplicationContext());
                    db.trimNotifications();
                    // Without big_icon, the stored image column is "".
                    db.insertNotification(title, message, "",
                            timeString, notificationExpiryTimeString, pnr , notificationType);

                    db.close();

                }
            } catch (Exception e) {
                // Any exception from parsing, showing or storing ends the handling and is logged;
                // steps already done, such as the broadcast, are not undone.
                Log.e("TAG", "onMessageReceived: could not handle data message", e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // Only one service receives the messaging events, so this one also does the token's job:
        // MyFireBaseInstanceIDService stores the token and registers it with the server.
        super.onNewToken(token);
        AppPreferences userPrefs = new AppPreferences(getApplicationContext());
        userPrefs.setFirebaseToken(token);
    }
}
