/*
 * Robolectric tests for the monitoring service. setUp installs four fake packages and switches ADB
 * on. Each test starts the service through its binder, runs a scan by listening for its single
 * finish callback while draining the main looper, and compares the reported problems as sorted
 * names. PackageDatabase and SafePackages live for the whole process, so tearDown empties them
 * through resetProcessState, which WhiteListTest also calls after each of its tests.
 */
package com.security.protection.antivirusfree.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.security.protection.antivirusfree.applock.service.AppLockPlusService;
import com.security.protection.antivirusfree.receiver.PackageBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.AppProblem;
import unnamed.BooleanPrefs;
import unnamed.MenaceStore;
import unnamed.PackageDatabase;
import unnamed.PackageEntry;
import unnamed.PermissionItem;
import unnamed.Problem;
import unnamed.SafePackages;
import unnamed.SystemProblem;
import unnamed.UsbProblem;

@RunWith(RobolectricTestRunner.class)
public class MonitorShieldServiceTest {
    /**
     * Installer name used for packages that count as installed from Google Play; the sms package
     * is later expected to report isGplayInstalled through it.
     */
    static final String PLAY = "com.android.vending";
    Application app;
    ShadowPackageManager packages;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        // READ_SMS alone is expected to make this package a high-risk problem.
        install("com.example.sms", PLAY, new String[]{"android.permission.READ_SMS"});
        install("com.example.ads", PLAY, null, "com.google.android.gms.ads.AdActivity");
        // Asks only for INTERNET and declares an ordinary activity, so every expected result
        // leaves this package out.
        install("com.example.clean", PLAY, new String[]{"android.permission.INTERNET"}, "com.example.clean.Main");
        // No installer is recorded and no permissions are requested, yet the scans still expect
        // this package to be reported.
        install("com.example.sideloaded", null, null);
        // With ADB switched on, every scan in this class expects the "usb" system problem.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
    }

    @After
    public void tearDown() {
        resetProcessState();
    }

    /** The database and the safe list are process-wide: left empty for the next test. */
    public static void resetProcessState() {
        PackageDatabase database = PackageDatabase.getInstance();
        database.clearPackages();
        for (String name : database.getUserPackages()) database.removeUserPackage(name);
        SafePackages.packages.clear();
    }

    /**
     * Builds a bare PackageInfo; with no activity names the array is empty rather than null, while
     * permissions may be null as passed.
     */
    public static PackageInfo info(String name, String[] permissions, String... activities) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = permissions;
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].name = activities[i];
            info.activities[i].packageName = name;
        }
        return info;
    }

    void install(String name, String installer, String[] permissions, String... activities) {
        packages.installPackage(info(name, permissions, activities));
        // A null installer leaves the installer unset, which is how the sideloaded package is
        // made.
        if (installer != null) app.getPackageManager().setInstallerPackageName(name, installer);
    }

    /**
     * Each call builds and creates a new service instance; onBind returns a ServiceBinder, and
     * getService hands back that same instance.
     */
    MonitorShieldService start() {
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class).create().get();
        return ((MonitorShieldService.ServiceBinder) service.onBind(new Intent(app, MonitorShieldService.class))).getService();
    }

    /**
     * Collects the problem set from onScanFinished and ignores per-issue callbacks, so only the
     * final result is checked.
     */
    public static Set<String> scan(MonitorShieldService service) {
        final List<Set<Problem>> finished = new ArrayList<>();
        service.addScanListener(new MonitorShieldService.ScanListener() {
            @Override public void onIssueFound(Problem problem) { }
            @Override public void onScanFinished(List<PackageInfo> infos, Set<Problem> problems) { finished.add(problems); }
        });
        service.startScan();
        // Runs the work the scan queued on the main looper; once it is idle the finish callback
        // must have fired exactly once, or the assertion below fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.size());
        return names(finished.get(0));
    }

    /**
     * A TreeSet makes the result sorted and order-free for equality checks. Any problem that is
     * neither an AppProblem nor a SystemProblem would throw ClassCastException. Problems that
     * share a name collapse into one entry.
     */
    public static Set<String> names(Set<? extends Problem> problems) {
        Set<String> names = new TreeSet<>();
        for (Problem p : problems) {
            names.add(p instanceof AppProblem ? ((AppProblem) p).getPackageName() : ((SystemProblem) p).getTypeName());
        }
        return names;
    }

    @Test
    public void scanReportsExactlyTheProblemAppsAndTheActiveSystemProblems() {
        // Out of four installed packages only the clean one is absent, and the system problems are
        // reduced to "usb" because only ADB is on.
        assertEquals(new TreeSet<>(Arrays.asList("com.example.ads", "com.example.sideloaded", "com.example.sms", "usb")), scan(start()));

        // unknown sources switched on adds its problem to the next scan
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        assertTrue(scan(start()).contains("unknownApp"));
    }

    @Test
    public void scanResultIsKeptInMenaceStore() {
        MonitorShieldService service = start();
        Set<String> found = scan(service);
        // The service's store must hold exactly the set the scan reported.
        assertEquals(found, names(service.getMenaceStore().getItems()));

        // A store built from the context alone, with no service, still returns the same items, so
        // the scan result is persisted rather than held only in memory.
        MenaceStore reread = new MenaceStore(app);
        assertEquals(found, names(reread.getItems()));
        for (Problem p : reread.getItems()) {
            if (p instanceof AppProblem && ((AppProblem) p).getPackageName().equals("com.example.sms")) {
                assertTrue(p.isHighRisk());
                assertTrue(((AppProblem) p).isGplayInstalled());
            }
        }
    }

    @Test
    public void aPermissionCountsOnceWhateverItsLevel() {
        // Two items with the same permission and different levels must collapse into one, so
        // equality and hashing ignore the level.
        Set<PermissionItem> rules = new HashSet<>(Arrays.asList(
                new PermissionItem("android.permission.READ_SMS", 0), new PermissionItem("android.permission.READ_SMS", 1)));
        assertEquals(1, rules.size());
        // Contains succeeds whichever of the two items the set kept.
        assertTrue(rules.contains(new PermissionItem("android.permission.READ_SMS", 1)));
    }

    @Test
    public void whitelistedAppsAndSystemProblemsAreLeftOut() {
        MonitorShieldService service = start();
        // Whitelisting works for an app problem by package name and for a system problem by type,
        // and both are dropped from the next scan.
        service.getWhitelist().add(new AppProblem("com.example.sms"));
        service.getWhitelist().add(new UsbProblem());
        assertEquals(new TreeSet<>(Arrays.asList("com.example.ads", "com.example.sideloaded")), scan(service));
    }

    @Test
    public void updateDataPicksUpAPackageNewlyWrittenToPackageDatabase() {
        MonitorShieldService service = start();
        scan(service);
        // A package written with addPackage and one written with addUserPackage must both
        // disappear once the service is told to update.
        PackageDatabase.getInstance().addPackage("com.example.sideloaded");
        PackageDatabase.getInstance().addUserPackage("com.example.ads");

        // Flags 0 and start id 2 mimic a delivered start request with ACTION_UPDATE_DATA.
        service.onStartCommand(new Intent(app, MonitorShieldService.class).setAction(MonitorShieldService.ACTION_UPDATE_DATA), 0, 2);

        // The stored items change at once on the update, not only on the next scan.
        assertEquals(new TreeSet<>(Arrays.asList("com.example.sms", "usb")), names(service.getMenaceStore().getItems()));
        assertEquals(new TreeSet<>(Arrays.asList("com.example.sms", "usb")), scan(service));
    }

    @Test
    public void packageBroadcastsReachTheService() {
        MonitorShieldService service = start();
        scan(service);
        // An ad activity from a different ad library than the one used in setUp must also be
        // detected.
        install("com.example.newads", PLAY, null, "com.facebook.ads.InterstitialAdActivity");
        // Robolectric drops the manifest filter's data scheme, so the receiver is called as the system would
        new PackageBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newads")));
        // A removed package must drop out of the stored problems without a new scan.
        new PackageBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sms")));

        assertEquals(new TreeSet<>(Arrays.asList("com.example.ads", "com.example.newads", "com.example.sideloaded", "usb")),
                names(service.getMenaceStore().getItems()));
        for (Problem p : service.getMenaceStore().getItems()) {
            if (p instanceof AppProblem && ((AppProblem) p).getPackageName().equals("com.example.newads")) {
                // The added app's problem records its ad activity as a PackageEntry.
                assertEquals(new HashSet<>(Arrays.asList(new PackageEntry("com.facebook.ads.InterstitialAdActivity"))),
                        ((AppProblem) p).getActivities());
            }
        }
    }

    @Test
    public void bootCompletedStartsTheServiceAndTheSwitchedOnAppLock() {
        // With the app lock setting unset, boot must start only the monitoring service; the
        // assertNull checks that nothing else was started.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(app, MonitorShieldService.class), shadowOf(app).getNextStartedService().getComponent());
        assertNull(shadowOf(app).getNextStartedService());

        // Once enableService is true, the same boot starts the monitoring service first and then
        // AppLockPlusService.
        BooleanPrefs.setBoolean(app, "enableService", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Skips the monitoring service start so that the next one can be checked.
        shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, AppLockPlusService.class), shadowOf(app).getNextStartedService().getComponent());
    }
}
