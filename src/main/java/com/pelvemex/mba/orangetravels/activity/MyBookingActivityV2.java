/*
 * Fetches the signed-in user's bookings and shows them as a list and as three pager tabs. onCreate
 * reads the session. A user id of 0 gets a login dialog; any other user id gets a
 * VerifyContactRequest that is passed to fetchBookings. fetchBookings shows a loading dialog and
 * calls the booking-details endpoint asynchronously. On success it fills the RecyclerView, links
 * the TabLayout to a ViewPager of three ticket fragments, and restyles three header TextViews
 * whenever the selected tab changes. Server-side refusals appear in an AlertDialog, and transport
 * failures open InternetErrorActivity. showLoading has to run before hideLoading, because
 * hideLoading dismisses the dialog that showLoading created.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.passenger.MyBookingAdapter;
import app.auth.ui.CancelTicketFragment;
import app.auth.ui.CompletedTicketFragment;
import app.auth.ui.MyBookingFragment;
import app.auth.ui.UpcomingFragment;
import app.request.VerifyContactRequest;
import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookingActivityV2 extends AppCompatActivity {
    /**
     * Booking list from the last successful response. It is null until then, and on success it is
     * also handed to MyBookingFragment through that class's static field.
     */
    public List<MyBookingResponse.MyBookingItem> bookings;
    /**
     * Status code and message taken from the first entry of the response's status-message list.
     * When that list is missing or empty they keep their previous values, which are null on the
     * first load.
     */
    String alertMessage, bookingStatus;
    RecyclerView bookingsList;
    TravelDatabase dbHelper;
    AppPreferences session;
    TextView noDetailText, upcomingText, completedText, cancelText;
    String registeredPhone;
    MyBookingAdapter bookingAdapter;
    String activityTag = "MyBooking_Activity";
    /**
     * Index of the last selected tab. It is written only when position 0 or 2 is selected.
     */
    int selectedTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * loadingDialog is replaced on every showLoading call, so hideLoading can only dismiss the
     * most recent one.
     */
    private Dialog loginDialog, loadingDialog;

    /**
     * Retrofit service built from the shared client once per activity instance, when the field is
     * initialised.
     */
    private final ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);

    private void fetchBookings(VerifyContactRequest request) {
        // The loader is created before the call is queued, so the callbacks, which run later, find
        // loadingDialog already assigned.
        showLoading(getString(R.string.pdgetDetailsBooking));

        // enqueue runs the request off the main thread. On Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so views can be touched directly inside them.
        api.GetMyBookingDetails(request).enqueue(new Callback<MyBookingResponse>() {
            @Override
            public void onResponse(Call<MyBookingResponse> call, Response<MyBookingResponse> response) {
                hideLoading();
                // An HTTP error code or an empty body only closes the loader: no alert is shown
                // and nothing is retried.
                if (!response.isSuccessful() || response.body() == null) return;

                // A body status of 1 means booking data came back. Any other value shows the
                // body's own message in the else branch.
                if (response.body().getStatus() == 1) {
                    if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                        bookingStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                        alertMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                    }
                    bookings = response.body().getData().getMyBookingDetails();

                    // The list is displayed only when it has at least one item and the first
                    // status entry is "1". Every other case falls through to the alert below. For
                    // example, status "1" with an empty list still shows alertMessage.
                    if (bookings != null && bookings.size() > 0) {
                        if (bookingStatus != null && !bookingStatus.equals("")) {
                            if (bookingStatus.equals("1")) {

                                // The row click listener has an empty body, so tapping a booking
                                // does nothing on this screen.
                                bookingAdapter = new MyBookingAdapter(MyBookingActivityV2.this, bookings, new MyBookingAdapter.OnBookingClickListener() {
                                    @Override
                                    public void onBookingClick(MyBookingResponse.MyBookingItem item, int position) {

                                    }
                                });
                                try {
                                    MyBookingFragment.bookingList = bookings;
                                    bookingsList.setAdapter(bookingAdapter);
                                    // Linking the tabs before setupViewPager sets the adapter
                                    // still works. TabLayout's auto-refresh listens for adapter
                                    // changes and builds the three tabs when the adapter is set.
                                    tabLayout.setupWithViewPager(viewPager);
                                    // Child 0 of a TabLayout is its internal strip LinearLayout,
                                    // which holds one view per tab. A middle divider there draws a
                                    // 2 px wide, 1 px high line between neighbouring tabs, inset
                                    // 10 px at the top and bottom.
                                    final View root = tabLayout.getChildAt(0);
                                    if (root instanceof LinearLayout) {
                                        ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                                        final GradientDrawable drawable = new GradientDrawable();
                                        drawable.setColor(getResources().getColor(R.color.disable_bg));
                                        drawable.setSize(2, 1);
                                        ((LinearLayout) root).setDividerPadding(10);
                                        ((LinearLayout) root).setDividerDrawable(drawable);
                                    }
                                    setupViewPager(viewPager);

                                    // Keeps the three header TextViews in step with the pager. The
                                    // selected header gets the selection background and white
                                    // text; the other two lose their background and use
                                    // SearchBusButtonColor.
                                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {
                                        }

                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {

                                            // Positions follow the addFragment order in
                                            // setupViewPager: 0 Upcoming, 1 Completed, 2 Cancel.
                                            if (tab.getPosition() == 0) {
                                                upcomingText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                                                completedText.setBackground(null);
                                                cancelText.setBackground(null);
                                                upcomingText.setTextColor(getResources().getColor(R.color.white));
                                                completedText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                cancelText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                selectedTab = tab.getPosition();
                                            }
                                            // Both arms apply the same styling, so position 1
                                            // always ends with Completed highlighted, whatever
                                            // selectedTab held.
                                            if (tab.getPosition() == 1) {
                                                if (selectedTab == 2) {
                                                    completedText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                                                    upcomingText.setBackground(null);
                                                    cancelText.setBackground(null);
                                                    upcomingText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                    completedText.setTextColor(getResources().getColor(R.color.white));
                                                    cancelText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                } else {
                                                    completedText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                                                    upcomingText.setBackground(null);
                                                    cancelText.setBackground(null);
                                                    upcomingText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                    completedText.setTextColor(getResources().getColor(R.color.white));
                                                    cancelText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                }
                                            }
                                            if (tab.getPosition() == 2) {
                                                selectedTab = tab.getPosition();
                                                cancelText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                                                completedText.setBackground(null);
                                                upcomingText.setBackground(null);
                                                cancelText.setTextColor(getResources().getColor(R.color.white));
                                                completedText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                                upcomingText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                                            }
                                        }
                                    });

                                } catch (Exception ex) {
                                }

                                // Returning here keeps the alert below from appearing once the
                                // list has been shown.
                                return;
                            }
                        }
                    }


                    // The dialog is not cancelable, so only OK closes it, and the activity stays
                    // open behind it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyBookingActivityV2.this);
                    builder.setMessage(alertMessage)
                            .setTitle("Alert!!..")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    // The response can arrive after the user has left the screen. Showing a dialog
                    // on a finishing activity can throw, so the show is skipped in that case.
                    if (!isFinishing()) {
                        alert.show();
                    }

                } else {
                    // For a status other than 1, the server's own message is shown without a
                    // title.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MyBookingActivityV2.this);

                    builder1.setMessage(response.body().getMessage())

                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }

            @Override
            public void onFailure(Call<MyBookingResponse> call, Throwable t) {
                hideLoading();
                // Any failure reported by Retrofit, such as no connection, a timeout or a body
                // that cannot be parsed, sends the user to InternetErrorActivity. This activity
                // stays on the stack underneath it.
                Intent internetErrorIntent = new Intent(MyBookingActivityV2.this, InternetErrorActivity.class);
                startActivity(internetErrorIntent);
            }
        });

    }

    /**
     * Pages take positions in the order addFragment is called, not the order the fragments are
     * created. cancelTicketFragment is built first but becomes position 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        MyBookingActivityV2.TabPagerAdapter adapter = new MyBookingActivityV2.TabPagerAdapter(getSupportFragmentManager());
        CancelTicketFragment cancelTicketFragment = new CancelTicketFragment();
        UpcomingFragment upcomingFragment = new UpcomingFragment();
        adapter.addFragment(upcomingFragment, "Upcoming");
        CompletedTicketFragment completedTicketFragment = new CompletedTicketFragment();
        adapter.addFragment(completedTicketFragment, "Completed");
        adapter.addFragment(cancelTicketFragment, "Cancel");
        viewPager.setAdapter(adapter);
    }

    public void hideLoading() {
        // isShowing is false if showLoading never showed its dialog because the window was null,
        // and the dismiss is skipped in that case.
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, then applies the exit animation. A failure
        // in the animation helper is ignored, since the activity is already finishing.
        finish();
        try {
            ActivityUtils.applyExitTransition(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking_new);

        // Installs the crash handler, tagged with activityTag, as the process-wide default for
        // every thread, replacing any handler set earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, activityTag));

        dbHelper = new TravelDatabase(MyBookingActivityV2.this);
        session = new AppPreferences(MyBookingActivityV2.this);
        noDetailText = (TextView) findViewById(R.id.tv_noDetail);
        bookingsList = (RecyclerView) findViewById(R.id.li_MyBookings);
        // A LinearLayoutManager lays the bookings out as a single vertical list.
        RecyclerView.LayoutManager bookingLayoutManager = new LinearLayoutManager(MyBookingActivityV2.this);
        bookingsList.setLayoutManager(bookingLayoutManager);

        upcomingText = (TextView) findViewById(R.id.txt_upcoming);
        completedText = (TextView) findViewById(R.id.txt_completed);
        cancelText = (TextView) findViewById(R.id.txt_cancel);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        ((ImageView) findViewById(R.id.img_action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                try {
                    ActivityUtils.applyBackTransition(MyBookingActivityV2.this);
                } catch (Exception ignored) {
                }
            }
        });
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.mybookingTitle));

        upcomingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCurrentItem does nothing until fetchBookings has set the pager adapter. Once
                // the adapter exists, the page change also fires onTabSelected, which restyles the
                // headers.
                viewPager.setCurrentItem(0, true);
            }
        });

        completedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps an index past the end to the last page, so 3 opens page 2 of
                // the three, the Cancel tab.
                viewPager.setCurrentItem(3, true);
            }
        });
        int userId = session.getUserId();
        // registeredPhone holds the session's registered phone value and is passed as the second
        // argument of the request.
        registeredPhone = session.getRegPhone();
        String userEmail = session.getRegEmail();

        // Guests are asked to log in before their bookings can be shown
        if (userId == 0) {
            loginDialog = new Dialog(MyBookingActivityV2.this);
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loginDialog.setContentView(R.layout.exitdialog);
            loginDialog.setCancelable(false);
            TextView textMsg = (TextView) loginDialog.findViewById(R.id.txtTitle);
            textMsg.setText(getResources().getString(R.string.bookinglogindialog));
            Button dialogButtonYes = (Button) loginDialog.findViewById(R.id.btnPositive);
            dialogButtonYes.setText(getResources().getString(R.string.login));
            Button dialogButtonNo = (Button) loginDialog.findViewById(R.id.btnNegative);
            dialogButtonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loginDialog.cancel();

                    // The login flags and registration fields are reset to false and empty strings
                    // before LoginActivity opens, so the next session starts from blank details.
                    session.setIsLogin(false);
                    session.saveRegistrationDetails(false, "", "", "", "", "", "");
                    session.setIsCoded(false);
                    Intent i = new Intent(MyBookingActivityV2.this, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes every activity
                    // already in the task, so pressing back from LoginActivity cannot return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    ActivityUtils.applyExitTransition(MyBookingActivityV2.this);
                }
            });

            dialogButtonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loginDialog.cancel();
                    // Declining closes this screen, because nothing is fetched without a user id.
                    finish();
                }
            });
            if (!isFinishing()) {
                loginDialog.show();
            }
        } else {
            // The request carries the email, the registered phone, the device id, the OS version,
            // the user id as text, the fixed app name string, the version name and code, a fixed
            // 2, and the API key from AppConstants.
            VerifyContactRequest verifyContactRequest = new VerifyContactRequest(userEmail, registeredPhone, session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);

            fetchBookings(verifyContactRequest);
        }
    }

    /**
     * Creates a new untitled, non-cancelable dialog on each call and shows it only when it has a
     * window. Any exception is printed, and the screen carries on without a loader.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(MyBookingActivityV2.this);

            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView text_message_title = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            text_message_title.setText(message);

            if (loadingDialog.getWindow() != null) {
                // The transparent window background lets the loading_dialog layout appear without
                // the default dialog frame, and WRAP_CONTENT sizes the window to that layout.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter backed by two parallel lists that addFragment grows together, so index i gives
     * both a fragment and its title. TabLayout takes its tab labels from getPageTitle.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager only asks for positions 0 to getCount minus 1, and both lists hold that
            // many entries.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

}
