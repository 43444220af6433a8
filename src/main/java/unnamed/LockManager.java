/*
 * Opens the lock and unlock screens according to the stored unlockType preference: 0 means the
 * pattern screen, 1 the classic password screen, and other values start nothing from the show and
 * launch methods. Activity variants use startActivityForResult with request codes 1000 to 1005 so
 * the caller can tell which flow returned; package variants start a new task with the locked
 * package name attached. lockApp prefers handing the check to LockServices and falls back to those
 * package variants. Stored values go through Integer.parseInt, so a non-numeric unlockType throws
 * NumberFormatException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.ActivityClassicPassword;
import com.security.protection.antivirusfree.applock.ActivityLockPattern;
import com.security.protection.antivirusfree.applock.service.LockServices;
import com.security.protection.antivirusfree.applock.service.NotificationService;

public class LockManager {
	public static int overlayWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;

	public static int notificationId = 222562312;
	
	public static LockManager instance = null;

	// launch the create-lock activity for the stored unlock type
	public static void promptUnlock(Activity activity) {

		launchLockWithLevel(
				activity,
				Integer.parseInt(StringPrefs.getStringPref(activity, "unlockType", "0")),
				false, -1);
	}

	/**
	 * Same create flows as launchLockWithLevel but without extra_level and with request codes 1004
	 * (pattern) and 1005 (password).
	 */
	public static void launchSetPassword(Activity activity, int unlockType) {

		if (unlockType == 0) {

			Intent intent = new Intent(LockPatternScreen.ACTION_CREATE_PATTERN, null,
					activity, ActivityLockPattern.class);
			intent.putExtra("extra_accept_back", true);
			activity.startActivityForResult(intent, 1004);
		} else if (unlockType == 1) {

			Intent intent = new Intent(activity, ActivityClassicPassword.class);
			intent.putExtra("create_password", true);
			intent.putExtra("extra_accept_back", true);
			activity.startActivityForResult(intent, 1005);
		}
	}

	/**
	 * Starts the create flow carrying level in extra_level; results come back under 1000 for
	 * pattern and 1001 for password.
	 */
	public static void launchLockWithLevel(Activity activity, int unlockType,
			boolean onlyCreate, int level) {

		if (unlockType == 0) {

			Intent intent = new Intent(LockPatternScreen.ACTION_CREATE_PATTERN, null,
					activity, ActivityLockPattern.class);
			intent.putExtra("extra_accept_back", true);
			intent.putExtra("extra_level", level);
			activity.startActivityForResult(intent, 1000);
		} else if (unlockType == 1) {

			Intent intent = new Intent(activity, ActivityClassicPassword.class);
			intent.putExtra("create_password", true);
			intent.putExtra("extra_level", level);
			intent.putExtra("extra_accept_back", true);
			activity.startActivityForResult(intent, 1001);
		}
	}

	public static void lockApp(Context context, String packageName,
			boolean widgetOnOff, boolean lockscreen) {
		// Read first because both the service path and the direct fallback branch on it.
		int unlockType = Integer.parseInt(StringPrefs.getStringPref(context, "unlockType", "0"));

		// The service path needs the lock service enabled, JellyBean or later, a connected
		// NotificationService and a stored keyPassword. Otherwise the unlock activity is started
		// directly (once a keyPassword is stored).
		if (!AntiVirusApplication.serviceLockDisabled && AppUtils.isJellyBeanOrLater()
				&& (NotificationService.connected)
				&& !TextUtils.isEmpty(StringPrefs.getStringPref(context, "keyPassword", null))) {

            LockServices.stopIfRunning(context);
			Intent service = new Intent(context, LockServices.class);
			service.putExtra("extras_package_name", packageName);

			// Type 1 and any unknown type both ask the service for the password check; only type 0
			// gets the pattern action, the stored pattern and the invisible-mode flag.
			if (unlockType == 1) {

				service.putExtra("extra_password", true);
			} else if (unlockType == 0) {

				service.setAction(LockPatternScreen.ACTION_COMPARE_PATTERN);
				service.putExtra(LockPatternScreen.EXTRA_PATTERN,
                        StringPrefs.getStringPref(context, "keyPassword", null).toCharArray());
				service.putExtra(LockPatternScreen.EXTRA_PATTERN_INVISIBLE, BooleanPrefs
						.getBoolean(context, "invisibleMode", false));
			} else {

				service.putExtra("extra_password", true);
			}
			context.startService(service);
		} else
			// if notification not working we just launch the lock activity from here
            if (!TextUtils.isEmpty(StringPrefs.getStringPref(context, "keyPassword", null))) {

                // Reached only when the service path is unavailable; unknown unlock types fall
                // through with nothing shown.
                if (unlockType == 0) {
                    showPatternUnlockForPackage(context, packageName, widgetOnOff, lockscreen);
                } else if (unlockType == 1) {

                    showPasswordUnlockForPackage(context, packageName, widgetOnOff,
                            lockscreen);
                }
            }
	}

	public static void showUnlock(Activity activity) {
		// Picks the in-app unlock screen; unknown types start nothing.
		int unlockType = Integer.parseInt(
				StringPrefs.getStringPref(activity, "unlockType", "0"));

		if (unlockType == 0) {
			showPatternUnlock(activity);
		} else if (unlockType == 1) {
			showPasswordUnlock(activity);
		}
	}

	public static void showUnlockForPackage(Context context, String packageName,
			boolean widgetOnOff, boolean lockscreen) {
		int unlockType = Integer.parseInt(
				StringPrefs.getStringPref(context, "unlockType", "0"));

		// Without a stored keyPassword there is nothing to compare against, so no screen is
		// opened.
		if (!TextUtils.isEmpty(StringPrefs.getStringPref(context, "keyPassword", null))) {

			if (unlockType == 0) {

				showPatternUnlockForPackage(context, packageName, widgetOnOff, lockscreen);
			} else if (unlockType == 1) {

				showPasswordUnlockForPackage(context, packageName, widgetOnOff,
						lockscreen);
			}
		}
	}

	public static void showPatternUnlock(Activity activity) {

		Intent intent = new Intent(LockPatternScreen.ACTION_COMPARE_PATTERN,
				null, activity, ActivityLockPattern.class);
		// Defaults to an empty string and the screen opens only when a password is stored;
		// CLEAR_TOP clears activities above an existing instance, and the result returns under
		// 1002.
		String pwd = StringPrefs.getStringPref(activity, "keyPassword", "");
		char[] password = pwd.toCharArray();

		if (!TextUtils.isEmpty(pwd)) {
			intent.putExtra(LockPatternScreen.EXTRA_PATTERN, password);
			intent.putExtra(LockPatternScreen.EXTRA_PATTERN_INVISIBLE, BooleanPrefs
					.getBoolean(activity, "invisibleMode", false));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivityForResult(intent, 1002);
		}
	}

	public static void showPatternUnlockForPackage(Context context,
			String packageName, boolean widgetOnOff, boolean lockscreen) {
		Intent intent = new Intent(LockPatternScreen.ACTION_COMPARE_PATTERN,
				null, context, ActivityLockPattern.class);
		// Precondition: keyPassword must be stored, as both callers check, since toCharArray is
		// called on the result.
		String pwd = StringPrefs.getStringPref(context, "keyPassword", null);
		char[] password = pwd.toCharArray();

		intent.putExtra(LockPatternScreen.EXTRA_PATTERN, password);
		intent.putExtra(LockPatternScreen.EXTRA_PATTERN_INVISIBLE, BooleanPrefs
				.getBoolean(context, "invisibleMode", false));
		intent.putExtra("extras_package_name", packageName);

		// The optional flags are put only when true, so the receiving screen sees them absent
		// rather than false.
		if (widgetOnOff)
			intent.putExtra("extras_widget_on_off", true);

		if (lockscreen)
			intent.putExtra("extras_lockscreen", true);
		// FLAG_ACTIVITY_NEW_TASK is needed because context may be a service or receiver rather
		// than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	// show password unlock
	public static void showPasswordUnlock(Activity activity) {

		Intent intent = new Intent(activity, ActivityClassicPassword.class);
		intent.putExtra("extra_password", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Carries no stored password; the result comes back under request code 1003.
		activity.startActivityForResult(intent, 1003);
	}

	public static void showPasswordUnlockForPackage(Context context,
			String packageName, boolean widgetOnOff, boolean lockscreen) {

		// Mirrors showPatternUnlockForPackage for the password screen, without reading keyPassword
		// itself.
		Intent intent = new Intent(context, ActivityClassicPassword.class);
		intent.putExtra("extra_password", true);
		intent.putExtra("extras_package_name", packageName);

		if (widgetOnOff)
			intent.putExtra("extras_widget_on_off", true);

		if (lockscreen)
			intent.putExtra("extras_lockscreen", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
}
