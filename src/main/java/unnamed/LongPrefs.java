/*
 * Reads and writes long values in the application-wide default shared preferences, obtained
 * through the application class's context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.security.protection.antivirusfree.AntiVirusApplication;

public class LongPrefs {
    @SuppressLint("NewApi")
	public static void putLongPref(Context c, String key, long value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext()).edit();
        editor.putLong(key, value);
        // apply() exists only from Gingerbread (API 9); older releases fall back to the blocking
        // commit().
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)
            editor.commit();
        else
            editor.apply();
    }
    public static long getLongPref(Context c, String key, long defaultValue)
    {
        // Returns defaultValue when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext()).getLong(key, defaultValue);
    }
}
