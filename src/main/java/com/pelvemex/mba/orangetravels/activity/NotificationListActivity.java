/*
 * Lists the notifications stored in TravelDatabase in a RecyclerView, and swaps to an empty-state
 * layout when there are none. onCreate loads the rows once and builds the adapter. Each swipe
 * deletes one row by id, reloads the whole table, and rebuilds both the adapter and the swipe
 * helper. The clear-all button wipes the table. Back navigation, from the system button or the
 * toolbar arrow, also starts SplashScreen when the launching intent carried FromNotificationClick
 * set to "1".
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import java.util.ArrayList;
import java.util.List;

import app.passenger.NotificationAdapter;

import model.NotificationItem;

import app.booking.session.TravelDatabase;

import util2.ActivityUtils;
import util2.CrashHandler;
import util2.SwipeToDeleteCallback;

public class NotificationListActivity extends AppCompatActivity {
    private RecyclerView notificationList;
    private NotificationAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Bundle extras;
    private ImageView clearAllButton;
    /**
     * Current copy of the stored rows. It is replaced, never edited in place, after every delete
     * or clear.
     */
    private List<NotificationItem> notifications = new ArrayList<>();
    private TravelDatabase dbHelper;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * Kept so the previous helper can be detached before a new one is attached.
     */
    private ItemTouchHelper itemTouchHelper;

    private void setupSwipeDelete() {
        SwipeToDeleteCallback callback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read before the data changes, so it still indexes the list the
                // adapter is showing.
                int pos = viewHolder.getAdapterPosition();
                NotificationItem item = adapter.getItems().get(pos);

                dbHelper.deleteNotification(item.getId());

                Toast.makeText(NotificationListActivity.this, "Notification Removed", Toast.LENGTH_SHORT).show();

                // Reloading from the database, rather than removing one entry from the list, keeps
                // the screen equal to what is stored.
                notifications = dbHelper.getNotifications();

                // A new adapter replaces the old one. When the reload is empty, the adapter is
                // built but not attached, and the empty-state views are shown instead.
                adapter = new NotificationAdapter(NotificationListActivity.this, (notifications));
                if (adapter.getItemCount() > 0) {

                    notificationList.setAdapter(adapter);

                    emptyLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    notificationList.setVisibility(View.VISIBLE);
                    clearAllButton.setVisibility(View.VISIBLE);
                } else {

                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    notificationList.setVisibility(View.GONE);
                    clearAllButton.setVisibility(View.GONE);

                    Toast.makeText(NotificationListActivity.this, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

                }

                // Rebuilds the helper around a fresh callback. The detach below stops two helpers
                // from handling swipes on the same list.
                setupSwipeDelete();

            }
        };

        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(notificationList);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity, so the extra only decides whether
        // SplashScreen is started as well.
        if (extras != null) {

            // Any extras bundle is expected to hold FromNotificationClick, because equals is
            // called directly on its value.
            if (extras. getString("FromNotificationClick").equals("1")) {
                Intent intent_app = new Intent(NotificationListActivity.this,
                        SplashScreen.class);
                startActivity(intent_app);

                finish();
            } else {
                finish();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(NotificationListActivity.this, "NotificationListActivity"));
        extras = getIntent().getExtras();

        clearAllButton = findViewById(R.id.img_ClearAll);
        notificationList = findViewById(R.id.recyclerview_display_notification);
        emptyText = findViewById(R.id.txt_no_notification);
        emptyLayout = findViewById(R.id.frame_layout);

        findViewById(R.id.img_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Follows the same rule as onBackPressed and adds the back transition; errors from
                // the transition helper are ignored.
                if (extras != null) {

                    if (extras. getString("FromNotificationClick").equals("1")) {
                        Intent intent_app = new Intent(NotificationListActivity.this,
                                SplashScreen.class);
                        startActivity(intent_app);

                        finish();
                        try {
                            ActivityUtils.applyBackTransition(NotificationListActivity.this);
                        } catch (Exception ignored) {
                        }
                    } else {
                        finish();
                        try {
                            ActivityUtils.applyBackTransition(NotificationListActivity.this);
                        } catch (Exception ignored) {
                        }
                    }

                } else {
                    finish();
                    try {
                        ActivityUtils.applyBackTransition(NotificationListActivity.this);
                    } catch (Exception ignored) {

                    }
                }

            }
        });

        ((TextView) findViewById(R.id.txt_toolbar_title)).setText("Notifications");

        // Initialize Database Helper
        dbHelper = new TravelDatabase(this);

        // Fetch notifications from the database
        notifications = dbHelper.getNotifications();

        // Clear all button implementation
        clearAllButton.setOnClickListener(view -> {
            runOnUiThread(() -> {
                // clearNotifications returns the number of rows removed. A result of 0, for
                // example on an already empty table, leaves the screen unchanged.
                if (dbHelper.clearNotifications() > 0) {
                    Toast.makeText(NotificationListActivity.this, getString(R.string.all_notification_clear), Toast.LENGTH_SHORT).show();
                    notificationList.setAdapter(null);
                    notifications = new ArrayList<>();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    notificationList.setVisibility(View.GONE);
                    clearAllButton.setVisibility(View.GONE);
                }
            });
        });

        // Configure RecyclerView
        notificationList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        notificationList.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(this, notifications);

        // Visibility always comes in pairs: the list with the clear-all button, or the empty
        // layout with its text. The swipe handler keeps the same pairing.
        if (adapter.getItemCount() > 0) {
            // Show notifications
            notificationList.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            notificationList.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.VISIBLE);
        } else {
            // Show "No data available" message
            Toast.makeText(NotificationListActivity.this, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            notificationList.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.GONE);
        }

        // The helper is attached last, so its first swipe finds the adapter, the database helper
        // and every view already set.
        setupSwipeDelete();
    }
}
