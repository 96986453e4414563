package returnCoachId;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The one preferences file that AppPreferences keeps its values in. */
public class PrefsProvider {

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
