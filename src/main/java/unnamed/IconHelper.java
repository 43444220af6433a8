/*
 * Looks up installed apps through the application context's package manager, with a fallback when
 * a package is missing. The label falls back to the package name and the icon to the system
 * default activity icon; the permission check matches a PackageInfo's requested permissions by
 * exact string.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.security.protection.antivirusfree.AntiVirusApplication;

/**
 * Looks up an installed app's label, icon and requested permissions.
 */
public class IconHelper {
    private static PackageManager packageManager() {
        return AntiVirusApplication.getAppContext().getPackageManager();
    }

    public static String getAppLabel(String packageName) {
        try {
            ApplicationInfo info = packageManager().getApplicationInfo(packageName, 0);
            return packageManager().getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown or uninstalled package, so the raw package name is shown as the label.
            return packageName;
        }
    }

    public static Drawable getAppIcon(String packageName) {
        try {
            return packageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager().getDefaultActivityIcon();
        }
    }

    public static boolean hasPermission(PackageInfo packageInfo, String permission) {
        // The array is null when the info was fetched without GET_PERMISSIONS or the app requests
        // none; either case returns false.
        if (packageInfo.requestedPermissions != null) {
            for (String requested : packageInfo.requestedPermissions) {
                // Only requested permissions are compared, so true does not mean the permission
                // was granted.
                if (requested.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
