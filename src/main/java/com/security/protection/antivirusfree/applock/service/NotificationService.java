/*
 * Accessibility service that watches window-state changes and passes the package of each newly
 * shown activity to AppLockPlusService. For the default launcher it calls onPackageSwitched
 * directly; for any other app it starts that service with the package as an extra. The
 * "enableService" boolean preference gates the work and is read again on each event, on connect
 * and on destroy. The static connected flag is set true on connect and on each handled event, and
 * false on destroy. isAccessibilityEnabled reads the system settings to tell whether this service
 * is switched on.
 */
package com.security.protection.antivirusfree.applock.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import unnamed.AppUtils;
import unnamed.BooleanPrefs;
import unnamed.InstalledApps;

public class NotificationService extends AccessibilityService {

    /**
     * Process-wide flag that other code can read; in this file it is written on connect, on each
     * handled event and on destroy.
     */
    public static boolean connected = false;

    /**
     * Returns null when the component does not resolve to an activity, so a non-null result
     * separates real activities from other window classes such as dialogs or views.
     */
    private ActivityInfo getActivityInfo(ComponentName componentName)
    {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = getPackageManager().getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return activityInfo;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // Builds the "package/fully.qualified.Class" form in which the enabled-services setting
        // lists each service, e.g. "com.example/com.example.Svc".
        final String service = context.getPackageName() + "/" + NotificationService.class.getCanonicalName();
        boolean accessibilityFound = false;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            //check Settings have something about AccessibilityService
            int accessibilityEnabled = Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED);

            TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            // When accessibility is off globally the service list is not read, and the method
            // returns false.
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(
                        contentResolver,
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                // The setting can be null when no service has ever been enabled.
                if (settingValue != null) {
                    stringColonSplitter.setString(settingValue);
                    // The setting is a colon-separated list of components, and entries are
                    // compared ignoring case, so the first match returns true.
                    while (stringColonSplitter.hasNext()) {
                        String accessibilityService = stringColonSplitter.next();
                        if (accessibilityService.equalsIgnoreCase(service)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            // A missing ACCESSIBILITY_ENABLED setting is treated as not enabled.
            accessibilityFound = false;
        }

        return accessibilityFound;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window changes matter here; onServiceConnected also limits delivery to this event
        // type.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return;

        boolean enableservice = BooleanPrefs.getBoolean(getApplicationContext(), "enableService", false);
        if (!enableservice) return;

        try {
            final Context context = getApplicationContext();

            // The lock service is stopped on every handled event, and onDestroy starts it again
            // when the feature is on.
            AppUtils.stopLockService(getApplicationContext());
            connected = true;

            // A null package or class name throws here, and the catch below absorbs it, so that
            // event is ignored.
            String packageName = event.getPackageName().toString();
            String cls = event.getClassName().toString();
            // Skips empty names and the package AppLockPlusService already reports as foreground,
            // so repeated events from the same app do not trigger it again.
            if (TextUtils.isEmpty(packageName) || packageName.equals(AppLockPlusService.foregroundPackage))
                return;

            if (InstalledApps.getInstance(context).isDefaultLauncher(packageName)) {
                // Only window classes that resolve to real activities count as an app switch.
                if (getActivityInfo(new ComponentName(packageName, cls)) != null) {
                    AppLockPlusService.onPackageSwitched(context, packageName);
                }
            } else {
                if (getActivityInfo(new ComponentName(packageName, cls)) != null) {
                    // The package travels to AppLockPlusService in the "extras_package_name"
                    // extra.
                    Intent intent = new Intent(this, AppLockPlusService.class);
                    intent.putExtra("extras_package_name", packageName);
                    startService(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        try {
            connected = true;
            // Starts AppLockPlusService as soon as the system binds this service, if the feature
            // is on.
            boolean enableservice = BooleanPrefs.getBoolean(getApplicationContext(), "enableService", false);
            if (enableservice)
                this.startService(new Intent(this.getApplicationContext(), AppLockPlusService.class));

            // Set the type of events that this service wants to listen to.  Others
            // won't be passed to this service.
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // Limits delivered events to window-state changes; these settings take effect through
            // setServiceInfo below.
            info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            // FLAG_INCLUDE_NOT_IMPORTANT_VIEWS exists only from API 16, so it is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            setServiceInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so readers see the service as gone before the lock service takes over.
        connected = false;
        boolean enableservice = BooleanPrefs.getBoolean(getApplicationContext(), "enableService", false);
        // When the feature is on, AppLockPlusService and the lock service are started again so
        // locking can continue without this accessibility service.
        if (enableservice) {
            this.startService(new Intent(this.getApplicationContext(), AppLockPlusService.class));
            AppUtils.startLockService(getApplicationContext());
        }
    }
}
