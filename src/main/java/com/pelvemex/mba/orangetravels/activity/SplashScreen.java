/*
 * Runs the app's startup sequence. It resets per-session flags in AppPreferences, records device
 * and version details, sorts the screen into a size bucket, and asks for calendar permissions
 * before calling the server. checkAppVersion stores the server's feature settings, then either
 * shows an update dialog or goes on to fetchSplashScreen. fetchSplashScreen caches banners in
 * TravelDatabase and opens BaseActivity or DisabledActivity. Seat layout colours are fetched
 * alongside, and the install referrer is read on a background executor and handed to MyReceiver on
 * the main thread.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.AppVersionResponse;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse2;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse;
import com.pelvemex.mba.orangetravels.util.MyReceiver;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;

import app.request.AppInfoRequest2;
import app.request.DeviceContextRequest;
import app.request.ScreenInfoRequest;

import config.AppConstants;

import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * The screen stays up only while the asynchronous calls run, and it finishes itself once it hands
 * off to the next activity or to the store.
 */
public class SplashScreen extends Activity {
    /**
     * Holds the update dialog built in checkAppVersion so that its button listeners can cancel the
     * same instance.
     */
    private Dialog dialog;
    public String packageName;
    AppPreferences preferences;
    /**
     * Installed version code from PackageInfo, compared with latestVersionCode to decide whether
     * an update dialog is shown.
     */
    int currentVersionCode;
    private int latestVersionCode;
    /**
     * Comma-separated string from the version response; it stays empty until the response arrives.
     */
    private String activity = "";
    private String[] activityParts;
    /**
     * Chooses the update dialog: 1 shows an update button plus a dismiss button, 2 shows only the
     * update button, and any other value skips the dialog.
     */
    private int updateType;
    private String formattedDate;

    String versionName;
    private String isSurcharge;
    String supportNumber;
    String isDisplayGst;
    String whatsappNumber;
    String isDisplayWhatsappSms;
    String appName;
    String isMultiCity;
    String multicityMsg;
    String insuranceCharge;
    String insuranceDetails;
    String isAlternateMobile;
    String isReferral;
    String isVoiceSearch;
    /**
     * These defaults hold only until a successful version response assigns the server's values,
     * which are then saved to preferences.
     */
    Integer maxSeatBook = 0;
    Integer ageLimit = 18;
    String insuranceCompanyName = "";
    String termsAndConditionLink = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String screenTag = "Splash Activity";
    /**
     * Size bucket from 1 to 4, computed in onCreate from the physical diagonal and passed twice in
     * each splash request.
     */
    private int screenCategory = 0;
    /**
     * Both calendar permissions are requested together under code 501, and
     * onRequestPermissionsResult checks for exactly this pair.
     */
    private final String[] requiredPermissions = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };
    /**
     * Static so other classes can read the device id once onCreate sets it; it is null before the
     * first onCreate of this activity.
     */
    public static String androidId;

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or null array, the loop is skipped and true is returned; an empty array also returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Built once per activity instance. Each fetch method below creates a Call from it and
     * enqueues it, so responses arrive later on callbacks.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    TravelDatabase travelDatabase;
    /**
     * Replaced by the server's list in fetchSplashScreen; the empty list set in onCreate is only a
     * starting value.
     */
    List<SplashScreenResponse.SplashScreenItem> splashItems;
    /**
     * The first entry decides whether startup goes to DisabledActivity (when it is "0") or to
     * BaseActivity.
     */
    String[] activityOrder;
    /**
     * Set from the version response and saved with saveUpdateInfo; this class does not read it
     * otherwise.
     */
    private int isApplicationUploading;
    private String uploadingMessage;
    private int isDisplay;
    private String whatsNew;
    private Date currentDate;

    /**
     * A single background thread sets up the referrer connection off the main thread, and its
     * tasks run in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * The client is built on the calling thread and only readReferrer runs on the executor;
     * readReferrer ends the connection itself on every path except a disconnect.
     */
    void fetchInstallReferrer() {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                readReferrer(referrerClient);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Installed first so that any later uncaught exception on any thread of the process goes
        // to CrashHandler, tagged with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, screenTag));
        preferences = new AppPreferences(this);
        // Empties Glide's memory cache on every launch; Glide requires this call on the main
        // thread, which is where onCreate runs.
        Glide.get(getApplicationContext()).clearMemory();
        View decorView = findViewById(R.id.mylayout);
        // Hides the navigation bar; the system shows it again at the user's next touch.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // These flags are reset on every launch so state from an earlier session, such as a
        // reschedule or multi-city flow, does not carry over.
        preferences.setReschedule(false);
        preferences.setMultiCity(false);
        preferences.setDisplaySpeechToSearchDialog(true);
        preferences.setDisplayGrandFilterDialog(true);
        preferences.setDisplayPlatinumFilterDialog(true);
        preferences.setIsComeFromShortCut(false);
        preferences.setMultiCityMessageDisplay(true);
        travelDatabase = new TravelDatabase(this);
        preferences.setDiscount(false);
        // Started early, so the referrer read runs in parallel with the version check and does not
        // hold it up.
        fetchInstallReferrer();

        // Kept in the static field and also saved through saveAppInfo below, which is where the
        // requests read it back via getAndroidId.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Code to initialize and handle version updates and splash screen data
        PackageInfo pinfo = null;
        try {
            pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        splashItems = new ArrayList<>();

        // Saved before any request is built, because each request reads the version name and code
        // back from preferences.
        preferences.saveVersionInfo(pinfo.versionCode, pinfo.versionName);
        packageName = this.getApplicationContext().getPackageName();
        currentVersionCode = pinfo.versionCode;
        currentDate = new Date();
        try {
            // The date is formatted as yyyy-MM-dd with Western digits whatever the device locale. If
            // formatting throws, formattedDate stays null and is sent that way in the splash requests.
            formattedDate = dateFormat.format(currentDate);
        } catch (Exception e) {

        }
        // The OS string joins model and release with " :: "; for example, model X1 on release 13
        // gives "X1 :: 13".
        preferences.saveAppInfo(Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID),
                pinfo.versionName, Build.MODEL +
                        " :: " + Build.VERSION.RELEASE, pinfo.versionCode);


        // Screen size categorization
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Physical size comes from dividing pixels by dots per inch on each axis.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        double widthInches = (double) width / displayMetrics.xdpi;
        double heightInches = (double) height / displayMetrics.ydpi;
        // Worked example: 1080 x 1920 pixels at 420 dpi on both axes gives 2.571 and 4.571 inches,
        // so the diagonal is sqrt(6.612 + 20.898) ≈ 5.245, which is category 3.
        double screenDiagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        // Boundaries are inclusive: a diagonal of exactly 5.0 lands in category 2, and anything
        // above 6 falls into category 4.
        if (screenDiagonalInches <= 4) {
            screenCategory = 1;
        } else if (screenDiagonalInches <= 5) {
            screenCategory = 2;
        } else if (screenDiagonalInches <= 6) {
            screenCategory = 3;
        } else {
            screenCategory = 4;
        }

        // On API 23 and up, the version check waits for the permission answer when either calendar
        // permission is missing; otherwise it starts right away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermissions(this, requiredPermissions)) {
                // The answer comes back to onRequestPermissionsResult, which starts the same
                // version check.
                ActivityCompat.requestPermissions(this, requiredPermissions, 501);
            }else {
                // Cached banners are cleared before the version check.
                // Exceptions are swallowed so a failed clear never stops startup.
                try {
                    travelDatabase.clearBanners();
                }catch (Exception e){

                }
                // Built from values read back from preferences, so the saves earlier in onCreate
                // must come first.
                checkAppVersion(new DeviceContextRequest(preferences.getAndroidId(),
                        preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                        preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY));
            }
        } else {
            // Below API 23 permissions are granted at install, so startup goes straight to the
            // version check.
            try {
                travelDatabase.clearBanners();
            }catch (Exception e){

            }
            checkAppVersion(new DeviceContextRequest(preferences.getAndroidId(),
                    preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                    preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled here; other codes pass through with no
        // action.
        if (requestCode == 501) {
            // A cancelled request delivers empty arrays, which fail the length test and fall into
            // the else branch.
            if (grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Whether the permissions are granted or denied, banners are cleared and the
                // version check runs, so startup never stops at the permission prompt.
                try {
                    travelDatabase.clearBanners();
                }catch (Exception e){

                }
                checkAppVersion(new DeviceContextRequest(preferences.getAndroidId(),
                        preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                        preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY));
            } else {
                try {
                    travelDatabase.clearBanners();
                }catch (Exception e){

                }
                checkAppVersion(new DeviceContextRequest(preferences.getAndroidId(),
                        preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                        preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY));

            }
        }
    }

    private void checkAppVersion(DeviceContextRequest request) {
        // enqueue returns at once. Retrofit on Android delivers the callbacks below on the main
        // thread, and every later startup step hangs off them.
        Call<AppVersionResponse> call = apiService.ApplicationVersionCheck(request);
        call.enqueue(new Callback<AppVersionResponse>() {

            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                // An unsuccessful HTTP code or an empty body takes neither branch, so the splash
                // stays on screen with no further step.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        AppVersionResponse appVersionResponse = response.body();
                        // Only the first entry of the application version list is read; a null or
                        // empty list leaves the screen waiting.
                        if (appVersionResponse.getData().getApplicationVersion() != null && appVersionResponse.getData().getApplicationVersion().size() > 0) {
                            appName = appVersionResponse.getData().getApplicationVersion().get(0).getAppName();
                            versionName = appVersionResponse.getData().getApplicationVersion().get(0).getVersionName();
                            latestVersionCode = appVersionResponse.getData().getApplicationVersion().get(0).getVersionCode();
                            updateType = appVersionResponse.getData().getApplicationVersion().get(0).getAppDownloadType();
                            activity = appVersionResponse.getData().getApplicationVersion().get(0).getActivity();
                            // A length above 1 rules out an empty or one-character value before
                            // splitting on commas.
                            if (activity != null && activity.length() > 1) {
                                activityParts = activity.split(",");
                            }

                            whatsNew = appVersionResponse.getData().getApplicationVersion().get(0).getWhatsNew();
                            isDisplay = appVersionResponse.getData().getApplicationVersion().get(0).getIsDisplayDisplay();
                            isApplicationUploading = appVersionResponse.getData().getApplicationVersion().get(0).getIsApplicationUploading();
                            uploadingMessage = appVersionResponse.getData().getApplicationVersion().get(0).getUploadingMessage();
                            isSurcharge = String.valueOf(appVersionResponse.getData().getApplicationVersion().get(0).getIsSurcharge());
                            supportNumber = appVersionResponse.getData().getApplicationVersion().get(0).getSupportNumber();
                            isDisplayGst = String.valueOf(appVersionResponse.getData().getApplicationVersion().get(0).getIsDisplayGST());
                            whatsappNumber = appVersionResponse.getData().getApplicationVersion().get(0).getWhastappNumber();
                            isDisplayWhatsappSms = String.valueOf(appVersionResponse.getData().getApplicationVersion().get(0).getIsDisplayWhatsappSMS());
                            activity = appVersionResponse.getData().getApplicationVersion().get(0).getActivity();
                            isMultiCity = appVersionResponse.getData().getApplicationVersion().get(0).getIsMultiCity();
                            multicityMsg = appVersionResponse.getData().getApplicationVersion().get(0).getMulticityMSG();
                            insuranceCharge = appVersionResponse.getData().getApplicationVersion().get(0).getIsInsuranceCharge();
                            insuranceDetails = appVersionResponse.getData().getApplicationVersion().get(0).getInsuranceDetails();
                            isAlternateMobile = appVersionResponse.getData().getApplicationVersion().get(0).getIsAlternateMobile();
                            isReferral = appVersionResponse.getData().getApplicationVersion().get(0).getIsReferral();
                            isVoiceSearch = appVersionResponse.getData().getApplicationVersion().get(0).getIsVoiceSearch();
                            maxSeatBook = appVersionResponse.getData().getApplicationVersion().get(0).getMaxSeatBook();
                            ageLimit = appVersionResponse.getData().getApplicationVersion().get(0).getAgeLimit();
                            insuranceCompanyName = appVersionResponse.getData().getApplicationVersion().get(0).getInsuranceCompanyName();
                            termsAndConditionLink = appVersionResponse.getData().getApplicationVersion().get(0).getTermsAndCondionLink();
                            if (activity != null && activity.length() > 1) {
                                activityParts = activity.split(",");
                            }
                            // Later screens read the persisted values; these fields only carry
                            // them from the response into preferences.
                            preferences.savePrefVersion(latestVersionCode, latestVersionCode, updateType);
                            preferences.saveUpdateInfo(isDisplay, whatsNew, isApplicationUploading, uploadingMessage, isSurcharge);
                            preferences.setSupportNumber(supportNumber);
                            preferences.setIsDisplayGst(isDisplayGst);
                            preferences.setWhatsappNumber(whatsappNumber);
                            preferences.setIsDisplayWhatsappSms(isDisplayWhatsappSms);
                            preferences.saveInsuranceDetails(insuranceCharge, insuranceDetails);
                            preferences.saveMultiCityMessage(isMultiCity, multicityMsg);
                            preferences.setIsAlternateMobile(isAlternateMobile);
                            preferences.setIsReferral(isReferral);
                            preferences.setIsVoiceSearch(isVoiceSearch);
                            preferences.setMaxSeatBook(maxSeatBook);
                            preferences.setAgeLimit(ageLimit);
                            preferences.setInsuranceCompanyName(insuranceCompanyName);
                            preferences.setTermsAndCondionLink(termsAndConditionLink);
                            // Fired here, before the version comparison, so colours are refreshed
                            // even when an update dialog comes next.
                            fetchSeatLayoutColors(new AppInfoRequest2(preferences.getAndroidId(), preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                                    preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY));

                            if (activity != null && activity.length() > 1) {
                                // The first 18 comma-separated values go to preferences in order,
                                // and fetchSplashScreen later reads the order back through
                                // getActivityOrder.
                                preferences.saveActivityPreferences(activityParts[0], activityParts[1], activityParts[2], activityParts[3], activityParts[4], activityParts[5],
                                        activityParts[6], activityParts[7], activityParts[8], activityParts[9], activityParts[10], activityParts[11],
                                        activityParts[12], activityParts[13], activityParts[14], activityParts[15], activityParts[16], activityParts[17]);
                            }

                            // If the installed version is the same or newer, startup goes straight
                            // to the splash request. Worked example: with installed 40 and latest
                            // 42, updateType 1 shows the dismissible dialog, 2 shows the forced
                            // one, and 0 falls to the last else and continues.
                            if (!(currentVersionCode < latestVersionCode)) {
                                ScreenInfoRequest screenInfoRequest = new ScreenInfoRequest(formattedDate, screenCategory, screenCategory, preferences.getAndroidId(),
                                        preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                                        preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                                fetchSplashScreen(screenInfoRequest);
                            } else {
                                if (currentVersionCode < latestVersionCode && updateType == 1) {
                                    dialog = new Dialog(SplashScreen.this);
                                    dialog.setTitle(getResources().getString(R.string.newupdateavilable));
                                    dialog.setContentView(R.layout.exitdialog);
                                    // Not cancelable, so back presses and outside taps do nothing;
                                    // only the buttons move the flow on.
                                    dialog.setCancelable(false);
                                    TextView txttitle = dialog
                                            .findViewById(R.id.txtTitle);
                                    txttitle.setText(getResources().getString(R.string.newversionavailable));
                                    Button positive = dialog
                                            .findViewById(R.id.btnPositive);
                                    positive.setText(getResources().getString(R.string.updatenow));
                                    Button negative = dialog
                                            .findViewById(R.id.btnNegative);
                                    negative.setText(getResources().getString(R.string.notnow));

                                    positive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            // The store app's market scheme is tried first. When
                                            // no activity handles it, the web page of the same
                                            // listing opens instead, and in either case this
                                            // screen finishes.
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.pelvemex.mba.orangetravels")));
                                                SplashScreen.this.finish();
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=com.pelvemex.mba.orangetravels")));
                                                SplashScreen.this.finish();
                                            }
                                        }
                                    });
                                    negative.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Declining the update continues startup exactly as if
                                            // no update existed.
                                            dialog.cancel();
                                            ScreenInfoRequest screenInfoRequests = new ScreenInfoRequest(formattedDate, screenCategory, screenCategory, preferences.getAndroidId(),
                                                    preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                                                    preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                                            fetchSplashScreen(screenInfoRequests);
                                        }
                                    });
                                    // Guards against showing a window for an activity that is
                                    // already going away.
                                    if (!isFinishing()) {
                                        dialog.show();
                                    }
                                } else if (currentVersionCode < latestVersionCode && updateType == 2) {
                                    dialog = new Dialog(SplashScreen.this);
                                    dialog.setTitle(getResources().getString(R.string.newupdateavilable));
                                    dialog.setContentView(R.layout.exitdialog);
                                    dialog.setCancelable(false);
                                    TextView txttitle = dialog
                                            .findViewById(R.id.txtTitle);
                                    txttitle.setText(getResources().getString(R.string.newversionavailable));
                                    Button positive = dialog
                                            .findViewById(R.id.btnPositive);
                                    positive.setText(getResources().getString(R.string.updatenow));
                                    Button negative = dialog
                                            .findViewById(R.id.btnNegative);
                                    // With the dismiss button hidden, the update is mandatory: the
                                    // only way forward is the store.
                                    negative.setVisibility(View.GONE);

                                    positive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.pelvemex.mba.orangetravels")));
                                                SplashScreen.this.finish();
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=com.pelvemex.mba.orangetravels")));
                                                SplashScreen.this.finish();
                                            }
                                        }
                                    });
                                    if (!isFinishing()) {
                                        dialog.show();
                                    }
                                } else {
                                    // Reached when the installed version is older but updateType
                                    // is neither 1 nor 2.
                                    ScreenInfoRequest screenInfoRequests = new ScreenInfoRequest(formattedDate, screenCategory, screenCategory, preferences.getAndroidId(),
                                            preferences.getAppOsVer(), String.valueOf(preferences.getUserId()), "orangetravels",
                                            preferences.getVersionName(), preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                                    fetchSplashScreen(screenInfoRequests);
                                }
                            }
                        }
                    } else {
                        // A status other than 1 shows the server's message, and OK only dismisses
                        // it, so startup does not go on.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                // The splash is not finished here, so it stays beneath the error screen; the
                // caller extra names it.
                Intent i = new Intent(SplashScreen.this, InternetErrorActivity.class);
                i.putExtra("caller", "SplashScreen");
                startActivity(i);
            }
        });
    }

    /**
     * Final startup step: it picks the next screen from the stored activity order and caches
     * banners for it.
     */
    private void fetchSplashScreen(ScreenInfoRequest request) {
        Call<SplashScreenResponse> call = apiService.ApplicationSplashScreenList(request);
        call.enqueue(new Callback<SplashScreenResponse>() {

            @Override
            public void onResponse(Call<SplashScreenResponse> call, Response<SplashScreenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Overwrites the list. It may be null, and the check below treats null
                        // like an empty list.
                        splashItems = response.body().getData().getSplashScreenList();
                        // Read from preferences, so it holds what the version check just saved, or
                        // a value stored on an earlier launch.
                        activityOrder = preferences.getActivityOrder()
                                .split(",");
                        if (splashItems != null && splashItems.size() > 0) {
                            // A first entry of "0" routes to DisabledActivity instead of the main
                            // screen, whether or not banners came back.
                            if (activityOrder[0].equals("0")) {
                                Intent intent = new Intent(SplashScreen.this, DisabledActivity.class);
                                intent.putExtra("Activity", "SplashScreen");
                                startActivity(intent);
                                finish();
                            } else {
                                // Banners are saved only when the list is non-empty; because
                                // onCreate already cleared them, an empty list leaves none cached.
                                travelDatabase.saveBanners(splashItems);
                                // The database is closed before leaving, and onDestroy calls close
                                // again.
                                travelDatabase.close();
                                Intent i = new Intent(SplashScreen.this,
                                        BaseActivity.class);
                                // NEW_TASK with CLEAR_TASK makes BaseActivity the root of a fresh
                                // task, so pressing back there does not return here.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                SplashScreen.this.finish();
                                // Called after finish so the transition applies to the switch away
                                // from this screen.
                                ActivityUtils.applyTransition(SplashScreen.this);
                            }

                        } else {
                            activityOrder = preferences.getActivityOrder().split(",");
                            if (activityOrder[0].equals("0")) {
                                Intent intent = new Intent(SplashScreen.this,
                                        DisabledActivity.class);
                                intent.putExtra("Activity", "SplashScreen");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent i = new Intent(SplashScreen.this,
                                        BaseActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                SplashScreen.this.finish();
                                ActivityUtils.applyTransition(SplashScreen.this);
                            }
                        }
                    } else {
                        // Handled the same way as in checkAppVersion: the server's message is
                        // shown and startup halts there.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashScreenResponse> call, Throwable t) {
                // Failure leaves this screen in place under the error screen, as it does for the
                // version check.
                Intent i = new Intent(SplashScreen.this, InternetErrorActivity.class);
                i.putExtra("caller", "SplashScreen");
                startActivity(i);
            }
        });
    }

    /** The seat layout colours, which the seat screen reads from TravelDatabase; new ones replace the saved ones. */
    private void fetchSeatLayoutColors(AppInfoRequest2 request) {
        Call<SeatLayoutResponse2> call = apiService.GetSeatLayoutColor(request);
        call.enqueue(new Callback<SeatLayoutResponse2>() {

            @Override
            public void onResponse(Call<SeatLayoutResponse2> call, Response<SeatLayoutResponse2> response) {
                // Only a status of 1 replaces the colours, clearing first and then saving so old
                // and new rows never mix; on failure or any other status, the previously saved
                // colours stay.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    travelDatabase.clearSeatLayoutColors();
                    travelDatabase.saveSeatLayoutColors(response.body().getData().getIB2CSeatLayoutColor());
                }
            }

            // The failure is ignored because startup does not depend on this call.
            @Override
            public void onFailure(Call<SeatLayoutResponse2> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the delivery to the main looper so MyReceiver runs on the main thread, whichever
     * thread calls this.
     */
    private void sendReferrerToReceiver(final String referrer) {
        Handler mainHandler = new Handler(getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                MyReceiver myReceiver = new MyReceiver();
                // onReceive is called directly on a new instance rather than sent as a broadcast,
                // so only MyReceiver sees this intent, under the install referrer action name with
                // a "referrer" extra.
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                myReceiver.onReceive(getApplicationContext(), intent);
            }
        };
        mainHandler.post(myRunnable);
    }

    void readReferrer(InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int i) {
                // The switch is on the library's response code, and every case below ends the
                // connection.
                switch (i) {
                    // 0 means the referrer service connected successfully
                    case 0:
                        ReferrerDetails response = null;
                        try {
                            // A RemoteException ends the connection and returns without sending a
                            // referrer.
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }
                        // Only on a successful connection is the referrer string passed on, and
                        // the connection is closed after the handover.
                        String referrer = response.getInstallReferrer();
                        sendReferrerToReceiver(referrer);
                        referrerClient.endConnection();
                        break;
                    // Any other response code closes the connection and sends no referrer.
                    default:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate, which fetchSplashScreen may already have closed.
        travelDatabase.close();
        super.onDestroy();
    }
}
