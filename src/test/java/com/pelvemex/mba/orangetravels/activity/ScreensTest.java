/*
 * Checks that each listed activity is declared in the manifest and opens with a known view of its
 * layout, and that each listed fragment inflates its layout inside a plain host activity. Each
 * check fails naming the screen whose view is missing.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.MenuFragment;
import app.auth.ui.MyBookingFragment;
import app.auth.ui.WalletFragment2;
import com.pelvemex.mba.orangetravels.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The screens that the code starts and the first commit lacked: declared, and each opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void opens(Class<? extends Activity> screen, Intent intent, int viewId) throws Exception {
        // declared in the manifest: throws NameNotFoundException otherwise
        ApplicationProvider.getApplicationContext().getPackageManager()
                .getActivityInfo(new ComponentName(ApplicationProvider.getApplicationContext(), screen), 0);
        // The class is set on the given intent so that its extras reach the screen under test.
        intent.setClass(ApplicationProvider.getApplicationContext(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work posted to the main looper, so views set up after onCreate exist before the
        // lookup.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSimpleName(), activity.findViewById(viewId));
    }

    private static void shows(Fragment fragment, int viewId) {
        // A bare AppCompatActivity acts as host, so each fragment is tested without its usual
        // parent screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once; without it getView would still be null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getClass().getSimpleName(), fragment.getView().findViewById(viewId));
    }

    @Test
    public void writtenScreensOpenWithTheirLayouts() throws Exception {
        // Each intent carries the extra that its screen is given; about:blank gives the WebView a
        // page that needs no network.
        opens(AvailableRoutesActivityV2.class, new Intent(), R.id.txt_prev_day);
        opens(DroppingBoardingSelectionActivity.class, new Intent(), R.id.tabs);
        opens(ViewMTicketActivity.class, new Intent().putExtra("PNRNO", "PNR1"), R.id.ll_view_container);
        opens(ConfirmCancelActivity.class, new Intent().putExtra("PNRNo", "PNR1"), R.id.txt_cust_name);
        opens(PayCCAvenueActivity.class, new Intent().putExtra("RedirectURL", "about:blank"), R.id.web_CCAvenue);
        shows(new MenuFragment(), R.id.list_menu);
        shows(new MyBookingFragment(), R.id.txt_upcoming);
        shows(new WalletFragment2(), R.id.tabs);
    }
}
