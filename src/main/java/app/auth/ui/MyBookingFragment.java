/*
 * Loads the signed-in user's bookings each time the view is created and pages them by status.
 * onCreateView checks the stored user id. For zero it shows a login prompt; for any other value it
 * builds a VerifyContactRequest and calls fetchBookings. fetchBookings shows a loading dialog and
 * enqueues GetMyBookingDetails. On an accepted answer it stores the list in the static bookingList
 * before setupViewPager creates the three pages that read it. The header texts and the TabLayout
 * both move the ViewPager, and highlightHeader keeps the header styling on the current page.
 * Dialogs are kept in fields so that hideLoading and onDestroyView can close them.
 */
package app.auth.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.LoginActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.ArrayList;
import java.util.List;

import app.booking.session.AppPreferences;
import app.request.VerifyContactRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * BaseActivity's "My Booking" tab: the tab version of MyBookingActivityV2. It loads the user's
 * bookings (GetMyBookingDetails) and pages them as Upcoming, Completed and Cancelled
 * (UpcomingFragment, CompletedTicketFragment, CancelTicketFragment), which read the loaded list
 * from the static {@link #bookingList}.
 */
public class MyBookingFragment extends Fragment {
    /**
     * The bookings of the last successful load, read by the three page fragments when their views
     * are created. Null until a load succeeds.
     */
    public static List<MyBookingResponse.MyBookingItem> bookingList;

    /**
     * Created when the fragment is constructed, before any view exists, with one Retrofit service
     * per fragment instance.
     */
    private final ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
    private Context context;
    private AppPreferences session;
    /**
     * The three header texts also act as page buttons. Their order matches pages 0, 1 and 2.
     */
    private TextView noDetailText, upcomingText, completedText, cancelText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fields rather than locals, so that hideLoading and onDestroyView can close whatever is still
     * showing.
     */
    private Dialog loginDialog, loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_booking_new, container, false);
        context = getContext();
        // This replaces the process-wide default handler for all threads, not only for this
        // fragment's code.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "MyBookingFragment"));
        session = new AppPreferences(context);

        // A tab has no screen to go back to: the toolbar keeps only its title.
        view.findViewById(R.id.img_action_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.mybookingTitle));

        noDetailText = view.findViewById(R.id.tv_noDetail);
        upcomingText = view.findViewById(R.id.txt_upcoming);
        completedText = view.findViewById(R.id.txt_completed);
        cancelText = view.findViewById(R.id.txt_cancel);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);

        // Smooth scroll is on. Until setupViewPager gives the pager an adapter, these taps have no
        // page to move to.
        upcomingText.setOnClickListener(v -> viewPager.setCurrentItem(0, true));
        completedText.setOnClickListener(v -> viewPager.setCurrentItem(1, true));
        cancelText.setOnClickListener(v -> viewPager.setCurrentItem(2, true));

        // Zero is the user id that logout stores, so it marks a guest.
        if (session.getUserId() == 0) {
            // A guest has no bookings: offer the login screen.
            showLoginDialog();
        } else {
            // Every field except the literal 2 and AppConstants.API_KEY comes from the session, so
            // the request carries whatever the session holds at this moment.
            VerifyContactRequest request = new VerifyContactRequest(session.getRegEmail(), session.getRegPhone(),
                    session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                    session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);
            fetchBookings(request);
        }
        return view;
    }

    /**
     * The pages are shown only for status 1, a non-empty list and a first status "1"; every other
     * answer ends in an alert with the server's message.
     */
    private void fetchBookings(VerifyContactRequest request) {
        // Shown before enqueueing. Both callbacks hide it first, before any other check.
        showLoading(getString(R.string.pdgetDetailsBooking));
        api.GetMyBookingDetails(request).enqueue(new Callback<MyBookingResponse>() {
            @Override
            public void onResponse(@NonNull Call<MyBookingResponse> call, @NonNull Response<MyBookingResponse> response) {
                hideLoading();
                // Checked after the loader is hidden. A detached fragment, an HTTP error or an
                // empty body ends the load with no pages and no alert.
                if (!isAdded() || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                MyBookingResponse body = response.body();
                String message;
                // getStatus() is boxed, so it is null-checked before the comparison with 1 unboxes
                // it.
                if (body.getStatus() != null && body.getStatus() == 1 && body.getData() != null) {
                    String bookingStatus = null;
                    String alertMessage = null;
                    // Only the first status entry counts. Example: status 1 with three bookings
                    // and a first status of "1" shows the pages. The same list with a first status
                    // of "0" shows tv_noDetail and an alert with that entry's message.
                    if (body.getData().getStatusMessage() != null && body.getData().getStatusMessage().size() > 0) {
                        bookingStatus = body.getData().getStatusMessage().get(0).getStatus();
                        alertMessage = body.getData().getStatusMessage().get(0).getStatusMessage();
                    }
                    List<MyBookingResponse.MyBookingItem> bookings = body.getData().getMyBookingDetails();
                    if (bookings != null && bookings.size() > 0 && "1".equals(bookingStatus)) {
                        // Set before the pages are created: they read it in their views.
                        bookingList = bookings;
                        noDetailText.setVisibility(View.GONE);
                        setupViewPager();
                        return;
                    }
                    noDetailText.setVisibility(View.VISIBLE);
                    // When no status message came back, message stays null here and the alert
                    // shows no message text.
                    message = alertMessage;
                } else {
                    // For a status other than 1, or missing data, the top-level message is shown
                    // and tv_noDetail keeps its layout visibility.
                    message = body.getMessage();
                }
                // The isAdded() check above guarantees the fragment is still attached when the
                // alert is built with the stored context.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message)
                        .setTitle("Alert!!..")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }

            @Override
            public void onFailure(@NonNull Call<MyBookingResponse> call, @NonNull Throwable t) {
                hideLoading();
                if (isAdded()) {
                    // Any transport failure, not only a lost connection, opens
                    // InternetErrorActivity. Nothing is retried here.
                    startActivity(new Intent(context, InternetErrorActivity.class));
                }
            }
        });
    }

    /**
     * Pages in the order Upcoming, Completed, Cancelled (0, 1, 2), the order of the header texts.
     */
    private void setupViewPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment. Each
        // successful load builds a new adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new UpcomingFragment(), "Upcoming");
        adapter.addFragment(new CompletedTicketFragment(), "Completed");
        adapter.addFragment(new CancelTicketFragment(), "Cancel");
        viewPager.setAdapter(adapter);
        // setupWithViewPager fills the tabs from getPageTitle, so the tab labels are the titles
        // passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        // Swipes and tab taps both land here. A header tap moves the pager, which then selects the
        // tab, so it ends up here as well.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightHeader(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener fires only on later selections, so the current page is highlighted once
        // here. On first setup that is page 0.
        highlightHeader(viewPager.getCurrentItem());
    }

    /**
     * The header text of the shown page gets the selection background and white text; the other
     * two are reset to SearchBusButtonColor.
     */
    private void highlightHeader(int position) {
        // The array order must match the page order, with index i being page i. A position outside
        // 0 to 2 resets all three headers.
        TextView[] headers = {upcomingText, completedText, cancelText};
        for (int i = 0; i < headers.length; i++) {
            if (i == position) {
                headers[i].setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                headers[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                headers[i].setBackground(null);
                headers[i].setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
            }
        }
    }

    private void showLoginDialog() {
        loginDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature request.
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.exitdialog);
        loginDialog.setCancelable(false);
        ((TextView) loginDialog.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.bookinglogindialog));
        Button yesButton = loginDialog.findViewById(R.id.btnPositive);
        yesButton.setText(getResources().getString(R.string.login));
        Button noButton = loginDialog.findViewById(R.id.btnNegative);
        yesButton.setOnClickListener(v -> {
            loginDialog.cancel();
            // Stored user details and auto-login are cleared before LoginActivity opens.
            session.setIsLogin(false);
            session.saveRegistrationDetails(false, "", "", "", "", "", "");
            session.setIsCoded(false);
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK leaves LoginActivity alone in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            if (getActivity() != null) {
                // The host activity is finished, with its exit transition, only while the fragment
                // is still attached.
                getActivity().finish();
                ActivityUtils.applyExitTransition(getActivity());
            }
        });
        // Declining only closes the dialog: the tab stays with no bookings.
        noButton.setOnClickListener(v -> {
            loginDialog.cancel();
            noDetailText.setVisibility(View.VISIBLE);
        });
        loginDialog.show();
    }

    private void showLoading(String message) {
        try {
            // Any exception while building or showing the dialog is printed, and the load
            // continues without a visible loader.
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            ((TextView) loadingDialog.findViewById(R.id.txt_message_title)).setText(message);
            // The dialog is shown only when it has a window. Its background is made transparent so
            // that only the layout's own shape is visible.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            // Does nothing when no loader exists or it is already closed. Errors from dismiss are
            // ignored, so callbacks and onDestroyView can always call it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the loader and the login prompt before the view goes. A response that arrives
        // later hides nothing and stops at the isAdded check.
        hideLoading();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Pager adapter over two parallel lists filled together by addFragment. The plain
     * FragmentPagerAdapter(fm) constructor keeps setUserVisibleHint calls, as the twin's does.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists are filled in the same call, so fragmentList.get(i) and titleList.get(i)
         * always describe the same page.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            // FragmentPagerAdapter keeps the pages it has created in the fragment manager and
            // calls getItem only for a position that has no fragment yet.
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance passed to addFragment rather than creating a new one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
