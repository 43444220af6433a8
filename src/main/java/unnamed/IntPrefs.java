/*
 * Integer version of the same helper: setInt writes one value into the application's default
 * shared preferences, and getInt reads it back or returns defVal when none is stored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.security.protection.antivirusfree.AntiVirusApplication;

public class IntPrefs {
  @SuppressLint("NewApi") public static void setInt(Context context, String prefName, int newVal) {
    // The context argument is unused; the application-wide context selects the preferences file,
    // so callers may pass any context.
    SharedPreferences sharedPref =
        PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext());
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putInt(prefName, newVal);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      editor.commit();
    } else {
      editor.apply();
    }
  }

  public static int getInt(Context context, String prefName, int defVal) {
    SharedPreferences sharedPref =
        PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext());
    return sharedPref.getInt(prefName, defVal);
  }
}
