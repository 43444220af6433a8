/*
 * Reads and writes string values in the default shared preferences of the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.security.protection.antivirusfree.AntiVirusApplication;

public class StringPrefs {
    public static void putStringPref(Context c, String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext()).edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously, but getStringPref sees the new value at once from
        // memory.
        editor.apply();
    }
    public static String getStringPref(Context c, String key, String defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext()).getString(key, defaultValue);
    }
}
