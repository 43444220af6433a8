/*
 * Static helpers that open system screens and the Play Store for a package, ask for or drop
 * device-admin rights for SecurityDeviceAdminReceiver, and query the PackageManager about
 * packages. openStorePage relies on hasPackage to pick which store app receives its intent. The
 * package checks turn a failed lookup into false instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.security.protection.antivirusfree.receiver.SecurityDeviceAdminReceiver;

public class AppLauncher{
	public static void openAppSettings(Activity activity) {
		if (activity == null)
			return;

		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// The package: URI aims the details screen at this app's own package, so the user lands on
		// its permission and storage page.
		i.setData(Uri.parse("package:" + activity.getPackageName()));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(i);
	}

	public static void openStorePage(Context context, String packagename) {
        // A null or empty package name returns quietly with nothing launched.
        if (TextUtils.isEmpty(packagename)) {
            return;
        }
        Intent goToStore = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppLauncher.hasPackage("com.android.vending", context)) {
            goToStore.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            goToStore.setData(Uri.parse("market://details?id=" + packagename));
        } else if (AppLauncher.hasPackage("com.google.market", context)) {
            goToStore.setClassName("com.google.market", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            goToStore.setData(Uri.parse("market://details?id=" + packagename));
        } else {

            goToStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
        }
        // If the chosen component can't be started, the method tries once more with the https URL
        // and no named component; an exception from that second start is not caught and reaches
        // the caller.
        try {
            context.startActivity(goToStore);
        } catch (Exception e){
            goToStore = new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
            context.startActivity(goToStore);
            e.printStackTrace();
        }
    }

    /**
     * Any exception, not only NameNotFoundException, is read as not installed.
     */
    public static boolean isChromeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.chrome",
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only NameNotFoundException becomes false; any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


	/**
	 * activity must not be null; the intent opens the system prompt, and the grant takes effect
	 * only if the user accepts it there.
	 */
	public static void requestDeviceAdmin(Activity activity) {
        Intent newIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        newIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                new ComponentName(activity, SecurityDeviceAdminReceiver.class));
        newIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin");
        activity.startActivity(newIntent);
    }

	/**
	 * Returns false both for a disabled package and for one that isn't found, the latter after
	 * printing the stack trace.
	 */
	public static boolean isAppEnabled(String packageName, Context context) {
		boolean enabled = false;
		ApplicationInfo info = null;
		try {

			// the second parameter is a constant field in PackageManager.
			info = context.getPackageManager().getApplicationInfo(packageName, 0);

			enabled = info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return enabled;
	}

	/**
	 * Drops the grant made through requestDeviceAdmin, naming the same receiver component so the
	 * system matches the active admin.
	 */
	public static void removeDeviceAdmin(Activity activity) {
        DevicePolicyManager mDPM = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminName = new ComponentName(activity, SecurityDeviceAdminReceiver.class);
        mDPM.removeActiveAdmin(adminName);
    }

    public static boolean hasPackage(String packageName, Context context)
    {
        try
        {
            // The flag widens the lookup to packages removed with their data kept, so this can
            // report true where isPackageInstalled reports false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            if (packageInfo != null)
            {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

}
