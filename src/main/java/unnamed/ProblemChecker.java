package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Device and package checks the scan and the screens share.
 */
public class ProblemChecker {
    private static final String PLAY_STORE = "com.android.vending";

    /**
     * Number of problems of the last scan, set by ScanActivity and shown by OptimizationActivity.
     */
    public static int problemCount = 0;

    /**
     * The apps the user installed (system apps left out), with their activities and requested
     * permissions.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> result = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        for (PackageInfo info : packages) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(info);
            }
        }
        return result;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when Google Play installed the package.
     */
    public static boolean isGplayInstalled(Context context, String packageName) {
        try {
            return PLAY_STORE.equals(context.getPackageManager().getInstallerPackageName(packageName));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * USB debugging is on.
     */
    public static boolean isUsbProblemActive(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * An app cannot switch USB debugging off: this opens the developer settings for the user.
     */
    public static void fixUsbProblem(Context context) {
        openSettings(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    /**
     * Installing apps from unknown sources is allowed.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUnknownSourcesProblemActive(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    public static void fixUnknownSourcesProblem(Context context) {
        openSettings(context, Settings.ACTION_SECURITY_SETTINGS);
    }

    private static void openSettings(Context context, String action) {
        try {
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * A pattern ending in '*' matches every name that starts with what comes before it; any other
     * pattern matches only the same name.
     */
    public static boolean matchesPackage(String packageName, String pattern) {
        if (pattern.endsWith("*")) {
            return packageName.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return packageName.equals(pattern);
    }

    /**
     * The folder where the stores keep their files.
     */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Reads an object written by writeObject; null when the file is missing or unreadable.
     */
    public static Object readObject(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void writeObject(Context context, Object object, String fileName) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }

    /**
     * Opens the package's page in the Play Store app, or on the web without it.
     */
    public static void openPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
