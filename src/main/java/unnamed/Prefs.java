/*
 * Process-wide singleton over the "security_pref" preferences file, with typed getters and setters
 * for app flags and for scan and update timestamps. One shared editor serves every setter: most
 * apply asynchronously, while setStateNotify, setClipboardWatch, setStrangeWifi and setRiskyWifi
 * commit synchronously. Getter defaults decide behavior before a value is stored, for example
 * isFirstApp and isSmartLock read true until set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Built lazily from the first context passed to getInstance; contexts passed later are
     * ignored.
     */
    private static Prefs instance;
    private Prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("security_pref", Context.MODE_PRIVATE);
        // Reused by every setter; each put is written by the apply or commit that follows it on
        // the same line.
        editor = preferences.edit();
    }

    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setLastScan(long lastScan) {
        editor.putLong("last_scan", lastScan).apply();
    }

    public void setFirstApp(boolean flag) {
        editor.putBoolean("is_first_app", flag).apply();
    }
    public void setLastUpdate(long lastUpdateTimeMillis) {
        editor.putLong("last_update", lastUpdateTimeMillis).apply();
    }

    public void setFirstPermission(boolean flag) {
        editor.putBoolean("is_first_permission", flag).apply();
    }

    public boolean isFirstApp() {
        return preferences.getBoolean("is_first_app", true);
    }

    public void setSafe(boolean flag) {
        editor.putBoolean("is_safe", flag).apply();
    }

    public boolean isFirstPermission() {
        return preferences.getBoolean("is_first_permission", true);
    }

    public long getLastScan() {
        return preferences.getLong("last_scan", 0);
    }

    public void setSmartLock(boolean flag) {
        editor.putBoolean("is_smart_lock", flag).apply();
    }

    public long getLastUpdate() {
        return preferences.getLong("last_update", 0);
    }

    public void setAppRated(boolean flag) {
        editor.putBoolean("app_rated", flag).apply();
    }

    public void setResolveRate(boolean flag) {
        // setResolveRate and isResolveRate both use the key "reslove_rate", so stored values stay
        // readable only while both spellings match.
        editor.putBoolean("reslove_rate", flag).apply();
    }

    public boolean isSafe() {
        return preferences.getBoolean("is_safe", false);
    }

    public void setAgreePolicy(boolean flag) {
        editor.putBoolean("agree_policy", flag).apply();
    }

    public boolean isSmartLock() {
        return preferences.getBoolean("is_smart_lock", true);
    }

    public void setStateNotify(boolean flag) {
        editor.putBoolean("state_notify", flag).commit();
    }

    public boolean isAppRated() {
        return preferences.getBoolean("app_rated", false);
    }

    public void setClipboardWatch(boolean flag) {
        editor.putBoolean("sw_clip_board", flag).commit();
    }

    public boolean isResolveRate() {
        return preferences.getBoolean("reslove_rate", false);
    }

    public void setStrangeWifi(boolean b) {
        editor.putBoolean("strange_wifi", b).commit();
    }

    public boolean recentlyScanned() {
        // Example: a scan 1200000 ms ago gives 1200000 < 1480000, true; a last scan of 0, the
        // default when none was stored, gives false.
        return System.currentTimeMillis() - getLastScan() < 1480000;
    }

    public void setRiskyWifi(boolean b) {
        editor.putBoolean("risky_wifi", b).commit();
    }

    public boolean recentlyUpdated() {
        // The window is 60 * 60 * 24 * 1000 = 86400000 ms, one day.
        return System.currentTimeMillis() - getLastUpdate() < 60 * 60 * 24 * 1000;
    }

    public boolean isScanDue() {
        // Strict > against recentlyScanned's strict <, so at exactly 1480000 ms both return false.
        return System.currentTimeMillis() - getLastScan() > 1480000;
    }

    public boolean isAgreePolicy() {
        return preferences.getBoolean("agree_policy", false);
    }

    public boolean isStateNotify() {
        // Defaults to true, so the notification setting reads on until someone stores false.
        return preferences.getBoolean("state_notify", true);
    }

    public boolean isClipboardWatch() {
        return preferences.getBoolean("sw_clip_board", false);
    }

    /**
     * No screen writes these two: they are on unless set off, as the optimization screen's
     * privacy row promises that resolve cleans browser and search history.
     */
    public boolean isBrowserHistory() {
        return preferences.getBoolean("browser_history", true);
    }

    public boolean isSearchBrowserHistory() {
        return preferences.getBoolean("search_browser_history", true);
    }

    public boolean isStrangeWifi() {
        return preferences.getBoolean("strange_wifi", false);
    }

    public boolean isRiskyWifi() {
        return preferences.getBoolean("risky_wifi", false);
    }

}
