/*
 * Drives the quick-scan flow through Robolectric. ScanActivity hands its counts to
 * OptimizationActivity as string extras, whose resolve button runs the enabled clean-ups and opens
 * ResultActivity; a recent scan skips to a completion view instead. setUp clears shared
 * preferences, resets process state, installs three fake store apps and registers a created
 * MonitorShieldService for binding. waitForNext lets the screens' background threads finish by
 * stepping the main looper and returns the first intent a screen starts. tearDown resets process
 * state again so later tests start without it.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.service.MonitorShieldServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.Prefs;
import unnamed.ProblemChecker;

/**
 * Quick scan → optimization → resolve → result, each from its own launch, with apps installed that
 * the service finds risky.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickScanTest {
    private Application app;
    /**
     * The created service; its binder is what the screens get when they bind, and the resolve test
     * also passes it to MonitorShieldServiceTest.scan directly.
     */
    private MonitorShieldService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so a scan time, clipboard setting or rating flag left by an
        // earlier test cannot reach these screens.
        Prefs.getInstance(app).getPreferences().edit().clear().commit();
        MonitorShieldServiceTest.resetProcessState();
        // The three apps differ only in a permission or a declared activity; "com.example.clean"
        // asks for INTERNET alone, and the scan test expects two threats among the three.
        install("com.example.sms", new String[]{"android.permission.READ_SMS"});
        install("com.example.ads", null, "com.google.android.gms.ads.AdActivity");
        install("com.example.clean", new String[]{"android.permission.INTERNET"});
        // Created before the bind mapping below, so the binder handed out comes from a service
        // that has already run onCreate.
        service = Robolectric.buildService(MonitorShieldService.class).create().get();
        // Maps binds to this component onto this service's own binder, so a screen that binds to
        // MonitorShieldService talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(new Intent()));
    }

    private void install(String name, String[] permissions, String... activities) {
        shadowOf(app.getPackageManager()).installPackage(MonitorShieldServiceTest.info(name, permissions, activities));
        // Every fake app reports the store package as its installer; the ads app passes null
        // permissions and declares only an activity.
        app.getPackageManager().setInstallerPackageName(name, "com.android.vending");
    }

    @After
    public void tearDown() {
        MonitorShieldServiceTest.resetProcessState();
    }

    /** Runs the main looper frame by frame until the screen opens another, while its threads work. */
    private static Intent waitForNext(android.app.Activity activity) throws InterruptedException {
        // 2000 rounds of 16 ms looper time give about 32 s of simulated time, and the 2 ms real
        // sleep in each round lets background threads post their results before the next round
        // runs.
        for (int i = 0; i < 2000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void scanCountsWhatTheServiceFoundAndOpensOptimization() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Captured before waiting, because the scan finishes itself once it moves on; the view
        // still holds its last text.
        TextView threats = scan.tvThreat;
        Intent next = waitForNext(scan);

        // Two of the three apps break a rule; the privacy row counts the installed apps.
        assertEquals(OptimizationActivity.class.getName(), next.getComponent().getClassName());
        // The "scan" extra is the threat count as a string and must match what the screen showed.
        assertEquals("2", next.getStringExtra("scan"));
        assertEquals("2", threats.getText().toString());
        // Counted through ProblemChecker, the same source the privacy figure is compared with, so
        // the test does not depend on how many packages the sandbox installs by default.
        assertEquals(String.valueOf(ProblemChecker.getInstalledPackages(app).size()), next.getStringExtra("privacy"));
        // Only the unit suffix is pinned, not the amount.
        assertTrue(next.getStringExtra("junk").endsWith("MB"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void resolveRunsTheEnabledCleanUpsAndEndsOnTheOptimizationResult() throws Exception {
        // A running process whose package list holds the ads app, giving the resolve step a
        // background package to act on; 4242 serves only as its pid.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo("com.example.ads", 4242, null);
        running.pkgList = new String[]{"com.example.ads"};
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(running));
        // Runs the service's scan here, since this test opens OptimizationActivity directly
        // instead of going through ScanActivity.
        MonitorShieldServiceTest.scan(service);
        // Turning on clipboard watching and setting a clip makes clearing the clipboard one of the
        // enabled clean-ups, which is checked after resolve.
        Prefs.getInstance(app).setClipboardWatch(true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));

        // The intent ScanActivity would send, so this test starts at the optimization step with
        // known figures.
        Intent fromScan = new Intent(app, OptimizationActivity.class)
                .putExtra("junk", "120MB").putExtra("scan", "2").putExtra("privacy", "5");
        OptimizationActivity optimization = Robolectric.buildActivity(OptimizationActivity.class, fromScan).setup().get();
        ListView issues = optimization.mListViewIssues;
        // Three issue rows: row 1 shows the "scan" extra as its count and row 2 shows the privacy
        // subtitle.
        assertEquals(3, issues.getAdapter().getCount());
        View virusRow = issues.getAdapter().getView(1, null, issues);
        assertEquals("2", ((TextView) virusRow.findViewById(R.id.tv_scan_title_count)).getText().toString());
        assertEquals(optimization.getString(R.string.text_optimization_private),
                ((TextView) issues.getAdapter().getView(2, null, issues).findViewById(R.id.tv_scan_sub_title)).getText().toString());

        optimization.findViewById(R.id.reslove_btn).performClick();
        Intent next = waitForNext(optimization);

        // The clip is replaced by one with empty text rather than removed, so item 0 still exists.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Robolectric records the package last passed to killBackgroundProcesses; it must be the
        // ads app from the running-process list.
        assertEquals("com.example.ads", shadowOf(activityManager).getBackgroundPackage());
        // The two history cleaners run on threads of their own.
        List<Uri> deleted = new ArrayList<>();
        // Polls up to 500 times at 10 ms, about 5 s, rebuilding the list each round because the
        // delete log grows while the cleaner threads run.
        for (int i = 0; i < 500 && deleted.size() < 2; i++) {
            Thread.sleep(10);
            deleted.clear();
            for (ShadowContentResolver.DeleteStatement d : shadowOf(app.getContentResolver()).getDeleteStatements()) {
                deleted.add(d.getUri());
            }
        }
        assertTrue(deleted.contains(Uri.parse("content://browser/searches")));
        assertTrue(deleted.contains(Uri.parse("content://browser/bookmarks")));
        Prefs prefs = Prefs.getInstance(app);
        assertTrue(prefs.recentlyScanned());
        // Resolving also ends the first-run state and sets the flag read by isResolveRate.
        assertTrue(!prefs.isFirstApp() && prefs.isResolveRate());

        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // isWifi 0 marks an optimization result; the Wi-Fi check sends 2.
        assertEquals(0, next.getIntExtra("isWifi", -1));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals(result.getString(R.string.result_optimized_title), result.mResultHeaderTitle.getText().toString());
    }

    @Test
    public void aRecentScanGoesStraightToTheCompleteMarkAndTheResult() throws Exception {
        // A last-scan time of now counts as recent, so ScanActivity forwards at once without
        // binding to the service, as the empty connection list shows.
        Prefs.getInstance(app).setLastScan(System.currentTimeMillis());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // No looper stepping is needed here: the next screen is started during setup.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(OptimizationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        OptimizationActivity optimization = Robolectric.buildActivity(OptimizationActivity.class, next).setup().get();
        // The boot view shown and the issue list hidden means the completion view replaces the
        // issue rows.
        assertEquals(View.VISIBLE, optimization.mBootView.getVisibility());
        assertEquals(View.GONE, optimization.mLauyoutInfoIssues.getVisibility());
        Intent result = waitForNext(optimization);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("isWifi", -1));
    }
}
