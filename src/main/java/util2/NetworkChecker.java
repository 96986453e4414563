/*
 * Asks ConnectivityManager for the active network and reports whether it is connected; isOnline
 * gives the same answer.
 */
package util2;

import android.content.Context;
import android.net.ConnectivityManager;

/** Tells whether the device currently has a connected network. */
public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        // The application context is kept so that a checker created by a screen does not hold that
        // screen after it closes.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isConnected();
    }

}
