/*
 * Scans apps and settings, keeps the findings, and tells bound clients about them. onCreate must
 * load the rules and create the store and whitelist before updateData, and then starts listening
 * for package and screen-off events. startScan drops skipped packages, gathers problems into one
 * set, replaces the store's contents, refreshes the running-app list and hands everything to the
 * listeners. Install and removal events then change the store one package at a time. The store and
 * whitelist are shared with those events, so every write to them runs under this service's
 * monitor.
 */
package com.security.protection.antivirusfree.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;

import com.security.protection.antivirusfree.AntiVirusApplication;
import com.security.protection.antivirusfree.receiver.PackageBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.AppProblem;
import unnamed.FileUtils;
import unnamed.IconHelper;
import unnamed.MenaceStore;
import unnamed.PackageDatabase;
import unnamed.PackageItem;
import unnamed.PackageListener;
import unnamed.PermissionItem;
import unnamed.Problem;
import unnamed.ProblemChecker;
import unnamed.ProblemFilter;
import unnamed.SafePackages;
import unnamed.ScanUtils;
import unnamed.ScreenOffReceiver;
import unnamed.Whitelist;

/**
 * The long-running monitor: scans the installed apps and the system settings against the rule
 * sets shipped in assets/scan_rules.json, keeps the result in MenaceStore and the ignored items in
 * Whitelist, and checks each app that gets installed.
 */
public class MonitorShieldService extends Service implements PackageListener {
    /**
     * Starting the service with this action makes onStartCommand rerun updateData.
     */
    public static final String ACTION_UPDATE_DATA = "com.security.protection.antivirusfree.ACTION_UPDATE_DATA";
    /**
     * Asset read by loadRules. It holds a "permissions" array of permissionName/dangerous objects
     * and an "activities" array of packageName objects.
     */
    private static final String RULES_FILE = "scan_rules.json";

    /**
     * In startScan, each listener gets every onIssueFound before its onScanFinished.
     * onPackageAdded calls only onIssueFound, and does so directly on the thread that delivered
     * the event.
     */
    public interface ScanListener {
        void onIssueFound(Problem problem);

        void onScanFinished(List<PackageInfo> packageInfos, Set<Problem> problems);
    }

    /**
     * In-process binder: a bound client calls getService to reach this object directly.
     */
    public class ServiceBinder extends Binder {
        public MonitorShieldService getService() {
            return MonitorShieldService.this;
        }
    }

    private final IBinder binder = new ServiceBinder();
    /**
     * Copy-on-write, so a listener can add or remove itself while the posted loop in startScan is
     * walking the list.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Filled once by loadRules in onCreate and only read after that.
     */
    private final Set<PermissionItem> permissionRules = new HashSet<>();
    private final Set<PackageItem> activityRules = new HashSet<>();
    private MenaceStore menaceStore;
    private Whitelist whitelist;
    /**
     * Volatile because startScan swaps in a whole new list on its caller's thread while
     * getAppInfos may run on another. The published list is never changed afterwards.
     */
    private volatile List<AppInfo> appInfos = new ArrayList<>();
    private final ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        loadRules();
        // The store and whitelist must exist before updateData, which reads and writes both.
        menaceStore = new MenaceStore(this);
        whitelist = new Whitelist(this);
        updateData();
        // The listener is static; onDestroy sets it back to null so events stop reaching a dead
        // service.
        PackageBroadcastReceiver.setListener(this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_DATA.equals(intent.getAction())) {
            updateData();
        }
        // After being killed the service is restarted with a null intent, which is why
        // onStartCommand checks for null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        PackageBroadcastReceiver.setListener(null);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    private void loadRules() {
        // A malformed entry throws and is only logged. The rule sets keep whatever was added
        // before it, and scans run with that smaller set.
        try {
            JSONObject rules = new JSONObject(FileUtils.readAsset(this, RULES_FILE));
            JSONArray permissions = rules.getJSONArray("permissions");
            for (int i = 0; i < permissions.length(); ++i) {
                JSONObject rule = permissions.getJSONObject(i);
                permissionRules.add(new PermissionItem(rule.getString("permissionName"), rule.getInt("dangerous")));
            }
            JSONArray activities = rules.getJSONArray("activities");
            for (int i = 0; i < activities.length(); ++i) {
                activityRules.add(new PackageItem(activities.getJSONObject(i).getString("packageName")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the safe list and the ignored apps from PackageDatabase; what they now cover leaves
     * MenaceStore.
     */
    private synchronized void updateData() {
        PackageDatabase database = PackageDatabase.getInstance();
        // This only adds to the safe list, so names loaded earlier stay in it.
        SafePackages.packages.addAll(database.getPackages());
        // Each user-chosen package becomes an AppProblem in the whitelist, and the whitelist is
        // saved once after the loop.
        for (String packageName : database.getUserPackages()) {
            whitelist.add(new AppProblem(packageName));
        }
        whitelist.save();

        // The loop walks a copy, so entries can be removed from the live collection inside it.
        for (Problem problem : new ArrayList<>(menaceStore.getItems())) {
            // Only app problems are checked; system-setting problems stay in the store.
            if (problem.getProblemType() == Problem.ProblemType.AppProblem
                    && isSkipped(((AppProblem) problem).getPackageName())) {
                menaceStore.remove(problem);
            }
        }
        menaceStore.save();
    }

    private synchronized boolean isSkipped(String packageName) {
        // Skipped: this app itself, anything on the safe list, or a package whose AppProblem the
        // whitelist contains. The last check relies on AppProblem equality.
        return packageName.equals(getPackageName())
                || SafePackages.packages.contains(packageName)
                || whitelist.getItems().contains(new AppProblem(packageName));
    }

    public void addScanListener(ScanListener listener) {
        listeners.add(listener);
    }

    public void removeScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs on the caller's thread; the listeners hear the result on the main thread.
     */
    public void startScan() {
        final List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : ProblemChecker.getInstalledPackages(this)) {
            // Skipped packages are left out before any rule runs, so they can never show up as
            // problems.
            if (!isSkipped(info.packageName)) {
                packages.add(info);
            }
        }

        final Set<Problem> problems = new HashSet<>();
        // All three steps add to the same set.
        ScanUtils.collectActivityProblems(packages, activityRules, problems);
        ScanUtils.collectRuleProblems(packages, permissionRules, problems);
        ScanUtils.updateAppProblems(this, packages, problems);
        // Clearing, refilling and saving happen under the same lock as updateData and the package
        // events, so no other write can interleave with them.
        synchronized (this) {
            ScanUtils.addSystemProblems(this, whitelist, problems);
            // A full scan replaces the store, so a problem not found this time disappears.
            menaceStore.getItems().clear();
            menaceStore.addAll(problems);
            menaceStore.save();
        }
        appInfos = collectRunningApps();

        // Both lists are final and captured; the loop sends them to each listener registered when
        // the runnable runs.
        AntiVirusApplication.post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener listener : listeners) {
                    for (Problem problem : problems) {
                        listener.onIssueFound(problem);
                    }
                    listener.onScanFinished(packages, problems);
                }
            }
        });
    }

    /**
     * The other apps' running processes, each sized by its memory (KB) and checked for the
     * clean-up.
     */
    private List<AppInfo> collectRunningApps() {
        List<AppInfo> result = new ArrayList<>();
        // A package with several processes is added only once: the first process seen wins,
        // because seen.add returns false for a repeat.
        Set<String> seen = new HashSet<>();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first package in the process's list is used, or the process name if the list is
            // empty.
            String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            if (packageName == null || packageName.equals(getPackageName()) || !seen.add(packageName)) {
                continue;
            }
            AppInfo info = new AppInfo(process.pid, packageName);
            info.setLabel(IconHelper.getAppLabel(packageName));
            info.setIcon(IconHelper.getAppIcon(packageName));
            // Queried one pid at a time; getTotalPss is in kilobytes. If nothing is returned, the
            // size keeps its default.
            Debug.MemoryInfo[] memory = activityManager.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0 && memory[0] != null) {
                info.setSize(memory[0].getTotalPss());
            }
            // Each app starts checked, so it is selected for the clean-up by default.
            info.setChecked(true);
            result.add(info);
        }
        return result;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public MenaceStore getMenaceStore() {
        return menaceStore;
    }

    public Whitelist getWhitelist() {
        return whitelist;
    }

    /**
     * A new app is checked at once; an app that has problems joins MenaceStore.
     */
    @Override
    public void onPackageAdded(Intent intent) {
        // The broadcast data is a package: URI, and its scheme-specific part is the package name.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName == null || isSkipped(packageName)) {
            return;
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
            // System apps are ignored even when they are not on the safe list.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return;
            }
            AppProblem problem = new AppProblem(packageName);
            // The activity list passed in is a fresh one that nobody reads afterwards.
            ScanUtils.addActivityMatches(info, problem, activityRules, new ArrayList<ActivityInfo>());
            ScanUtils.applyRules(info, problem, permissionRules);
            ScanUtils.updateInstalledState(this, problem);
            if (problem.hasProblems()) {
                synchronized (this) {
                    // Removing before adding lets the new result replace a stored entry that
                    // counts as equal to it.
                    menaceStore.remove(problem);
                    menaceStore.add(problem);
                    menaceStore.save();
                }
                // Listeners are called outside the lock.
                for (ScanListener listener : listeners) {
                    listener.onIssueFound(problem);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageRemoved(Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        synchronized (this) {
            // Saves only when a problem for that package was actually removed.
            if (ProblemFilter.removeAppProblem(menaceStore, intent.getData().getSchemeSpecificPart())) {
                menaceStore.save();
            }
        }
    }
}
