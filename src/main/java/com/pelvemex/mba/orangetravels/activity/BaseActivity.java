/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs swap fragments into
 * R.id.fragment_container. onCreate reads the launch extras first (ticket-booked flag, PNR, wallet
 * redirect, came-from-wallet), because the home tab and the first screen pass the flag and PNR on
 * to SearchHomeFragment. The booking, profile and wallet tabs ask AppPreferences whether the user
 * is logged in and show the OTP sign-in fragment when not. On start it also subscribes to a
 * Firebase topic, sends the FCM token to the backend, and asks for notification permission on
 * Android 13 and later.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.ui.MenuFragment;
import app.auth.ui.MyBookingFragment;
import app.auth.ui.MyProfileFragment;
import app.auth.ui.SearchHomeFragment;
import app.auth.ui.SignWithOtpFragment;
import app.auth.ui.WalletFragment2;

import app.request.DeviceRegistrationRequest;
import app.booking.session.AppPreferences;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;

/**
 * The activity is its own tab listener, so onNavigationItemSelected runs for taps and also for the
 * programmatic wallet selection in onCreate.
 */
public class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private ConstraintLayout container;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later, so the app exits
     * only on a second press inside that window.
     */
    private boolean backPressedOnce = false;
    private int ticketBooked;
    private Bundle intentExtras;
    private String pnr;
    private int redirectToWallet;
    private BottomNavigationView bottomNavigationView;
    /**
     * Built when the activity is constructed and used only by sendFcmNotification.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences sessionManager;

    /**
     * Read from the "isComeFromWallet" extra. When true, a single back press exits without the
     * two-press confirmation.
     */
    private boolean comeFromWallet = false;


    /**
     * Queues the device-registration call asynchronously. Both callbacks are empty, so neither
     * success nor failure changes anything on screen.
     */
    private void sendFcmNotification(DeviceRegistrationRequest deviceRegistrationRequest) {
        Call<Object> devicereg = apiService.FCMNotification(deviceRegistrationRequest);
        devicereg.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }



    /**
     * Replaces whatever fragment is in the container and ignores null. Nothing is added to the
     * back stack, so back presses reach onBackPressed instead of popping fragments.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * The runtime request is only needed from API 33 (TIRAMISU), where POST_NOTIFICATIONS became a
     * runtime permission. It is skipped when already granted. The answer arrives in
     * onRequestPermissionsResult with request code 22.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // BottomNavigationView calls this before it marks the tapped item as checked. Each
        // isChecked() guard therefore stops a reselected tab from rebuilding its fragment. The
        // indices 0–4 assume the menu lists home, bookings, profile, wallet and more in that
        // order.
        switch (item.getItemId()) {

            case R.id.navigation_home:
                if (!bottomNavigationView.getMenu().getItem(0).isChecked()) {
                    Fragment fragment = new SearchHomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("IsTicketBooked", ticketBooked);
                    bundle.putString("PassPNRToHomeScreen", pnr);
                    fragment.setArguments(bundle);
                    showFragment(fragment);
                }
                // Returning true lets the tapped item become selected even when no fragment was
                // swapped.
                return true;

            case R.id.navigation_MyBooking:
                if (!bottomNavigationView.getMenu().getItem(1).isChecked()) {
                    // Logged-out users get the OTP sign-in screen in place of bookings. The
                    // profile and wallet tabs below apply the same rule.
                    if (!sessionManager.isLogin()) {
                        showFragment(new SignWithOtpFragment());
                    } else {
                        showFragment(new MyBookingFragment());
                    }
                }
                return true;

            case R.id.navigation_MyProfile:
                if(!bottomNavigationView.getMenu().getItem(2).isChecked()){
                    if (!sessionManager.isLogin()) {
                        showFragment(new SignWithOtpFragment());
                    } else {
                        showFragment(new MyProfileFragment());
                    }

                }
                return  true;

            case R.id.navigation_wallet:
                if (!bottomNavigationView.getMenu().getItem(3).isChecked()) {
                    if (sessionManager.isLogin()) {
                        showFragment(new WalletFragment2());
                    } else {
                        showFragment(new SignWithOtpFragment());
                    }
                }
                return true;

            case R.id.navigation_More:
                if (!bottomNavigationView.getMenu().getItem(4).isChecked()) {
                    showFragment(new MenuFragment());
                }
                return true;
        }
        // Unknown item IDs return false, so the selection stays where it was.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the snackbar, and a press at 1.5 s exits. A press at 2.5 s
        // finds the flag already reset, so it shows the snackbar again.
        if (comeFromWallet || backPressedOnce) {
            super.onBackPressed();
            ActivityUtils.exitApp(this);
        } else {
            backPressedOnce = true;
            Snackbar.make(container, "Click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The Handler is bound to the main looper here, so the reset runs on the UI thread
            // that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        sessionManager = new AppPreferences(BaseActivity.this);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        // Missing keys fall back to 0, null and false, which gives the plain home screen with no
        // wallet redirect.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            ticketBooked = intentExtras.getInt("IsTicketBooked");
            pnr = intentExtras.getString("PassPNRToHomeScreen");
            redirectToWallet = intentExtras.getInt("isRedirectInWallet");
            comeFromWallet = intentExtras.getBoolean("isComeFromWallet");
        }

        // Remove the padding of each item's large label
        BottomNavigationMenuView mRecyclerView = (BottomNavigationMenuView)bottomNavigationView.getChildAt(0);
        // Walks every tab view and zeroes the large label's padding. This relies on the navigation
        // view's first child being its menu view.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView)mRecyclerView.getChildAt(i);
            View mLargeLabel = bottomNavigationItemView.findViewById(R.id.largeLabel);
            if (mLargeLabel instanceof TextView){
                mLargeLabel.setPadding(0, 0, 0, 0);
            }
        }
        // The listener must be attached before setSelectedItemId below, otherwise the wallet
        // redirect would not trigger a fragment change.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        container = (ConstraintLayout) findViewById(R.id.container);
        // When the activity is recreated (savedInstanceState non-null), the fragment manager
        // restores the previous fragment, so no new one is shown. On a fresh start,
        // redirectToWallet == 1 goes through the listener (wallet or sign-in), and any other value
        // shows the home fragment.
        if(savedInstanceState == null && redirectToWallet == 1){
            bottomNavigationView.setSelectedItemId(R.id.navigation_wallet);
        }else if (savedInstanceState == null) {
            Fragment fragment = new SearchHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("IsTicketBooked", ticketBooked);
            bundle.putString("PassPNRToHomeScreen", pnr);
            fragment.setArguments(bundle);
            showFragment(fragment);
        }



        FirebaseMessaging.getInstance().subscribeToTopic("orangetravels");
        // The token arrives asynchronously. It is stored first, and the request then reads it back
        // from AppPreferences along with device, user and version details; 2 is the fixed platform
        // value also used elsewhere.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (token != null && !token.isEmpty()) {
                    sessionManager.setFirebaseToken(token);
                    DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest(sessionManager.getFirebaseToken(), sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    sendFcmNotification(deviceRegistrationRequest);
                }


            }
        });
        // Runs last, after the navigation and the first fragment are set up.
        requestNotificationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only forwards to the superclass, so the notification permission answer has no further
        // effect here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
