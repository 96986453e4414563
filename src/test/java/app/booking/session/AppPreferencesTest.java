/*
 * Robolectric tests for AppPreferences. They check the default and saved per-screen enable flags,
 * and that the login state persists across instances.
 */
package app.booking.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final AppPreferences prefs = new AppPreferences(ApplicationProvider.getApplicationContext());

    @Test
    public void activityOrderIsEnabledByDefaultAndReadsBackTheServersFlags() {
        // With nothing saved, all 18 flags read as enabled.
        assertEquals("1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1", prefs.getActivityOrder());
        // as SplashScreen saves the server's "<n>:<flag>" entries
        prefs.saveActivityPreferences("1:0", "2:1", "3:1", "4:1", "5:0", "6:1", "7:1", "8:1", "9:1", "10:1",
                "11:0", "12:1", "13:1", "14:1", "15:1", "16:1", "17:1", "18:0");
        // Each saved "n:flag" entry lands at index n - 1, so "1:0" is flags[0] and "18:0" is
        // flags[17].
        String[] flags = prefs.getActivityOrder().split(",");
        assertEquals(18, flags.length);
        assertEquals("0", flags[0]);   // the kill switch
        assertEquals("0", flags[4]);   // route list
        assertEquals("0", flags[10]);  // return booking
        assertEquals("0", flags[17]);  // wallet recharge
        assertEquals("1", flags[16]);
    }

    @Test
    public void loginStateIsSetAndCleared() {
        assertFalse(prefs.isLogin());
        prefs.setIsLogin(true);
        // A fresh instance is used to show that the value is stored, not just held in memory by
        // prefs.
        assertTrue(new AppPreferences(ApplicationProvider.getApplicationContext()).isLogin());
        prefs.setIsLogin(false);
        assertFalse(prefs.isLogin());
    }
}
