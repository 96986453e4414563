/*
 * Starts the app as a user would, from the splash to the home screen with its bottom navigation.
 * Its tests check what each tab shows before and after sign-in, that every More entry opens a
 * screen, and that a stored messaging token reaches the server. The other test classes reuse
 * allowedApp and home to reach the home screen with the needed permissions granted. tab clicks a
 * navigation item, lets the app settle, and reads the fragment in the container.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelvemex.mba.orangetravels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.auth.ui.MenuFragment;
import app.auth.ui.MyBookingFragment;
import app.auth.ui.MyProfileFragment;
import app.auth.ui.SearchHomeFragment;
import app.auth.ui.SignWithOtpFragment;
import app.auth.ui.WalletFragment2;
import app.booking.session.AppPreferences;
import backend.Backend;
import backend.StandInServer;

/** Home and navigation, reached from the splash: banners, the tabs by session, the More menu, the messaging token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = allowedApp();
    }

    /** The app, with the permissions that the start-up asks for allowed. */
    public static Application allowedApp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted on the shadow application before any screen is built, so checks made during
        // start-up already see them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS);
        return app;
    }

    /** The home screen, reached from the splash. */
    static BaseActivity home(Application app) throws InterruptedException {
        // The splash runs first and starts home; that started intent, with any extras the splash
        // put on it, is what home is built from.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent intent = StartUpTest.next(app);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Home counts as ready once the search fragment fills the container.
        Backend.waitFor(() -> shown(home) instanceof SearchHomeFragment);
        return home;
    }

    private static Fragment shown(BaseActivity home) {
        // The fragment now filling the container, or null if there is none.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment tab(BaseActivity home, int item) throws InterruptedException {
        home.findViewById(item).performClick();
        // The fragment swap isn't done within the click, so the app is settled before the
        // container is read.
        Backend.settle();
        return shown(home);
    }

    @Test
    public void homeShowsTheSavedBannersAndTheTabsFollowTheSession() throws Exception {
        BaseActivity home = home(app);
        ViewPager banners = home.findViewById(R.id.view_pager);
        // Two banners come from the seeded server state.
        assertEquals(2, banners.getAdapter().getCount());
        // Signed out, each account tab shows the OTP sign-in fragment, while More and home need no
        // session.
        assertTrue(tab(home, R.id.navigation_MyBooking) instanceof SignWithOtpFragment);
        assertTrue(tab(home, R.id.navigation_MyProfile) instanceof SignWithOtpFragment);
        assertTrue(tab(home, R.id.navigation_wallet) instanceof SignWithOtpFragment);
        assertTrue(tab(home, R.id.navigation_More) instanceof MenuFragment);
        assertTrue(tab(home, R.id.navigation_home) instanceof SearchHomeFragment);

        // Sign-in is set in preferences without restarting home, so the tabs must read the session
        // each time they are chosen.
        new AppPreferences(app).setIsLogin(true);
        assertTrue(tab(home, R.id.navigation_MyBooking) instanceof MyBookingFragment);
        assertTrue(tab(home, R.id.navigation_MyProfile) instanceof MyProfileFragment);
        assertTrue(tab(home, R.id.navigation_wallet) instanceof WalletFragment2);

        // turned, the home screen keeps the tab it showed
        ActivityController<BaseActivity> turned = Robolectric.buildActivity(BaseActivity.class, home.getIntent()).setup();
        tab(turned.get(), R.id.navigation_More);
        turned.recreate();
        Backend.settle();
        assertTrue(shown(turned.get()) instanceof MenuFragment);
    }

    @Test
    public void everyMoreEntryOpensItsScreen() throws Exception {
        // the server's flag for cancellation (the fourth) is off
        server.state().getAsJsonArray("activityFlags").set(3, new JsonPrimitive(0));
        BaseActivity home = home(app);
        tab(home, R.id.navigation_More);
        ListView menu = home.findViewById(R.id.list_menu);
        // Lays out the list's rows so that getChildAt below returns a view for each position.
        shadowOf(menu).populateItems();
        java.util.List<String> screens = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            String entry = menu.getAdapter().getItem(i).toString();
            // Position and id are both given as i; each click's started intent is read at once, so
            // the next click's intent is the next one read.
            menu.performItemClick(menu.getChildAt(i), i, i);
            Intent intent = shadowOf(app).getNextStartedActivity();
            String screen = intent.getComponent().getClassName();
            screens.add(screen);
            if (entry.equals("Cancel Ticket")) {
                assertEquals(DisabledActivity.class.getName(), screen);
            }
            // Each started screen is built from its own intent and set up to show that it opens
            // without failing; the entry's label is the assertion message.
            @SuppressWarnings("unchecked")
            Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), intent)
                    .setup().get();
            Backend.settle();
            assertTrue(entry, opened.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        }
        // the boarding-point change, and the insurance terms, which the seed's settings offer
        assertTrue(screens.contains(ModifyTicketActivity.class.getName()));
        assertTrue(screens.contains(InsuranceDetailsActivity.class.getName()));
    }

    @Test
    public void messagingTokenIsRegisteredWithTheServer() throws Exception {
        // a token that Firebase issued earlier, kept in its own store as it keeps one on a device
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
                "{\"token\":\"device-token-1\",\"appVersion\":\"1\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        // Home's start-up reads the token from that store and sends it, so the wait is on a
        // devices array appearing in server state.
        home(app);
        Backend.waitFor(() -> server.state().has("devices"));
        JsonObject device = server.state().getAsJsonArray("devices").get(0).getAsJsonObject();
        // The first registered device carries the token as FCMID, and the app also keeps the token
        // in its own preferences.
        assertEquals("device-token-1", device.get("FCMID").getAsString());
        assertEquals("device-token-1", new AppPreferences(app).getFirebaseToken());
    }
}
