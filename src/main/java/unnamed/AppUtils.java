/*
 * Static helpers for an app-lock feature. They start and stop a lock service and its periodic
 * polling, schedule a one-shot relock broadcast, read and write system settings for rotation and
 * screen timeout, tint the status and navigation bars, sort app lists, and check the platform
 * level and usage-stats access. No state is kept between calls; everything goes through the
 * Context or Activity passed in. Start and stop pick the same path by API level, so
 * stopLockService undoes the polling that startLockService set up. scheduleRelock and
 * cancelRelockAlarm build identical broadcast PendingIntents, so the cancel matches the alarm that
 * was set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Window;
import android.view.WindowManager;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.applock.receiver.RelockReceiver;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;
import com.security.protection.antivirusfree.applock.service.NotificationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppUtils {

    /**
     * Hue and saturation are kept and the HSV value is scaled by 0.7, so pure white (value 1.0)
     * becomes a grey of value 0.7. The one-argument HSVToColor sets alpha to 0xFF, so the result
     * is opaque.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Maps the preference codes "3" to "8" to milliseconds. For example, "6" gives 300 * 1000 =
     * 300000, which is five minutes. Any other code, such as "1" or "2", yields 0, and a null
     * argument throws because equals is called on it.
     */
    public static int getTimeoutMillis(String prefValue) {
        if (prefValue.equals("3")) return 30 * 1000;
        if (prefValue.equals("4")) return 60 * 1000;
        if (prefValue.equals("5")) return 120 * 1000;
        if (prefValue.equals("6")) return 300 * 1000;
        if (prefValue.equals("7")) return 600 * 1000;
        if (prefValue.equals("8")) return 30 * 60 * 1000;
        return 0;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, so the caller shares it. Other drawables
     * are drawn onto a new ARGB_8888 bitmap of their intrinsic size, or onto a 1x1 bitmap when
     * either intrinsic dimension is not positive. Drawing also resets the drawable's bounds to
     * that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 ?
                Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Takes a color resource id, not an ARGB value. It does nothing for a null activity or below
     * Lollipop, where the bar color setters do not exist.
     */
    @SuppressLint("InlinedApi")
    public static void applyWindowColor(Activity activity, @ColorRes int color) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowColorRes(activity, color);
        }
    }

    public static void startLockService(Context context) {
        // The service itself must run for the broadcast below to reach it.
        if (!AntiVirusApplication.isServiceRunning(context, AppLockPlusService.class)) {
            context.startService(new Intent(context, AppLockPlusService.class));
        }
        // Polling starts only when NotificationService.connected is false. On 5.1 and later it is
        // started by a broadcast; earlier, a repeating RTC alarm restarts AppLockPlusService with
        // "action_alarm_receiver", first firing now and then every 150 ms.
        if (!NotificationService.connected) {
            if (isLollipopMr1OrLater()) {
                Intent intent = new Intent();
                intent.setAction("action_start_schedule_51");
                context.sendBroadcast(intent);
            } else {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, AppLockPlusService.class);
                alarmIntent.setAction("action_alarm_receiver");
                // Request code 0 and flags 0 are rebuilt identically in stopLockService, so its
                // cancel matches this alarm.
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 150, PendingIntent.getService(context, 0, alarmIntent, 0));
            }
        }
    }

    /**
     * Any earlier relock alarm is cancelled before the new one is set, so at most one is pending.
     * For example, a timeout of 60000 fires RelockReceiver about a minute after the call. An RTC
     * alarm does not wake the device, so delivery can wait until it is awake.
     */
    public static void scheduleRelock(Context context, long timeout) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RelockReceiver.class);
        intent.setAction("action_alarm_receiver");

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(alarmIntent);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + timeout, alarmIntent);

    }

    /**
     * Both API paths apply the same al_primary_color state list: the platform tint on Lollipop and
     * later, the AppCompat support tint before that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void tintRadioButtons(@NonNull Context context, AppCompatRadioButton... radioButtons) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.al_primary_color);
        for (AppCompatRadioButton radioButton : radioButtons) {
            if (isLollipopOrLater()) radioButton.setButtonTintList(colorStateList);
            else radioButton.setSupportButtonTintList(colorStateList);
        }
    }

    /**
     * Sorts in place, ignoring case, so "camera" and "Camera" compare equal. A null name throws.
     */
    public static void sortAppsByName(ArrayList<ModelApp> apps) {
        Collections.sort(apps, new Comparator<ModelApp>() {
            @Override
            public int compare(ModelApp o1, ModelApp o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressLint("InlinedApi")
    public static void applyWindowColorValue(Activity activity, @ColorInt int color) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowColorInt(activity, color);
        }
    }

    /**
     * Mirrors the polling setup in startLockService, using a stop broadcast on 5.1 and later or
     * cancelling the matching alarm before that. AppLockPlusService itself is not stopped here.
     */
    public static void stopLockService(Context context) {
        if (isLollipopMr1OrLater()) {
            Intent intent = new Intent();
            intent.setAction("action_stop_schedule_51");
            context.sendBroadcast(intent);
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, AppLockPlusService.class);
            alarmIntent.setAction("action_alarm_receiver");
            alarmManager.cancel(PendingIntent.getService(context, 0, alarmIntent, 0));
        }
    }

    /**
     * The operands are swapped so that true sorts first and locked apps lead. Collections.sort is
     * stable, so calling sortAppsByName first leaves each group in name order.
     */
    public static void sortAppsByLockState(ArrayList<ModelApp> apps) {
        Collections.sort(apps, new Comparator<ModelApp>() {
            @Override
            public int compare(ModelApp o1, ModelApp o2) {
                return ((Boolean) o2.isLocked()).compareTo(o1.isLocked());
            }
        });
    }

    public static boolean isLollipopMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Returns 0 if the app's own package cannot be looked up.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Color.TRANSPARENT (0) turns on the translucent status flag, and any other color clears it.
     * Both bars get the darkened color; for 0 that is opaque black, because darkenColor drops
     * alpha.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private static void applyWindowColorInt(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (color == Color.TRANSPARENT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setStatusBarColor(darkenColor(color));
            window.setNavigationBarColor(darkenColor(color));
        }
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Same steps as applyWindowColorInt, except the argument is a resource id. It is compared with
     * the id of android.R.color.transparent and resolved through Resources.getColor before being
     * darkened.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private static void applyWindowColorRes(Activity activity, @ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (color == android.R.color.transparent) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setStatusBarColor(darkenColor(activity.getResources().getColor(color)));
            window.setNavigationBarColor(darkenColor(activity.getResources().getColor(color)));
        }
    }

    /**
     * Writing Settings.System needs the WRITE_SETTINGS permission. Unlike the screen-timeout
     * writers, this call is not wrapped in a try block.
     */
    public static void enableAutoRotation(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    public static void disableAutoRotation(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * An absent setting counts as disabled; only the stored value 1 counts as enabled.
     */
    public static boolean isAutoRotationEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes back the timeout kept under "key_pref_screen_time_old", defaulting to 30000 ms. Any
     * failure, such as a missing write permission, is swallowed.
     */
    public static void applyScreenTimeout(Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, IntPrefs.getInt(context, "key_pref_screen_time_old", 30 * 1000));
        } catch (Exception e) {
        }
    }

    /**
     * 12 * 60 * 60 * 1000 = 43200000 ms, which is twelve hours. Failures are ignored.
     */
    public static void setScreenTimeoutMax(Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 12 * 60 * 60 * 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Yields 0 when the setting is absent.
     */
    public static int getScreenTimeout(Context context) {
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
        }
        return screenOffTime;
    }

    /**
     * Rebuilds the PendingIntent of scheduleRelock (same receiver, action and request code 0), so
     * this cancels that alarm.
     */
    public static void cancelRelockAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RelockReceiver.class);
        intent.setAction("action_alarm_receiver");
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    /**
     * Asks AppOps about usage-stats access for this app's own uid. Only MODE_ALLOWED counts as
     * granted, so MODE_DEFAULT and a failed package lookup both yield false.
     */
    @SuppressLint("NewApi")
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return granted;
    }

    /**
     * Only the platform level is checked, API 19 and up.
     */
    public static boolean isKitKatOrLater(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}
