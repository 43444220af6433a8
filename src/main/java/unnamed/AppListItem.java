/*
 * Immutable holder for one installed app's label, package name and icon, built through create so
 * that the icon comes from the package manager when the item is made.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * A row of the ignore-list screens: an installed app's name, package and icon.
 */
public class AppListItem {
    private final String appName;
    private final String packageName;
    private final Drawable icon;

    private AppListItem(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    public static AppListItem create(Context context, String appName, String packageName, ApplicationInfo info) {
        // The icon is loaded once here and not on each getIcon call; info must not be null.
        return new AppListItem(appName, packageName, info.loadIcon(context.getPackageManager()));
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
