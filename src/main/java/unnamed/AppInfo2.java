package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * A row of the ignore-list screens: an installed app's name, package and icon.
 */
public class AppInfo2 {
    private final String appName;
    private final String packageName;
    private final Drawable icon;

    private AppInfo2(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    public static AppInfo2 create(Context context, String appName, String packageName, ApplicationInfo info) {
        return new AppInfo2(appName, packageName, info.loadIcon(context.getPackageManager()));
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
