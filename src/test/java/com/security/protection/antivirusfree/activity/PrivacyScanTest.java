/*
 * Runs the privacy scan end to end under Robolectric. setUp installs two store apps, one
 * requesting READ_SMS and one INTERNET, turns USB debugging on, and routes bindService to one
 * MonitorShieldService instance. Tests run a scan, read the problem list rows as text, open a
 * row's details screen and act on it. They cover uninstall, ignore, developer settings and the
 * deep scan with its storage count. tearDown empties the package database's user list, so an app
 * ignored in one test is scanned again in the next.
 */
package com.security.protection.antivirusfree.activity;

import android.os.Environment;
import java.util.Collections;
import java.util.Arrays;
import java.io.File;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.protection.antivirusfree.service.MonitorShieldService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.PackageDatabase;
import unnamed.Problem;

/**
 * Privacy scan → problem list → problem details, over installed apps with problems and USB
 * debugging switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScanTest {
    /**
     * The app expected to be flagged; it is the only installed app that requests READ_SMS.
     */
    static final String SMS = "com.example.sms";
    Application app;
    /**
     * One instance per test serves both the activities' bindService calls and the direct startScan
     * in problemList.
     */
    MonitorShieldService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install(SMS, "com.android.vending", "android.permission.READ_SMS");
        install("com.example.clean", "com.android.vending", "android.permission.INTERNET");
        // ADB_ENABLED set to 1 is what puts the USB debugging row in the System section.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        service = Robolectric.buildService(MonitorShieldService.class).create().get();
        // Robolectric hands this binder to any bindService for the service's component, so
        // activities reach this instance instead of creating their own.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // lets Butter Knife's debounced clicks through again for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // PackageDatabase is a singleton reached through getInstance, so its user packages remain
        // across tests unless removed here.
        for (String name : PackageDatabase.getInstance().getUserPackages()) {
            PackageDatabase.getInstance().removeUserPackage(name);
        }
    }

    /**
     * Installs a package that requests one permission and records its installer. The deep-scan
     * test passes null to get a package with no installer.
     */
    void install(String name, String installer, String permission) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = new String[]{permission};
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(name, installer);
    }

    /**
     * Runs the main looper, giving the scan threads real time, until the activity starts another one.
     */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Gives up after 100 rounds, each running 100 ms of looper time and sleeping 10 ms. That
        // is about one second of real time and ten seconds of looper time for the scan threads.
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    static List<String> rowTexts(RecyclerView list) {
        // Measures and lays out the list at 480 by 2000 pixels so it attaches its rows as
        // children; without a layout getChildCount is 0. Only rows that fit in 2000 pixels are
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * The texts a row shows, joined by ": ".
     */
    static String text(View view) {
        // A TextView ends the recursion with its own text. A group joins its children's non-empty
        // texts, so nested groups flatten in order. For example, children "A", "" and "B" give "A:
        // B".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        // The instanceof check is part of the loop condition, so a view that is neither text nor
        // group yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (!part.isEmpty()) text.append(text.length() > 0 ? ": " : "").append(part);
        }
        return text.toString();
    }

    /**
     * The problem list of a real scan, opened the way the privacy scan opens it.
     */
    ActivityController<AppManagerActivity> problemList() {
        // found collects the problem set from onScanFinished. The listener is added before
        // startScan so the result cannot be missed.
        final List<Set<Problem>> found = new ArrayList<>();
        service.addScanListener(new MonitorShieldService.ScanListener() {
            @Override public void onIssueFound(Problem problem) { }
            @Override public void onScanFinished(List<PackageInfo> infos, Set<Problem> problems) { found.add(problems); }
        });
        service.startScan();
        // The main looper is idled before found.get(0). If no finish was delivered by then, get(0)
        // throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(app, AppManagerActivity.class).putExtras(AppManagerActivity.bundle(found.get(0)));
        return Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
    }

    /**
     * Taps the row at position and starts the details screen it asks for.
     */
    static ActivityController<DetailAppProblemActivity> openRow(AppManagerActivity list, int position) {
        // Laying out first makes the rows children of the RecyclerView, so getChildAt can click
        // them.
        rowTexts(list.mRecyclerView);
        list.mRecyclerView.getChildAt(position).performClick();
        // The list starts details for a result, so the request is read with
        // getNextStartedActivityForResult. The details activity is then built by hand from that
        // same intent, since Robolectric only records the start.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(DetailAppProblemActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailAppProblemActivity.class, intent).setup();
    }

    @Test
    public void scanNamesEachAppThenListsTheProblemsFound() throws Exception {
        PrivacyCensorScanActivity scan = Robolectric.buildActivity(PrivacyCensorScanActivity.class).setup().get();
        Intent listIntent = awaitStarted(scan);
        assertEquals(AppManagerActivity.class.getName(), listIntent.getComponent().getClassName());
        // "2 / 2" counts both installed apps; the scan screen finishes itself after starting the
        // list.
        assertEquals("2 / 2", scan.mScanAppCount.getText().toString());
        assertTrue(scan.isFinishing());

        AppManagerActivity list = Robolectric.buildActivity(AppManagerActivity.class, listIntent).setup().get();
        List<String> rows = rowTexts(list.mRecyclerView);
        // Four rows: two section headers, the SMS app under Applications and the USB debugging row
        // under System. com.example.clean requests only INTERNET and gets no row.
        assertEquals(4, rows.size());
        assertEquals("Applications", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).endsWith(SMS + ": High risk"));
        assertEquals("System", rows.get(2));
        assertEquals("USB debugging is enabled: Medium risk", rows.get(3));
    }

    @Test
    public void uninstallRequestThenTheGoneAppLeavesTheList() {
        AppManagerActivity list = problemList().get();
        ActivityController<DetailAppProblemActivity> detail = openRow(list, 1);
        assertEquals("[Reads your SMS: It can read the messages on this device.]", rowTexts(detail.get().mWarnings).toString());

        // Fix on an app problem asks the system to uninstall it, with ACTION_DELETE and a package:
        // URI.
        detail.get().mFix.performClick();
        Intent uninstall = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + SMS, uninstall.getDataString());

        // The package is deleted and the screen is paused and resumed, as when returning from the
        // uninstall dialog. On resume the details screen sees the app is gone and finishes with
        // RESULT_OK.
        shadowOf(app.getPackageManager()).deletePackage(SMS);
        detail.pause().resume();
        assertTrue(detail.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());
        // The result is delivered to the list by hand, since there is no real activity stack. The
        // list then drops that app's row, going from 4 items to 3.
        shadowOf(list).receiveResult(detail.get().getIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void ignoredAppIsLeftOutOfTheNextScan() throws Exception {
        DetailAppProblemActivity detail = openRow(problemList().get(), 1).get();
        // Ignore adds the package to PackageDatabase's user packages and closes the details screen
        // at once, without a result.
        detail.mIgnore.performClick();
        assertTrue(detail.isFinishing());
        assertTrue(PackageDatabase.getInstance().getUserPackages().contains(SMS));

        PrivacyCensorScanActivity scan = Robolectric.buildActivity(PrivacyCensorScanActivity.class).setup().get();
        List<String> rows = rowTexts(Robolectric.buildActivity(AppManagerActivity.class, awaitStarted(scan)).setup().get().mRecyclerView);
        // Three rows remain: both headers and the USB row. The ignored SMS app is left out of the
        // scan.
        assertEquals(3, rows.size());
        assertFalse(rows.toString(), rows.toString().contains(SMS));
    }

    @Test
    public void usbProblemOpensTheDeveloperSettings() {
        // Position 3 is the USB debugging row under the System header.
        ActivityController<DetailAppProblemActivity> detail = openRow(problemList().get(), 3);
        detail.get().mFix.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Coming back while ADB is still on keeps the details screen open.
        detail.pause().resume();
        assertFalse(detail.get().isFinishing());

        // Idling first lets the second click through the click debounce.
        shadowOf(Looper.getMainLooper()).idle();
        detail.get().mFix.performClick();
        // ADB is turned off before resume, so the problem is no longer active and the screen
        // finishes.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        detail.pause().resume();
        assertTrue(detail.get().isFinishing());
    }

    @Test
    public void deepScanCountsTheStorageFilesThenRemoveAsksToUninstallEachThreat() throws Exception {
        // The package with no installer and the SMS app are the two threats expected; the clean
        // app is not counted.
        install("com.example.sideloaded", null, "android.permission.INTERNET");
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(new File(storage, "Download/apks").mkdirs());
        // Three files, one of them two folders deep, so the count of 3 shows that subfolders are
        // walked and that folders themselves are not counted.
        for (String name : new String[]{"a.txt", "Download/b.jpg", "Download/apks/c.apk"}) {
            assertTrue(new File(storage, name).createNewFile());
        }

        DeepScanVirusActicity scan = Robolectric.buildActivity(DeepScanVirusActicity.class).setup().get();
        Intent result = awaitStarted(scan);
        assertEquals(RemoveVirus.class.getName(), result.getComponent().getClassName());

        RemoveVirus remove = Robolectric.buildActivity(RemoveVirus.class, result).setup().get();
        assertEquals("Threats detected", remove.mVirusTitle.getText().toString());
        assertEquals("2", remove.mVirus.getText().toString());
        assertEquals("3 files scanned on storage", remove.mCountFile.getText().toString());

        // Remove starts one uninstall per threat. The URIs are sorted so the check does not depend
        // on their order.
        remove.mRemoveVirus.performClick();
        List<String> uninstalls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Intent uninstall = shadowOf(remove).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            uninstalls.add(uninstall.getDataString());
        }
        Collections.sort(uninstalls);
        assertEquals(Arrays.asList("package:com.example.sideloaded", "package:" + SMS), uninstalls);
        Intent done = awaitStarted(remove);
        assertEquals(ResultActivity.class.getName(), done.getComponent().getClassName());
        // The result intent carries isWifi as 1; -1 would mean the extra was missing.
        assertEquals(1, done.getIntExtra("isWifi", -1));
    }
}
