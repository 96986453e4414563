/*
 * Robolectric tests start SplashScreen against the server returned by Backend.fresh(), whose JSON
 * state some tests change first, and then check where the app goes. That is the next started
 * intent, the dialog on screen, or what ends up in AppPreferences and TravelDatabase. The helper
 * next polls through Backend.waitFor until a screen intent that is not a permission request has
 * been started, because the splash moves on only after its server calls are answered. Tests that
 * must get past the permission step grant the calendar permissions first. The offline test takes
 * the backend down and brings it back in a finally block, so later tests find it up.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.util.MyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import backend.Backend;
import backend.StandInServer;

/** Start-up: the splash against the stand-in server, the update dialogs, the kill switch, the offline screen, the referrer. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Granting both ahead of setup lets the splash go on without asking. The refused case passes
     * the same array to onRequestPermissionsResult, so the permission names match one-for-one with
     * the two results.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before each test, so edits made through server.state(), such as VersionCode,
        // apply only to the test that makes them.
        server = Backend.fresh();
        app = ApplicationProvider.getApplicationContext();
    }

    /** The next screen the app starts, once its calls to the server are answered. */
    static Intent next(Application app) throws InterruptedException {
        // A one-slot array lets the lambda hand back the intent it found, since a lambda may
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        // The condition both polls and records. Each pass drains the started intents, so
        // permission requests skipped in one pass are gone for good, and the loop stops at the
        // first screen intent.
        Backend.waitFor(() -> (started[0] = nextScreen(app)) != null);
        return started[0];
    }

    /** The next started intent that opens a screen of the app (not a permission request). */
    private static Intent nextScreen(Application app) {
        // getNextStartedActivity removes each intent it returns, so this pops the queue until it
        // is empty or a screen intent turns up.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent is kept if it names a component, has no action, or has an action not
            // ending in REQUEST_PERMISSIONS. For example, a permission request with no component
            // is skipped, while an ACTION_VIEW intent is returned.
            if (intent.getComponent() != null || intent.getAction() == null
                    || !intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
                return intent;
            }
        }
        // The queue ran dry with no screen intent, so waitFor tries again.
        return null;
    }

    /**
     * Grants the calendar permissions, starts the splash and waits until some dialog is showing.
     * The latest dialog is returned, so it must be the update prompt and not an earlier one.
     */
    private Dialog splashUpdateDialog() throws InterruptedException {
        shadowOf(app).grantPermissions(CALENDAR);
        Robolectric.buildActivity(SplashScreen.class).setup();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashSavesDeviceAndServerSettingsThenOpensHome() throws Exception {
        // the calendar permissions refused: the splash goes on all the same
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The refusal is fed straight to the activity under request code 501, with both results
        // denied.
        splash.onRequestPermissionsResult(501, CALENDAR,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent home = next(app);
        assertEquals(BaseActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must clear the task, so the finished splash is not left beneath it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());

        AppPreferences preferences = new AppPreferences(app);
        assertEquals("1.0", preferences.getVersionName());
        assertEquals(1, preferences.getAppVersionCode());
        // The stored OS version joins its parts with " :: ".
        assertTrue(preferences.getAppOsVer().contains(" :: "));
        assertEquals("9000000002", preferences.getSupportNumber());
        assertEquals(Integer.valueOf(6), preferences.getMaxSeatBook());
        assertEquals(Integer.valueOf(5), preferences.getAgeLimit());
        // The screen order is a comma-separated string; eighteen entries are expected.
        assertEquals(18, preferences.getActivityOrder().split(",").length);
        // the banners of today; the one out of date is not sent
        assertEquals(2, new TravelDatabase(app).getBannersType2().size());
        // no store to give an install referrer here: nothing stored, nothing broken
        assertEquals("", preferences.getUtmSource());
    }

    @Test
    public void olderVersionGetsTheOptionalUpdateAndNotNowGoesOn() throws Exception {
        // A latest version of 2 on the server against the installed 1 is the case for the optional
        // update, so the Not now button shows.
        server.state().getAsJsonObject("settings").addProperty("VersionCode", 2);
        Dialog dialog = splashUpdateDialog();
        View notNow = dialog.findViewById(R.id.btnNegative);
        assertEquals(View.VISIBLE, notNow.getVisibility());
        notNow.performClick();
        assertEquals(BaseActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void versionBelowTheMinimumMustUpdate() throws Exception {
        // Latest 3 and minimum 2: the installed 1 is below the minimum, so the dialog hides the
        // Not now button.
        server.state().getAsJsonObject("settings").addProperty("VersionCode", 3);
        server.state().getAsJsonObject("settings").addProperty("MinVersionCode", 2);
        Dialog dialog = splashUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNegative).getVisibility());
        dialog.findViewById(R.id.btnPositive).performClick();
        // The update button opens an ACTION_VIEW intent carrying the package id. The assertNull
        // after it shows that no home screen follows.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.pelvemex.mba.orangetravels"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverKillSwitchOpensDisabledScreen() throws Exception {
        JsonArray flags = server.state().getAsJsonArray("activityFlags");
        // A 0 in the first activity flag turns the splash off from the server. DisabledActivity
        // gets the name of that screen in the "Activity" extra.
        flags.set(0, new JsonPrimitive(0));
        shadowOf(app).grantPermissions(CALENDAR);
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent disabled = next(app);
        assertEquals(DisabledActivity.class.getName(), disabled.getComponent().getClassName());
        assertEquals("SplashScreen", disabled.getStringExtra("Activity"));
    }

    @Test
    public void unreachableServerShowsOfflineScreenAndTryAgainRestartsSplash() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        // Server calls fail from here on; the finally block below restores them even if an
        // assertion throws.
        Backend.down();
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            Intent offline = next(app);
            assertEquals(InternetErrorActivity.class.getName(), offline.getComponent().getClassName());
            // Built from the offline intent, so the screen sees what the splash passed to it.
            InternetErrorActivity error = Robolectric.buildActivity(InternetErrorActivity.class, offline).setup().get();
            error.findViewById(R.id.btntry_again).performClick();
            Intent again = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashScreen.class.getName(), again.getComponent().getClassName());
            assertTrue(error.isFinishing());
            Backend.up();
            // Started again from the intent that Try again produced, now with the backend up, the
            // splash reaches home.
            Robolectric.buildActivity(SplashScreen.class, again).setup();
            assertEquals(BaseActivity.class.getName(), next(app).getComponent().getClassName());
        } finally {
            Backend.up();
        }
    }

    @Test
    public void installReferrerBroadcastStoresItsCampaign() {
        // setPackage aims the broadcast at the app's own receiver. The referrer is URL-encoded, so
        // "news%20letter" is stored as "news letter".
        app.sendBroadcast(new Intent(MyReceiver.ACTION_INSTALL_REFERRER).setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=news%20letter&utm_medium=email&utm_campaign=winter"));
        // The receiver runs on the main looper; idling it delivers the broadcast before the
        // preferences are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppPreferences preferences = new AppPreferences(app);
        assertEquals("news letter", preferences.getUtmSource());
        assertEquals("email", preferences.getUtmMedium());
        assertEquals("winter", preferences.getUtmCampaign());
    }
}
