/*
 * Tracks which app is in the foreground and calls LockManager.lockApp when a package marked locked
 * in AppLockDb comes to the front. The package arrives in one of two ways: as an extra to
 * onStartCommand, or from a 150 ms timer that reads it from running tasks, process state, usage
 * stats or ForegroundProcessReader. checkCurrentPackage compares it with the static
 * foregroundPackage and, only on a change, applies the Bluetooth, Wi‑Fi and location exceptions
 * and switches auto-rotation and screen timeout for listed apps. One receiver handles screen,
 * Bluetooth and this app's own control broadcasts, refreshing the cached condition flags and app
 * lists that the check reads. The "enableProtect" and "key_request_relock" preferences, shared
 * with RelockReceiver, decide when protection is re-armed after a switch or a screen-off.
 */
package com.security.protection.antivirusfree.applock.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.applock.MainLockActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import unnamed.AppLockDb;
import unnamed.BooleanPrefs;
import unnamed.IntPrefs;
import unnamed.InstalledApps;
import unnamed.LockManager;
import unnamed.StringPrefs;
import unnamed.ForegroundProcessReader;
import unnamed.AppUtils;

public class AppLockPlusService
        extends Service {
    /**
     * Package last accepted as foreground. "none" matches no real package, so the next check
     * treats whatever is on screen as a switch. It is static so that onPackageSwitched and the
     * screen-off handler can reset it.
     */
    public static String foregroundPackage = "none";
    /**
     * Read by checkCurrentPackage and cleared to null by every check that gets past its first
     * guard, so it exempts at most one return to the unlocked app.
     */
    public static String lastUnlockedPackage;
    /**
     * When true, getForegroundPackage reads ForegroundProcessReader instead of UsageStatsManager.
     * It is loaded once in onCreate from "key_not_found_access".
     */
    private static boolean accessNotFound = false;
    private static ActivityManager activityManager;
    /**
     * Package names owning a MAIN/LAUNCHER activity. The HashSet collapses duplicates, and the set
     * is rebuilt from empty on each loadLauncherPackages call.
     */
    private static HashSet<String> launcherPackages = new HashSet();
    /**
     * One instance is registered twice in onCreate, once for system actions and once for this
     * app's permission-guarded actions. Each action is tested in its own if, so every block whose
     * action matches runs.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Screen on restarts the lock service when the user has it enabled, then asks the
            // runtime to trim this process's memory.
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                if (BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "enableService", false)) {
                    AppUtils.startLockService(AppLockPlusService.this.getApplicationContext());
                }
                AppLockPlusService.this.trimMemory();
            }


            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                // While the lock overlay is up, the tracked package is kept. Otherwise it is reset
                // so the app visible after the device wakes is checked as a fresh switch.
                if (!LockServices.isRunning) {
                    AppLockPlusService.foregroundPackage = "none";
                }

                AppUtils.stopLockService(context);
                // Default "2". Values 1 and 2 always re-arm protection at screen-off, while values
                // above 2 re-arm it only if a relock was requested. A non-numeric stored value
                // makes parseInt throw.
                int mRelock = Integer.parseInt(StringPrefs.getStringPref(context, "relock", "2"));
                if (mRelock == 1 || mRelock == 2 || (mRelock > 2 && BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "key_request_relock", false))) {
                    BooleanPrefs.setBoolean(context, "enableProtect", true);
                }

            }
            if (intent.getAction().equals("action_start_stop_notification")) {


                // The foreground notification is shown only when both the service and
                // "showNotification" are enabled; in every other case the service leaves
                // foreground state and its notification is removed.
                if (!BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "enableService", false)) {

                    AppLockPlusService.this.stopForeground(true);
                } else if (BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "showNotification", false)) {
                    AppLockPlusService.this.showForegroundNotification();
                } else {
                    AppLockPlusService.this.stopForeground(true);
                }
            }
            if ((intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) && (!intent.getBooleanExtra("connected", false))) {
            }
            if (intent.getAction().equals("action_screen_rotation")) {


                if (intent != null) {
                    // Type 0 reloads the auto-rotation list and any other type reloads the
                    // screen-timeout list, replacing the old list object instead of mutating it.
                    if (intent.getExtras().getInt("extras_type_screen_rotation") == 0) {
                        AppLockPlusService.this.rotationApps = new ArrayList();
                        AppLockPlusService.this.rotationApps.addAll(AppLockPlusService.this.lockStore.getPackagesByType(AppLockPlusService.this.getApplicationContext(), 0));
                    } else {
                        AppLockPlusService.this.timeOffApps = new ArrayList();
                        AppLockPlusService.this.timeOffApps.addAll(AppLockPlusService.this.lockStore.getPackagesByType(AppLockPlusService.this.getApplicationContext(), 1));
                    }
                }
            }
            if (intent.getAction().equals("action_on_off_wifi_location")) {
                // Refreshes the three condition flags that checkCurrentPackage reads, so that
                // toggles made in settings take effect without restarting the service.
                AppLockPlusService.this.locationEnabled = BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "enableLocation", false);
                AppLockPlusService.this.wifiEnabled = BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "enableWifi", false);
                AppLockPlusService.this.bluetoothEnabled = BooleanPrefs.getBoolean(AppLockPlusService.this.getApplicationContext(), "enableBluetooth", false);
            }


            if ("action_start_schedule_51".equals(intent.getAction())) {
                AppLockPlusService.this.startPolling();
            }
            if ("action_stop_schedule_51".equals(intent.getAction())) {
                AppLockPlusService.this.stopPolling();
            }
            // The address is tracked only while Bluetooth conditions are enabled. Any disconnect
            // event clears it whatever device it concerns. For example, with devices A and B
            // connected, disconnecting B clears A's address too.
            if (("android.bluetooth.device.action.ACL_CONNECTED".equals(intent.getAction())) || ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(intent.getAction())) || ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(intent.getAction()))) {
                if (AppLockPlusService.this.bluetoothEnabled) {
                    BluetoothDevice mBtDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    if (mBtDevice != null) {
                        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(intent.getAction())) {
                            AppLockPlusService.this.bluetoothAddress = mBtDevice.getAddress();
                        } else {
                            AppLockPlusService.this.bluetoothAddress = null;
                        }
                    }
                }
            }
            if ("com.android.systemui.TOGGLE_RECENTS".equals(intent.getAction())) {
            }
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            }
        }
    };
    /**
     * Address of the last ACL-connected device, or null when none is known. It is compared against
     * saved addresses by isBluetoothMatched.
     */
    private String bluetoothAddress;
    private String componentName;
    private ConnectivityManager connectivityManager;
    private boolean locationEnabled;
    private String lastPackage;
    private AppLockDb lockStore;
    private boolean bluetoothEnabled;
    /**
     * Re-read from "enableProtect" on each check of a locked app.
     */
    private boolean protectEnabled;
    /**
     * Packages from lockStore type 0, for which auto-rotation is turned off while they are in
     * front.
     */
    private ArrayList<String> rotationApps = new ArrayList();
    /**
     * Packages from lockStore type 1, for which the screen timeout is raised to the maximum while
     * they are in front.
     */
    private ArrayList<String> timeOffApps = new ArrayList();
    private Timer timer;
    private WifiManager wifiManager;
    private boolean wifiEnabled;

    public AppLockPlusService() {
        this.bluetoothAddress = null;
    }

    /**
     * A null or empty query result leaves the set empty.
     */
    public static void loadLauncherPackages(Context context) {
        launcherPackages.clear();
        Intent mIntent = new Intent("android.intent.action.MAIN", null);
        mIntent.addCategory("android.intent.category.LAUNCHER");
        List mResInfos = context.getPackageManager().queryIntentActivities(mIntent, 0);
        if ((mResInfos != null) && (mResInfos.size() > 0)) {
            Iterator mIter = mResInfos.iterator();
            while (mIter.hasNext()) {
                launcherPackages.add(((ResolveInfo) mIter.next()).activityInfo.packageName);
            }
        }
    }

    /**
     * Matches by substring, so any name containing "com.android.systemui" counts, but only while
     * that package itself is marked locked.
     */
    public static boolean isSystemUiForeground(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return (AppLockDb.getInstance(context).isAppLocked("com.android.systemui")) &&
                (packageName.contains("com.android.systemui"));
    }

    /**
     * Requires onCreate to have set the static activityManager first. KitKat and older read the
     * top task directly. Newer releases first scan the running processes; when that list has one
     * entry or fewer, they fall back to usage stats or the process reader.
     */
    public static final String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        List mProcs = activityManager.getRunningAppProcesses();
        if (mProcs.size() > 1) {
            ActivityManager.RunningAppProcessInfo mResInfo = null;
            Field mField = null;
            try {
                // If the hidden field is missing, mField stays null. Each getInt call below then
                // throws inside its own catch, mState stays null, no process matches, and the
                // method returns "".
                mField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Iterator mIter = mProcs.iterator();
                while (mIter.hasNext()) {
                    ActivityManager.RunningAppProcessInfo mInfo = (ActivityManager.RunningAppProcessInfo) mIter.next();
                    // Foreground process whose hidden processState marks it as the top activity
                    if ((mInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) &&
                            (mInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN)) {
                        Integer mState = null;
                        try {
                            mState = mField.getInt(mInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a state value of exactly 2 is accepted; the first process matching
                        // all three tests wins.
                        if ((mState != null) && (mState == 2)) {
                            mResInfo = mInfo;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // This is a process name, which can differ from the package name, for example when it
            // carries a ":suffix" for a secondary process.
            return mResInfo != null ? mResInfo.processName : "";
        }
        String mStr = "";
        if (accessNotFound) {
            // Keeps only dots, letters and digits, so stray whitespace or control bytes from the
            // reader do not break package comparisons.
            mStr = ForegroundProcessReader.readForegroundPackage().replaceAll("[^.a-zA-Z0-9]", "").replaceAll(" ", "");
        } else {
            long mTime = System.currentTimeMillis();
            // Looks back 10 seconds. Interval type 0 is daily buckets; a null result returns "".
            List mStatsList = ((UsageStatsManager) context.getSystemService("usagestats")).queryUsageStats(0, mTime - 10000L, mTime);
            if (mStatsList == null) {
                return mStr;
            }
            SortedMap mMap = new TreeMap();
            Iterator mIter = mStatsList.iterator();
            while (mIter.hasNext()) {
                UsageStats mStats = (UsageStats) mIter.next();
                // Keyed by last-used time, so the map's last key is the newest app. For example, A
                // used at 1000 ms and B at 1500 ms gives B. On equal times the later list entry
                // overwrites the earlier one.
                mMap.put(mStats.getLastTimeUsed(), mStats);
            }
            if ((mMap != null) && (!mMap.isEmpty())) {
                mStr = ((UsageStats) mMap.get(mMap.lastKey())).getPackageName();
            }
        }

        return mStr;
    }

    /**
     * Uses exact set membership, unlike the substring test for system UI. It applies only while
     * the dialer entry is marked locked.
     */
    public static boolean isDialerPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return (AppLockDb.getInstance(context).isAppLocked("mobi.lockdown.dialer")) &&
                (InstalledApps.dialerPackages.contains(packageName));
    }

    /**
     * Any existing timer is cancelled first so that only one polling loop runs. The task stops
     * itself once NotificationService is connected. Exceptions are swallowed inside run because an
     * uncaught one would end the Timer thread and all later polls.
     */
    private void startPolling() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    try {
                        if (NotificationService.connected) {
                            AppLockPlusService.this.stopPolling();
                        } else {
                            AppLockPlusService.this.pollCurrentApp();
                        }
                    } catch (Exception mE) {
                    }
                }
            }, 0L, 150L);
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * With relock 2, every switch re-arms protection. Above 2, a switch re-arms it only once per
     * request and consumes the flag. For example, with "3" and the flag true, protection is
     * enabled and the flag cleared, and later switches do nothing until RelockReceiver sets the
     * flag again. Value 1 re-arms only at screen-off.
     */
    public static void onPackageSwitched(Context context, String packageName) {
        int mRelock;
        foregroundPackage = packageName;

        mRelock = Integer.parseInt(StringPrefs.getStringPref(context, "relock", "2"));
        if (mRelock == 2) {
            BooleanPrefs.setBoolean(context, "enableProtect", true);
        } else if ((mRelock > 2) && (BooleanPrefs.getBoolean(context, "key_request_relock", false))) {
            BooleanPrefs.setBoolean(context, "enableProtect", true);

            BooleanPrefs.setBoolean(context, "key_request_relock", false);
        }
    }

    /**
     * Cancelling leaves the reference in place; startPolling cancels it again, which Timer allows.
     */
    private void stopPolling() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Precondition: lastPackage holds the newly observed package. This app's own package, such as
     * its lock screen, is recorded without any lock, rotation or timeout handling.
     */
    private void checkCurrentPackage(Context context) {
        if ((TextUtils.isEmpty(this.lastPackage)) || (this.lastPackage.equals(context.getPackageName()))) {
            foregroundPackage = context.getPackageName();
            return;
        }
        // back from this app's lock screen to the app just unlocked there: the user is still in it
        if ((!NotificationService.connected) && (context.getPackageName().equals(foregroundPackage)) && (this.lastPackage.equals(lastUnlockedPackage))) {
            foregroundPackage = this.lastPackage;
        }
        // Cleared here so that the unlock exemption covers only the first check after an unlock.
        lastUnlockedPackage = null;
        // No switch means no work, so polling the same app every 150 ms never repeats a lock or a
        // settings change.
        if (this.lastPackage.equals(foregroundPackage)) {
            return;
        }

        if (!NotificationService.connected) {
            // Reaching the default launcher counts as leaving an app, so the relock rules in
            // onPackageSwitched are applied.
            if (InstalledApps.getInstance(context).isDefaultLauncher(this.lastPackage)) {
                onPackageSwitched(context, this.lastPackage);
            }
        }

        if ((!this.lockStore.isAppLocked(this.lastPackage)) && (!isSystemUiForeground(context, this.lastPackage)) && (!isDialerPackage(context, this.lastPackage))) {
            foregroundPackage = this.lastPackage;
        } else {
            // The foreground package is updated before locking, so later polls of the same app
            // return early and lockApp fires once per switch.
            foregroundPackage = this.lastPackage;
            this.protectEnabled = BooleanPrefs.getBoolean(getApplicationContext(), "enableProtect", true);
            if (this.protectEnabled) {
                // With no condition enabled, or with conditions enabled but nothing saved for any
                // of them, the app is always locked.
                if ((!this.locationEnabled) && (!this.wifiEnabled) && (!this.bluetoothEnabled)) {
                    LockManager.lockApp(context, this.lastPackage, false, false);
                } else if ((this.lockStore.getBluetoothList().size() == 0) && (this.lockStore.getWifiList().size() == 0) && (this.lockStore.getCheckedLocations().size() == 0)) {
                    LockManager.lockApp(context, this.lastPackage, false, false);
                } else if (this.bluetoothEnabled) {
                    int mOpValue = Integer.parseInt(StringPrefs.getStringPref(context, "autoBluetooth", String.valueOf(1)));
                    if (mOpValue == 0) {
                        if (isBluetoothMatched()) {
                            LockManager.lockApp(context, this.lastPackage, false, false);
                        }
                    } else {
                        if (isBluetoothMatched()) {
                            foregroundPackage = this.lastPackage;
                        } else {
                            LockManager.lockApp(context, this.lastPackage, false, false);
                        }

                    }
                } else if (this.wifiEnabled) {
                    int mOpValue = Integer.parseInt(StringPrefs.getStringPref(context, "autoWifi", String.valueOf(1)));
                    if (mOpValue == 0) {
                        if (isWifiMatched()) {
                            LockManager.lockApp(context, this.lastPackage, false, false);
                        }
                    } else {
                        if (isWifiMatched()) {
                            foregroundPackage = this.lastPackage;
                        } else {
                            LockManager.lockApp(context, this.lastPackage, false, false);
                        }
                    }
                } else if (this.locationEnabled) {

                    int mOpValue = Integer.parseInt(StringPrefs.getStringPref(context, "autoLocation", String.valueOf(1)));
                    if (mOpValue == 0) {
                        if (isLocationMatched()) {
                            LockManager.lockApp(context, this.lastPackage, false, false);
                        }

                    } else if (isLocationMatched()) {
                        foregroundPackage = this.lastPackage;
                    } else {
                        LockManager.lockApp(context, this.lastPackage, false, false);
                    }
                }
            }
        }

        // Remembering the change in a preference lets rotation be restored only if this code
        // turned it off, even after the service is recreated.
        if ((this.rotationApps != null) && (this.rotationApps.size() > 0)) {
            if (this.rotationApps.indexOf(this.lastPackage) != -1) {
                if (AppUtils.isAutoRotationEnabled(context)) {
                    BooleanPrefs.setBoolean(context, "key_pref_state_rotate", true);

                    AppUtils.disableAutoRotation(context);
                }
            } else if (BooleanPrefs.getBoolean(context, "key_pref_state_rotate", false)) {
                AppUtils.enableAutoRotation(context);

                BooleanPrefs.setBoolean(context, "key_pref_state_rotate", false);
            }
        }
        // The flag guards the saved timeout: moving between two listed apps returns at the next
        // check and keeps the original value instead of saving the maximum over it.
        if ((this.timeOffApps != null) && (this.timeOffApps.size() > 0)) {
            if (this.timeOffApps.indexOf(this.lastPackage) != -1) {
                if (BooleanPrefs.getBoolean(context, "key_pref_state_time_off", false)) {
                    return;
                }
                BooleanPrefs.setBoolean(context, "key_pref_state_time_off", true);

                IntPrefs.setInt(context, "key_pref_screen_time_old", AppUtils.getScreenTimeout(context));

                AppUtils.setScreenTimeoutMax(context);
            } else if (BooleanPrefs.getBoolean(context, "key_pref_state_time_off", false)) {
                AppUtils.applyScreenTimeout(context);
                BooleanPrefs.setBoolean(context, "key_pref_state_time_off", false);
            }
        }
    }

    private boolean isWifiMatched() {
        String mName = getCurrentSsid(getApplicationContext());
        // Not being on Wi‑Fi yields "", which never matches.
        return (!TextUtils.isEmpty(mName)) && (this.lockStore.isWifiSsidSaved(mName));
    }

    private boolean isBluetoothMatched() {
        return (!TextUtils.isEmpty(this.bluetoothAddress)) && (this.lockStore.isBluetoothAddressSaved(this.bluetoothAddress));
    }

    /**
     * This reads only the "is_location" preference and whether any location is checked; no
     * position is computed here.
     */
    private boolean isLocationMatched() {
        return (this.lockStore.getCheckedLocations().size() > 0) && (BooleanPrefs.getBoolean(getApplicationContext(), "is_location", false));
    }

    /**
     * The title is the custom text, or the app name when none is set. Minimum priority keeps the
     * notification low in the shade, and failures are ignored.
     */
    @SuppressLint({"NewApi"})
    private void showForegroundNotification() {
        try {
            Notification mNotification = new NotificationCompat.Builder(getApplicationContext()).setContentTitle(StringPrefs.getStringPref(getApplicationContext(), "keyCustomText", getString(R.string.app_name))).setContentText(getString(R.string.service_run)).setSmallIcon(R.mipmap.ic_launcher).build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNotification.priority = Notification.PRIORITY_MIN;
            }
            startForeground(1, mNotification);
        } catch (Exception mE) {
        }
    }

    /**
     * Tapping the notification opens MainLockActivity in a new, cleared task with its parent
     * stack. It uses id 4 so it does not replace the foreground notification, which uses id 1.
     */
    private void showOptimizeNotification() {
        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setAutoCancel(true);
            Intent mIntent = new Intent(getApplicationContext(), MainLockActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TaskStackBuilder mTaskBuilder = TaskStackBuilder.create(getApplicationContext());
            mTaskBuilder.addParentStack(MainLockActivity.class);
            mTaskBuilder.addNextIntent(mIntent);
            mBuilder.setContentIntent(mTaskBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setContentTitle(getString(R.string.optimize_lock_apps));
            mBuilder.setContentText(getString(R.string.optimize_lock_apps_sum));
            ((NotificationManager) getSystemService("notification")).notify(4, mBuilder.build());
        } catch (Exception mE) {
        }
    }

    /**
     * Synchronized with onStartCommand so that the timer thread and the main thread never
     * interleave on lastPackage. Nothing runs while "key_wellcome" is true or missing.
     */
    public synchronized void pollCurrentApp() {
        if (BooleanPrefs.getBoolean(getApplicationContext(), "key_wellcome", true)) {
            return;
        }
        this.lastPackage = getForegroundPackage(getApplicationContext());
        checkCurrentPackage(getApplicationContext());
    }

    // Calls the hidden IApplicationThread.scheduleTrimMemory on this process through reflection
    public void trimMemory() {
        try {
            Class mActivityThreadClz = Class.forName("android.app.ActivityThread");
            Class mThreadClz = Class.forName("android.app.IApplicationThread");
            Method mMethod1 = mActivityThreadClz.getMethod("currentActivityThread");
            Method mMethod2 = mActivityThreadClz.getMethod("getApplicationThread");
            Method mMethod3 = mThreadClz.getMethod("scheduleTrimMemory", Integer.TYPE);
            mMethod3.invoke(mMethod2.invoke(mMethod1.invoke(null)), Integer.valueOf(ComponentCallbacks2.TRIM_MEMORY_COMPLETE));
        } catch (NoSuchMethodError mError) {
            mError.printStackTrace();
        } catch (Throwable mThrow) {
            mThrow.printStackTrace();
        }
    }

    /**
     * The managers are fetched once and cached. The platform returns the SSID wrapped in quotes,
     * so "\"Home\"" becomes "Home" to match saved names.
     */
    public String getCurrentSsid(Context context) {
        if (this.connectivityManager == null) {
            this.connectivityManager = ((ConnectivityManager) context.getSystemService("connectivity"));
        }
        if (!this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return "";
        }
        if (this.wifiManager == null) {
            this.wifiManager = ((WifiManager) context.getSystemService("wifi"));
        }
        return this.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
    }

    /**
     * Start-only service: no binding is offered.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Assigned first because the receiver and every check read lockStore.
        this.lockStore = AppLockDb.getInstance(getApplicationContext());

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.intent.action.SCREEN_ON");
        mFilter.addAction("android.intent.action.SCREEN_OFF");
        mFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        mFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        mFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        mFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        mFilter.addAction("com.android.systemui.TOGGLE_RECENTS");
        mFilter.addAction("android.intent.action.PHONE_STATE");
        mFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Priority affects only the delivery order of ordered broadcasts.
        mFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(this.screenReceiver, mFilter);
        // This app's own actions are taken only from senders holding its signature permission.
        IntentFilter mOwnFilter = new IntentFilter();
        mOwnFilter.addAction("action_app_lock_unlock");
        mOwnFilter.addAction("action_start_stop_notification");
        mOwnFilter.addAction("action_screen_rotation");
        mOwnFilter.addAction("action_on_off_wifi_location");
        mOwnFilter.addAction("action_start_schedule_51");
        mOwnFilter.addAction("action_stop_schedule_51");
        registerReceiver(this.screenReceiver, mOwnFilter, getPackageName() + ".permission.APP_LOCK", null);

        activityManager = (ActivityManager) getSystemService("activity");
        loadLauncherPackages(getApplicationContext());

        // Read once, so a later change takes effect only after the service is recreated.
        accessNotFound = BooleanPrefs.getBoolean(getApplicationContext(), "key_not_found_access", false);
        // Stopping before starting restarts the lock service even if it was already running.
        AppUtils.stopLockService(getApplicationContext());
        AppUtils.startLockService(getApplicationContext());
        if (BooleanPrefs.getBoolean(getApplicationContext(), "showNotification", false)) {
            showForegroundNotification();
        } else {
            stopForeground(true);
        }

        this.rotationApps = this.lockStore.getPackagesByType(getApplicationContext(), 0);

        this.timeOffApps = this.lockStore.getPackagesByType(getApplicationContext(), 1);
        int mCode = AppUtils.getAppVersionCode(getApplicationContext());
        if ((!AntiVirusApplication.skipOptimizeNotice) && (!BooleanPrefs.getBoolean(getApplicationContext(), "key_wellcome", true)) && (AppUtils.isJellyBeanOrLater()) && (mCode >= 88) && (!NotificationService.isAccessibilityEnabled(getApplicationContext()))) {
            showOptimizeNotification();
        }

        // Initial condition flags; later updates come through action_on_off_wifi_location.
        this.locationEnabled = BooleanPrefs.getBoolean(getApplicationContext(), "enableLocation", false);
        this.wifiEnabled = BooleanPrefs.getBoolean(getApplicationContext(), "enableWifi", false);
        this.bluetoothEnabled = BooleanPrefs.getBoolean(getApplicationContext(), "enableBluetooth", false);

    }

    /**
     * unregisterReceiver drops both registrations of the shared receiver. An exception from it is
     * ignored.
     */
    public void onDestroy() {
        super.onDestroy();
        stopPolling();
        try {
            unregisterReceiver(this.screenReceiver);
        } catch (Exception mE) {
        }
    }

    public void onLowMemory() {
        trimMemory();
        super.onLowMemory();
    }

    /**
     * An intent carrying a package name is checked directly without reading the foreground. A
     * START_STICKY restart delivers a null intent, which falls through to a single poll.
     */
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && (intent.hasExtra("extras_package_name"))) {
            this.lastPackage = intent.getExtras().getString("extras_package_name");
            if (intent.hasExtra("extras_component_name")) {
                this.componentName = intent.getExtras().getString("extras_component_name");
            }
            checkCurrentPackage(getApplicationContext());
        } else {
            pollCurrentApp();
        }
        return START_STICKY;
    }
}
