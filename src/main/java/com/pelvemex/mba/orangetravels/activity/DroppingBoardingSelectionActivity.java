package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse;

import java.lang.reflect.Type;
import java.util.List;

import app.auth.ui.BoardingPointFragment;
import app.auth.ui.DroppingFragment;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;
import app.booking.session.TripStore;
import app.request.ReferenceNumberRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * Boarding and dropping point choice for the leg being booked (AppPreferences.getIsReturnTrip():
 * 3 third multi-city leg, 2 return/second leg, anything else onward). It loads the points of the
 * bus chosen on the route list (the leg store's reference number) and shows them on two pages:
 * BoardingPointFragment (page 0, PickupDrop 1) and DroppingFragment (page 1, PickupDrop 2).
 * The pages read the static list below, write the chosen point into the leg's store, set
 * boardingIndex/droppingIndex to the chosen ids, put the chosen name into the tab's count view,
 * and move on themselves: boarding alone calls selectPage(1); both chosen opens the next leg's
 * route list or passenger details.
 */
public class DroppingBoardingSelectionActivity extends AppCompatActivity {

    /** Every point of the chosen bus, boarding and dropping together; the pages filter by PickupDrop. */
    public static List<PickupPointResponse.PickupPoint> boardingPoints;
    /** PickUpID of the chosen boarding point; 0 while none is chosen. */
    public static int boardingIndex = 0;
    /** PickUpID of the chosen dropping point; 0 while none is chosen. */
    public static int droppingIndex = 0;
    /** Second line of the boarding tab: the number of points, then the chosen point's name. */
    public static TextView boardingCountView;
    /** Second line of the dropping tab: the number of points, then the chosen point's name. */
    public static TextView droppingCountView;

    private static ViewPager pager;

    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences prefs;
    private TripStore legStore;
    private int leg;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView boardingCount, droppingCount;
    private Dialog loadingDialog;

    private static final String STATE_LEG = "Leg";
    private static final String STATE_POINTS = "Points";
    private static final String STATE_BOARDING_INDEX = "BoardingIndex";
    private static final String STATE_DROPPING_INDEX = "DroppingIndex";
    private static final String STATE_BOARDING_TEXT = "BoardingText";
    private static final String STATE_DROPPING_TEXT = "DroppingText";

    // This screen's own points; the static list may meanwhile hold another leg's.
    private List<PickupPointResponse.PickupPoint> points;
    private boolean loaded = false;
    private boolean loading = false;
    // The choices made on this screen, kept while another leg's selection screen uses the statics.
    private int savedBoardingIndex, savedDroppingIndex;
    private boolean paused = false;

    /** Shows the given page: 0 boarding, 1 dropping. Called by BoardingPointFragment once a boarding point is chosen. */
    public static void selectPage(int page) {
        if (pager != null) {
            pager.setCurrentItem(page, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropping_boarding_selection);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "DroppingBoardingSelectionActivity"));

        prefs = new AppPreferences(this);
        // The leg being booked when the screen opened; a recreated screen keeps its own.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LEG)) {
            leg = savedInstanceState.getInt(STATE_LEG);
        } else {
            leg = prefs.getIsReturnTrip();
        }
        if (leg == 3) {
            legStore = new ConfigStore(this);
        } else if (leg == 2) {
            legStore = new ReturnBookingData(this);
        } else {
            legStore = new BookingPrefs(this);
        }

        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView routeDetails = findViewById(R.id.txt_route_details);
        String journeyDate;
        if (leg == 3) {
            journeyDate = prefs.getMultiCityThirdStageDate();
        } else if (leg == 2) {
            journeyDate = prefs.getReturnJourneyDate();
        } else {
            journeyDate = prefs.getOnwardJourneyDate();
        }
        String route = legStore.getOriginName() + " To " + legStore.getDestinationName();
        if (legStore.getOriginName().length() == 0 && legStore.getDestinationName().length() == 0) {
            route = "";
        }
        routeDetails.setText(route + (route.length() > 0 && journeyDate.length() > 0 ? ", " : "") + journeyDate
                + (legStore.getDepartureTime().length() > 0 ? " " + legStore.getDepartureTime() : ""));

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        if (savedInstanceState != null && savedInstanceState.getString(STATE_POINTS) != null) {
            // Recreated (rotation, or the process was killed in the background): this screen's
            // points and choices come back, and the restored pages read them when their views are
            // made (onStart), as the ViewPager finds them again by tag.
            Type type = new TypeToken<List<PickupPointResponse.PickupPoint>>() {}.getType();
            points = new Gson().fromJson(savedInstanceState.getString(STATE_POINTS), type);
            boardingPoints = points;
            paused = true;
            savedBoardingIndex = savedInstanceState.getInt(STATE_BOARDING_INDEX, 0);
            savedDroppingIndex = savedInstanceState.getInt(STATE_DROPPING_INDEX, 0);
            loaded = true;
            setupPages();
            boardingCount.setText(savedInstanceState.getString(STATE_BOARDING_TEXT, ""));
            droppingCount.setText(savedInstanceState.getString(STATE_DROPPING_TEXT, ""));
        } else {
            // A new selection screen starts with nothing chosen, whatever an earlier leg chose.
            boardingIndex = 0;
            droppingIndex = 0;
            boardingPoints = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LEG, leg);
        if (loaded && points != null) {
            outState.putString(STATE_POINTS, new Gson().toJson(points));
            outState.putInt(STATE_BOARDING_INDEX, paused ? savedBoardingIndex : boardingIndex);
            outState.putInt(STATE_DROPPING_INDEX, paused ? savedDroppingIndex : droppingIndex);
            outState.putString(STATE_BOARDING_TEXT, boardingCount.getText().toString());
            outState.putString(STATE_DROPPING_TEXT, droppingCount.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // Back from a later screen (or recreated): this screen's leg, points and choices are
            // current again.
            paused = false;
            prefs.setIsReturnTrip(leg);
            boardingIndex = savedBoardingIndex;
            droppingIndex = savedDroppingIndex;
            if (loaded) {
                boardingPoints = points;
            }
        }
        pointStaticsHere();
        // First show, or back from the network error screen after a failed load.
        if (!loaded && !loading) {
            loadPoints();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        savedBoardingIndex = boardingIndex;
        savedDroppingIndex = droppingIndex;
    }

    @Override
    public void onBackPressed() {
        finish();
        try {
            ActivityUtils.applyExitTransition(DroppingBoardingSelectionActivity.this);
        } catch (Exception e) {
            // Just skipping if not able to set animation
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (pager == viewPager) {
            pager = null;
        }
        if (boardingCountView == boardingCount) {
            boardingCountView = null;
        }
        if (droppingCountView == droppingCount) {
            droppingCountView = null;
        }
    }

    /** The static views the pages write to are this screen's while it is in front. */
    private void pointStaticsHere() {
        if (loaded) {
            pager = viewPager;
            boardingCountView = boardingCount;
            droppingCountView = droppingCount;
        }
    }

    private void loadPoints() {
        ReferenceNumberRequest request = new ReferenceNumberRequest(legStore.getReferenceNumber(),
                prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels",
                prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
        loading = true;
        showLoading("Loading Boarding Points....");
        apiService.GetPickupDropPoints(request).enqueue(new Callback<PickupPointResponse>() {
            @Override
            public void onResponse(Call<PickupPointResponse> call, Response<PickupPointResponse> response) {
                loading = false;
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    dismissLoading();
                    if (response.body().getStatus() != null && response.body().getStatus() == 1
                            && response.body().getData() != null && response.body().getData().size() > 0) {
                        points = response.body().getData();
                        boardingPoints = points;
                        loaded = true;
                        setupPages();
                        pointStaticsHere();
                    } else {
                        String message = response.body().getMessage();
                        if (message == null || message.length() == 0) {
                            message = "No boarding points found for this bus.";
                        }
                        showMessageAndClose(message);
                    }
                } else {
                    dismissLoading();
                    showMessageAndClose("Unable to load the boarding points. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<PickupPointResponse> call, Throwable t) {
                loading = false;
                if (isDestroyed()) {
                    return;
                }
                dismissLoading();
                Intent intent = new Intent(DroppingBoardingSelectionActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupPages() {
        int boardingTotal = 0;
        int droppingTotal = 0;
        if (boardingPoints != null) {
            for (PickupPointResponse.PickupPoint point : boardingPoints) {
                if (point.getPickupDrop() != null && point.getPickupDrop() == 1) {
                    boardingTotal++;
                } else if (point.getPickupDrop() != null && point.getPickupDrop() == 2) {
                    droppingTotal++;
                }
            }
        }

        viewPager.setAdapter(new PointsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        boardingCount = addTabView(0, "Boarding Point", boardingTotal + " Points");
        droppingCount = addTabView(1, "Dropping Point", droppingTotal + " Points");
    }

    private TextView addTabView(int position, String title, String count) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_boarding_dropping_tab, tabLayout, false);
        ((TextView) tabView.findViewById(R.id.txt_tab_title)).setText(title);
        TextView countView = tabView.findViewById(R.id.txt_tab_count);
        countView.setText(count);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setCustomView(tabView);
        }
        return countView;
    }

    private void showMessageAndClose(String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(DroppingBoardingSelectionActivity.this);
        builder.setMessage(message).setTitle(getString(R.string.alert)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
        builder.create().show();
    }

    public void dismissLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessage = loadingDialog.findViewById(R.id.txt_message_title);
            txtMessage.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Page 0 boarding points, page 1 dropping points. */
    private static class PointsPagerAdapter extends FragmentPagerAdapter {

        PointsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new BoardingPointFragment();
            }
            return new DroppingFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Boarding Point" : "Dropping Point";
        }
    }
}
