/*
 * Gives each app-lock test a known starting point and the helpers to drive the lock under
 * Robolectric. Before every test it clears the default shared preferences, resets the static
 * singletons and flags the lock code keeps, and installs three fake apps into the shadow package
 * manager. After the test it stops any service that startLockService built. A test first stores a
 * lock with pinIsSet or patternIsSet, then starts the service, puts a package in front through
 * usage stats and waits for the unlock intent the service starts. The input helpers tap PIN keys
 * or replay a touch gesture on the pattern grid.
 */
package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;
import com.security.protection.antivirusfree.applock.service.LockServices;
import com.security.protection.antivirusfree.applock.service.NotificationService;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.AppLockDb;
import unnamed.AppUtils;
import unnamed.InstalledApps;
import unnamed.Md5Utils;
import unnamed.PatternUtil;
import unnamed.StringPrefs;
import unnamed.ThemeManager;

/** Fresh app-lock state per test (its singletons outlive a test), apps on the device, input. */
public abstract class AppLockTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller for a service built by startLockService. It is null when none runs, which makes
     * stopLockService skip teardown; destroyLockService sets it back to null.
     */
    private ServiceController<AppLockPlusService> service;
    /**
     * Static, so it keeps counting across tests in the same JVM. Each bringToFront increments it
     * before use, so the package put in front last always has the largest last-used time, even
     * when two calls fall in the same millisecond.
     */
    private static long lastUsed = System.currentTimeMillis();

    @Before
    public void freshLockState() throws Exception {
        // commit() rather than apply(), so the clear is written before anything below reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppLockDb.instance = null;
        AppLockDb.db = null;
        ThemeManager.instance = null;
        // Unlike the fields above, InstalledApps' instance is reset through reflection.
        // setAccessible lifts Java access checks, and the null target in set() addresses the
        // static field.
        Field apps = InstalledApps.class.getDeclaredField("instance");
        apps.setAccessible(true);
        apps.set(null, null);
        MainLockActivity.skipLockScreen = false;
        NotificationService.connected = false;
        LockServices.isRunning = false;
        // The service's remembered foreground and last-unlocked packages are reset so that nothing
        // from an earlier test's unlock carries into this one.
        AppLockPlusService.foregroundPackage = "none";
        AppLockPlusService.lastUnlockedPackage = null;
        // The launcher answers a HOME intent, and the other two packages answer the launcher
        // intent. Each test therefore starts with one home screen and two ordinary apps.
        install("com.example.launcher", "Launcher", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        install("com.example.notes", "Notes", launcher());
        install("com.whatsapp", "WhatsApp", launcher());
    }

    @After
    public void stopLockService() {
        if (service != null) {
            // The app's own stop path runs first, and the looper is drained so whatever it posts
            // is handled before the controller destroys the service.
            AppUtils.stopLockService(app);
            idle();
            service.destroy();
        }
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    protected void install(String pkg, String label, Intent startedBy) {
        install(pkg, label, startedBy, null);
    }

    /** An app whose activity answers the given intent and carries this meta-data. */
    protected void install(String pkg, String label, Intent startedBy, Bundle metaData) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.sourceDir = "/data/app/" + pkg + ".apk";
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // Registering the PackageInfo makes the package known to the package manager. The
        // ResolveInfo below makes its activity answer startedBy when activities are queried for
        // that intent. Both objects share ai, so label and source path agree.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        // Null for ordinary apps; theme packages pass a bundle here.
        ri.activityInfo.metaData = metaData;
        ri.nonLocalizedLabel = label;
        ri.isDefault = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(startedBy, ri);
    }

    /** PIN lock set up and passed the first visit: what MainLockActivity's first setup leaves. */
    protected void pinIsSet(String pin) {
        // PIN mode is "1", and the stored password is the MD5 of the PIN digits.
        StringPrefs.putStringPref(app, "unlockType", "1");
        StringPrefs.putStringPref(app, "keyPassword", Md5Utils.md5(pin));
        unnamed.BooleanPrefs.setBoolean(app, "key_wellcome", false);
        unnamed.BooleanPrefs.setBoolean(app, "enableService", true);
    }

    /** Pattern lock set up through these cells and passed the first visit. */
    protected void patternIsSet(LockPatternView.Cell... cells) {
        // Pattern mode is "0", and keyPassword holds PatternUtil's hash of the cells in the order
        // given.
        StringPrefs.putStringPref(app, "unlockType", "0");
        StringPrefs.putStringPref(app, "keyPassword", PatternUtil.hashPattern(Arrays.asList(cells)));
        unnamed.BooleanPrefs.setBoolean(app, "key_wellcome", false);
        unnamed.BooleanPrefs.setBoolean(app, "enableService", true);
    }

    protected static void idle() {
        // Runs every task now due on the main looper, so work the code posts to the main thread
        // finishes before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the lock service as the app does (AppUtils.startLockService). */
    protected void startLockService() {
        AppUtils.startLockService(app);
        // Under Robolectric the start is only recorded as an intent. That intent is taken and the
        // service is built from it, so the service gets the same extras and action the app sent.
        // startCommand passes flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AppLockPlusService.class, started).create().startCommand(0, 1);
        idle();
    }

    /** Stops the lock service as the system does, without the app's stop broadcast. */
    protected void destroyLockService() {
        // Unlike stopLockService, none of the app's stop code runs first. Nulling the field keeps
        // the @After from destroying the service a second time.
        service.destroy();
        service = null;
    }

    /** Puts a package in front, as the usage stats report it. */
    protected void bringToFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The stats window runs from one minute before now to one hour after, so any query made
        // during the test falls inside it.
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager shadow = Shadow.extract(usm);
        shadow.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now + 3_600_000)
                .setLastTimeUsed(++lastUsed).build());
    }

    /** The unlock the service brings up (it polls every 150 ms), or null within a second. */
    protected Intent awaitLockScreen() throws InterruptedException {
        // Each of the 50 rounds drains the looper, checks for a started activity and sleeps 20 ms.
        // The real sleep gives time-based polling room to run between checks.
        for (int i = 0; i < 50; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns, so a later call only sees
            // activities started after this one.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    protected void assertNoLockScreen() throws InterruptedException {
        // Half a second spans more than three 150 ms polls before checking that nothing was
        // started.
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    protected static void typePin(Activity lock, String pin) {
        typePin(lock.getWindow().getDecorView(), pin);
    }

    /** Taps the PIN's digits on a PIN lock screen. */
    protected static void typePin(View lock, String pin) {
        // Index i holds the button for digit i, so each char minus '0' picks its button. For
        // example, "1234" clicks button1, button2, button3 and button4 in turn. A non-digit
        // character would index outside the array and throw.
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : pin.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Draws a pattern through the given cells (row * 3 + column) of the 3x3 grid. */
    protected static void drawPattern(Activity lock, int... cells) {
        drawPattern(lock, 3, cells);
    }

    /** Draws a pattern through the given cells (row * width + column) of a grid that wide. */
    protected static void drawPattern(Activity lock, int width, int[] cells) {
        LockPatternView grid = lock.findViewById(R.id.alp_view_lock_pattern);
        // Touch coordinates come from the view's width, so a grid that was never laid out would
        // get every touch at 0,0. The test fails at once instead.
        if (grid.getWidth() == 0) fail("pattern grid not laid out");
        // The cell size is the grid width divided by the column count, and it is used for both
        // axes. With width 3 and a 480 px grid, each cell is 160 px. Cell 5 is column 5 % 3 = 2
        // and row 5 / 3 = 1, so it is touched at (2.5 × 160, 1.5 × 160) = (400, 240).
        float cell = grid.getWidth() / (float) width;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell gets DOWN and each later cell gets MOVE. All events share the down
            // time t, so they form a single gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(grid, t, action, (cells[i] % width + 0.5f) * cell, (cells[i] / width + 0.5f) * cell);
        }
        // UP lands on the last cell, so the gesture ends where it went. An empty cells array would
        // throw here.
        int last = cells[cells.length - 1];
        touch(grid, t, MotionEvent.ACTION_UP, (last % width + 0.5f) * cell, (last / width + 0.5f) * cell);
        idle();
    }

    private static void touch(View v, long down, int action, float x, float y) {
        // obtain takes an event from the platform's pool, and recycle returns it once dispatch is
        // done.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
