package unnamed;

import android.content.Context;

import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

/**
 * The lock screen's theme settings, read from the theme chosen for the stored unlock type
 * ("0" pattern, "1" PIN) in ThemeManager.
 */
public class AppLockConfig {

    private static ModelTheme theme() {
        Context context = AntiVirusApplication.getAppContext();
        int type = "1".equals(StringPrefs.getStringPref(context, "unlockType", "0")) ? 1 : 0;
        return ThemeManager.getInstance(context).getSelectedTheme(type);
    }

    public static String getThemePackage() {
        return theme().getPackageName();
    }

    public static String getThemeName() {
        return theme().getName();
    }

    /** Built into this app, so drawn with the app's own layouts and styles. */
    public static boolean isBuiltInTheme() {
        return theme().isLocal();
    }

    /** A blurred background: the wallpaper, or the locked app's icon. */
    public static boolean isBlurTheme() {
        return theme().isBlur();
    }

    /** A transparent theme: the system wallpaper shows behind the lock under a themed status bar. */
    public static boolean isTransparentTheme() {
        return theme().isTransparent();
    }
}
