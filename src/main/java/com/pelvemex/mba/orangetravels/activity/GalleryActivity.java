/*
 * Shows a slideshow of gallery images that the server returns for today's date and this screen's
 * size. onCreate builds the request, starts loadSplashScreens and then attaches a page listener.
 * On a good response, the callback keeps only type 3 items, puts them in a ViewPager and starts a
 * Timer. Each tick of the Timer posts to a main-thread Handler that moves the pager forward. The
 * timer runnable and the page listener share currentPage, and onDestroy cancels the timer.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.passenger.PassengerImagePagerAdapter;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse;

import config.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import network.RetrofitClient;

import app.request.ScreenInfoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;

import util2.ActivityUtils;
import util2.CrashHandler;

public class GalleryActivity extends AppCompatActivity {

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Starts as an empty list in onCreate and is replaced by the server's list. Non-gallery
     * entries are then removed from it in place.
     */
    private List<SplashScreenResponse.SplashScreenItem> items;
    private AppPreferences prefs;
    /**
     * Set from the first status entry of a good response. The inner status decides whether the
     * gallery or an alert is shown.
     */
    private String status, message;
    private int screenHeight, screenWidth;
    private final String activityName = "Gallery Activity";
    /**
     * Created only when slides load and the period parses, so it can be null when onDestroy runs.
     */
    private Timer slideTimer;
    /**
     * The page the timer shows next. The page listener also sets it to the page after the selected
     * one.
     */
    private int currentPage = 0;

    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);


    /**
     * There are four possible outcomes. Status 1 with inner status "1" and items shows the
     * gallery. Any other inner status shows the server message and finishes the activity. A
     * top-level status other than 1 shows the body message and leaves the activity open. A network
     * failure opens the error screen.
     */
    private void loadSplashScreens(final ScreenInfoRequest screenInfoRequest) {

        apiInterface.ApplicationSplashScreenList(screenInfoRequest).enqueue(new Callback<SplashScreenResponse>() {
            @Override
            public void onResponse(Call<SplashScreenResponse> call, Response<SplashScreenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Only the first entry of the status list decides the outcome. When the list
                        // is null or empty, status and message keep their previous values.
                        if (null != response.body().getData().getStatusMessage() && response.body().getData().getStatusMessage().size() > 0) {
                            status = response.body().getData().getStatusMessage().get(0).getStatus();
                            message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }

                        // Writing "1".equalsIgnoreCase(status) stays null-safe when no status
                        // entry was ever read.
                        if ("1".equalsIgnoreCase(status) && response.body().getData().getSplashScreenList() != null && response.body().getData().getSplashScreenList().size() > 0) {
                            items = response.body().getData().getSplashScreenList();
                            if (items != null && items.size() > 0) {

                                // Keep only the gallery items (type 3)
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getType() != 3) {
                                        // After a removal the next element shifts into index i, so
                                        // i-- makes the loop check it again. For example, types
                                        // [3,1,1,3] end as [3,3].
                                        items.remove(items.get(i));
                                        i--;
                                    }
                                }
                            }
                            // When the response had items but none of type 3, the list is now
                            // empty, and the alert's OK finishes the activity.
                            if (items.size() > 0) {
                                pagerAdapter = new PassengerImagePagerAdapter(GalleryActivity.this, items);
                                pager.setAdapter(pagerAdapter);
                                // When the loop ends, splashScreenItem holds the last item, and
                                // that item's duration sets the period for every slide.
                                SplashScreenResponse.SplashScreenItem splashScreenItem = new SplashScreenResponse.SplashScreenItem();
                                for (int j = 0; j < items.size(); j++) {
                                    splashScreenItem = items.get(j);
                                }
                                try {
                                    final Handler handler = new Handler();
                                    final Runnable runnable = new Runnable() {
                                        public void run() {

                                            // Wraps back to the first page after the last one:
                                            // with 3 items the pager shows 0, 1, 2, then
                                            // currentPage 3 resets to 0.
                                            if (currentPage == items.size()) {
                                                currentPage = 0;
                                            }
                                            // The post-increment gives the same value the page
                                            // listener then writes, i + 1.
                                            pager.setCurrentItem(currentPage++, true);
                                        }
                                    };
                                    // TimerTask runs on the Timer's background thread, which must
                                    // not touch views. It only posts the runnable to the handler,
                                    // which was created on the main thread.
                                    slideTimer = new Timer(); // This will create a new Thread

                                    slideTimer.schedule(new TimerTask() { // task to be scheduled
                                        @Override
                                        public void run() {
                                            handler.post(runnable);
                                        }
                                    }, 500, Integer.parseInt(splashScreenItem.getDuration() + "000"));
                                } catch (Exception e) {
                                }
                            } else {

                                // The OK button here finishes the activity without the close
                                // transition.
                                AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
                                builder.setMessage("Data Not Found.").setTitle("Alert!!..")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                if (!isFinishing()) {
                                    alert.show();
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
                            // This branch is reached when the inner status is not "1" or no
                            // gallery list came back. The message shown may be null if no status
                            // entry was read.
                            builder.setMessage(message).setTitle(GalleryActivity.this.getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            finish();
                                            try {
                                                ActivityUtils.applyCloseTransition(GalleryActivity.this);
                                            } catch (Exception ignore) {

                                            }
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            if (!isFinishing()) {
                                alert.show();
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
                        // Dismissing this alert leaves the activity open with an empty pager.
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        if (!isFinishing()) {
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashScreenResponse> call, Throwable t) {
                // Runs for network or conversion failures, not for HTTP error codes.
                Intent i = new Intent(GalleryActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting page changes after the activity is
        // destroyed.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        finish();
        try {
            ActivityUtils.applyBackTransition(this);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Replaces the process-wide default handler, so it applies to uncaught exceptions on every
        // thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, activityName));
        ImageView img_action_back = findViewById(R.id.img_action_back);
        img_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityUtils.applyBackTransition(GalleryActivity.this);
            }
        });
        TextView txt_toolbar_title = findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setText("Gallery");
        prefs = new AppPreferences(this);
        pager = findViewById(R.id.pager);
        items = new ArrayList<>();


        // The request date is today in yyyy-MM-dd, formatted with Western digits whatever the device locale.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String strDate = currentDate.format(new Date());

        // Sends the display's pixel height and width, presumably so the server can return images
        // suited to this screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;


        // The request sends today's date, the screen size, device and app details from
        // preferences, a fixed app name, the constant 2 and the API key.
        ScreenInfoRequest screenInfoRequest = new ScreenInfoRequest(strDate, screenHeight, screenWidth, prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
        loadSplashScreens(screenInfoRequest);

        // Any page selection, whether a user swipe or a timer move, sets currentPage to the page
        // after it for the next tick.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i + 1;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


}
