/*
 * Posts one system notification built from a title, an HTML message and a timestamp; tapping it
 * opens NotificationListActivity. showNotification chooses the path. It posts a big-picture
 * notification when imageUrl looks like a web URL and its bitmap downloads, and a big-text
 * notification otherwise. Both post methods render title and message as HTML and take the time
 * from parseTimestamp. Their large icon is downloaded from the url argument, or is a local
 * drawable when that argument is empty. On Android O and later they create a channel keyed by the
 * package name before posting. All downloads run synchronously on the calling thread.
 */
package com.pelvemex.mba.orangetravels.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.NotificationListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Builds and posts notifications via the Android native api,
 * downloading bitmap images from URLs for richer notifications where available.
 */
public class NotificationHelper {

    /**
     * Used for resources, the package name, the notification service and the tap intent.
     */
    private Context context;

    //constructor
    NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Opens an HTTP connection and decodes the whole response body as a bitmap. It returns null on
     * IOException, and decodeStream also returns null when the bytes are not an image, so callers
     * must handle null.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            URL mUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /***
     *
     * @param time - timestamp in the format yyyy-MM-dd HH:mm:ss
     * @return the timestamp in milliseconds, or 0 if it cannot be parsed
     */
    private static long parseTimestamp(String time) {
        // Parsed in the device's default time zone, so the same string gives different epoch
        // values on devices in different zones.
        DateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = dtf.parse(time);
            long timeR = date.getTime();
            return timeR;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A string that does not match the pattern gives 0, which is then used as the notification
        // time.
        return 0;
    }

    /**
     *
     * @param bitmap picture shown in the expanded notification
     * @param notificationBuilder builder used to create the notification
     * @param iconResourceId drawable used as large icon when no large icon URL is given
     * @param title Text header on pushed notification in User notification tray
     * @param message body of actual notification message
     * @param type URL of the large icon, may be null or empty
     */
    private void postImageNotification(
            Bitmap bitmap,
            NotificationCompat.Builder notificationBuilder,
            int iconResourceId,
            String title,
            String message,
            String time,
            PendingIntent pendingIntent,
            String type) {
        // On Android O and later this is the user-visible name of the channel.
        String channelName = "Sample one";

        Spanned title2 = null, message2 = null;
        // Title and message go through Html.fromHtml, so tags in them become styling; from API 24
        // the flags overload with FROM_HTML_MODE_LEGACY is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title2 = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY);
        } else {
            title2 = Html.fromHtml(title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message2 = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            message2 = Html.fromHtml(message);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The expanded view shows the downloaded bitmap, with the title as heading and the message
        // as summary.
        NotificationCompat.BigPictureStyle bigPictureStyle = new
                NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title2);
        bigPictureStyle.setSummaryText(message2);
        bigPictureStyle.bigPicture(bitmap);
        // The package name doubles as channel id, so every notification from this helper lands in
        // one channel.
        String path = context.getPackageName();
        // Stays 0 only below API 24. It is read only when a channel is created, which needs API
        // 26, so such channels always get IMPORTANCE_HIGH.
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Configure the notification channel.
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        Notification notification;
        // type selects the large icon: null or empty uses the local drawable iconResourceId,
        // anything else is downloaded as a URL.
        if (type == null || type.length() ==0) {
            // setWhen is called twice and the later call wins, so the shown time is
            // parseTimestamp(time).
            notification = notificationBuilder
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title2)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setStyle(bigPictureStyle)
                    .setWhen(parseTimestamp(time))
                    .setSmallIcon(R.drawable.orange_icon)
                    .setColor(context.getResources().getColor(R.color.SearchBusButtonColor))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setChannelId(path)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResourceId))
                    .setContentText(message2)
                    .build();
        }else {
            // If the download fails, src is null and the notification is built without a large
            // icon.
            Bitmap src = downloadBitmap(type);
            notification = notificationBuilder
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title2)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setStyle(bigPictureStyle)
                    .setWhen(parseTimestamp(time))
                    .setSmallIcon(R.drawable.orange_icon)
                    .setColor(context.getResources().getColor(R.color.SearchBusButtonColor))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setChannelId(path)
                    .setLargeIcon(src)
                    .setContentText(message2)
                    .build();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on O and later. Creating it on every call keeps the
        // existing channel when the id is already registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            path,
                            channelName,
                            importance);
            notificationManager.createNotificationChannel(notificationChannel);
            // Posting again with the same id replaces the previous notification, so only the
            // latest one stays in the tray.
            notificationManager.notify(1, notification);
        } else {
            notificationManager.notify(101, notification);

        }
    }

    /* this api presents a big-text notification, i.e. pushed notification messages without a big picture */
    private void postTextNotification(
            NotificationCompat.Builder notificationBuilder,
            int iconResourceId,
            String title,
            String message,
            String time,
            PendingIntent pendingIntent,
            String type) {
        // Same channel name and package-name channel id as postImageNotification, so both kinds
        // share one channel.
        String channelName = "Sample one";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Spanned title2 = null, message2 = null;
        /*
         * Html.fromHtml(String) is deprecated, so the flags overload is used from SDK 24
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title2 = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY);
        } else {
            title2 = Html.fromHtml(title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message2 = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            message2 = Html.fromHtml(message);
        }
        String path = context.getPackageName();
        // As in postImageNotification, this is always IMPORTANCE_HIGH whenever a channel is
        // actually created.
        int importence = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Configure the notification channel.
            importence = NotificationManager.IMPORTANCE_HIGH;
        }
        Notification notification;
        // Same large-icon choice as the image path: local drawable for a null or empty type,
        // downloaded bitmap otherwise.
        if (type == null || type.length() ==0){
            // Where setters repeat, the last call wins: orange_icon replaces iconResourceId as
            // small icon, parseTimestamp(time) replaces 0, and the Spanned title replaces the
            // plain ticker.
            notification  = notificationBuilder
                    .setSmallIcon(iconResourceId)
                    .setTicker(title)
                    .setWhen(0)
                    .setContentTitle(title2)
                    .setSmallIcon(R.drawable.orange_icon)
                    .setColor(context.getResources().getColor(R.color.SearchBusButtonColor))
                    .setWhen(parseTimestamp(time))
                    .setSound(defaultSoundUri)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setChannelId(path)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message2))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResourceId))
                    .setAutoCancel(true)
                    .setTicker(title2)
                    .setContentText(message2)
                    .build();
        }else {
            // A failed download leaves src null, so the notification shows no large icon.
            Bitmap src = downloadBitmap(type);
            notification = notificationBuilder
                    .setSmallIcon(iconResourceId)
                    .setTicker(title)
                    .setWhen(0)
                    .setContentTitle(title2)
                    .setSmallIcon(R.drawable.orange_icon)
                    .setColor(context.getResources().getColor(R.color.SearchBusButtonColor))
                    .setWhen(parseTimestamp(time))
                    .setSound(defaultSoundUri)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setChannelId(path)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message2))
                    .setLargeIcon(src)
                    .setAutoCancel(true)
                    .setTicker(title2)
                    .setContentText(message2)
                    .build();
        }

        // These run after build(), so they change only later builds from this builder, not the
        // notification already built.
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // Same channel-then-notify order and per-version ids as the image path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            path,
                            channelName,
                            importence);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(1, notification);
        } else {
            notificationManager.notify(101, notification);

        }
    }

    /* main entry point: decides whether this is a text or an image notification and posts it */
    void showNotification(String title, String message, String time, Intent intent, String imageUrl, String
            type, String url,String from) {
        // Nothing is posted when message is null or empty.
        if(TextUtils.isEmpty(message)){
            return;
        }

        // Create the notification builder
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context, "1");

        // Create the intent that’ll fire when the user taps the notification//
        Intent pushintent = new Intent(context, NotificationListActivity.class);
        // NotificationListActivity can read this extra to know it was opened from a notification
        // tap. The fixed request code 100 means the same PendingIntent slot is reused on every
        // call.
        pushintent.putExtra("FromNotificationClick","1");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, pushintent,
                PendingIntent.FLAG_MUTABLE);

        // Build the notification
        if (!TextUtils.isEmpty(imageUrl)) {
            // Both checks must pass before downloading. For example, "a.b" is rejected by the
            // length check and falls through to the text path.
            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                // A null result, from a network error or non-image data, falls back to the text
                // notification.
                Bitmap src = downloadBitmap(imageUrl);
                if (src != null) {
                    // imageUrl supplies the big picture, while url is passed as the type argument
                    // and so chooses the large icon.
                    postImageNotification(src, builder, R.drawable.orange_icon, title, message, time, pendingIntent, url);
                }else {
                    postTextNotification(builder, R.drawable.orange_icon, title, message, time, pendingIntent, url);
                }


            } else {
                postTextNotification(builder, R.drawable.orange_icon, title, message, time, pendingIntent, url);
            }

        } else {
            postTextNotification(builder, R.drawable.orange_icon, title, message, time, pendingIntent, url);
        }
    }

    void showSimpleNotification(String title, String message, String time, Intent intent, String type, String
            url, String from) {
        // Passing null as imageUrl makes showNotification always take the big-text path.
        showNotification(title, message, time, intent, null, type, url,from);
    }
}
