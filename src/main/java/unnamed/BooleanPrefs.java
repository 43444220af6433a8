/*
 * Stores and reads single boolean flags in the application's default shared preferences. A flag
 * written by setBoolean under a name is what getBoolean later returns for that name, or defValue
 * if nothing is stored yet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.security.protection.antivirusfree.AntiVirusApplication;

public class BooleanPrefs {

  public static void setBoolean(Context context, String prefName, boolean value) {
    SharedPreferences sharedPref =
        PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext());
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putBoolean(prefName, value);
    // Below Gingerbread the editor has no apply, so the write falls back to the blocking commit;
    // newer releases save in the background.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      editor.commit();
    } else {
      editor.apply();
    }
  }

  public static boolean getBoolean(Context context, String prefName, boolean defValue) {
    SharedPreferences sharedPref =
        PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.getAppContext());
    return sharedPref.getBoolean(prefName, defValue);
  }
}
