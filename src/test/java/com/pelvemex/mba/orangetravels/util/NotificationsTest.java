/*
 * Tests call MyFireBaseMessagingService directly, passing RemoteMessage objects built from data
 * maps and a new token. They then read the notification manager's shadow, TravelDatabase,
 * NotificationListActivity, AppPreferences and the server's "devices" array. A message's data
 * (title, name, PNR, timestamp, sometimes big_icon) is posted as a system notification and also
 * stored where the list screen reads it. Backend.settle runs after each message, before anything
 * is read.
 */
package com.pelvemex.mba.orangetravels.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.NotificationListActivity;
import com.pelvemex.mba.orangetravels.activity.HomeTest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import backend.Backend;
import backend.StandInServer;

/** A pushed message becomes a notification and a listed entry (swiped away, deleted); a new token is stored and registered. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
    }

    @Test
    public void aPushedMessageIsShownAndListed() throws Exception {
        // Robolectric creates the service and runs its onCreate, so onMessageReceived can be
        // called on it.
        MyFireBaseMessagingService service = Robolectric.setupService(MyFireBaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("orangetravels@fcm")
                .addData("title", "Your bus is on time")
                .addData("name", "OT 102 leaves Kukatpally at 10:15 AM")
                .addData("PNR", "81000001")
                .addData("timestamp", "17-12-2026 09:00 AM")
                .build());
        Backend.settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        // The "title" entry of the data becomes the notification's content title.
        assertEquals("Your bus is on time", shadowOf(shown.get(0)).getContentTitle().toString());

        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview_display_notification);
        // Waits until the list's adapter holds the one stored entry.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // swiped to the left, the entry is deleted
        View row = rows.getChildAt(0);
        // Every event uses the row's vertical centre, so the whole drag stays on that row.
        float y = row.getY() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        // One gesture shares the same down time. It goes down at the right edge, moves left in
        // 20-pixel steps and lifts at x 0; for a width of 400 the moves run 380, 360, …, 0.
        rows.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, rows.getWidth() - 1, y, 0));
        for (int x = rows.getWidth() - 20; x >= 0; x -= 20) {
            rows.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, 0, y, 0));
        // Two seconds of main-looper time let the swipe finish and the delete run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, new TravelDatabase(app).getNotifications().size());

        // another message, cleared with Clear All: the list gives way to its empty state
        service.onMessageReceived(new RemoteMessage.Builder("orangetravels@fcm").addData("title", "Boarding soon")
                .addData("name", "OT 102").addData("PNR", "81000001").addData("timestamp", "17-12-2026 09:30 AM").build());
        Backend.settle();
        // A fresh list screen is built, so it loads the second stored entry.
        NotificationListActivity again = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        again.findViewById(R.id.img_ClearAll).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_no_notification).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_ClearAll).getVisibility());
    }

    @Test
    public void aMessageWhoseImageIsNoWebAddressIsShownAsText() throws Exception {
        MyFireBaseMessagingService service = Robolectric.setupService(MyFireBaseMessagingService.class);
        // big_icon holds text that is not a web address; the notification is still posted with its
        // title.
        service.onMessageReceived(new RemoteMessage.Builder("orangetravels@fcm").addData("title", "Boarding soon")
                .addData("name", "OT 102").addData("big_icon", "no picture today").addData("timestamp", "17-12-2026 09:30 AM").build());
        Backend.settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Boarding soon", shadowOf(shown.get(0)).getContentTitle().toString());
    }

    @Test
    public void aNewTokenIsStoredAndRegistered() throws Exception {
        MyFireBaseMessagingService service = Robolectric.setupService(MyFireBaseMessagingService.class);
        service.onNewToken("device-token-2");
        // Registration is done once the server state gains a "devices" array. Its first entry must
        // carry the token as FCMID.
        Backend.waitFor(() -> server.state().has("devices"));
        assertEquals("device-token-2", new AppPreferences(app).getFirebaseToken());
        assertEquals("device-token-2", server.state().getAsJsonArray("devices").get(0).getAsJsonObject().get("FCMID").getAsString());
    }
}
