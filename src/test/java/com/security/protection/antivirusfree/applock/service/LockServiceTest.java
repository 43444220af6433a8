package com.security.protection.antivirusfree.applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.view.accessibility.AccessibilityEvent;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.ActivityClassicPassword;
import com.security.protection.antivirusfree.applock.AppLockTestBase;
import com.security.protection.antivirusfree.applock.SecurityPreference;
import com.security.protection.antivirusfree.applock.model.ModelApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import unnamed.AppLockDb;
import unnamed.AppUtils;
import unnamed.BooleanPrefs;
import unnamed.LockPasswordScreen;
import unnamed.PatternLockActivity;
import unnamed.SecurityPreferenceFragment;
import unnamed.StringPrefs;

/** The lock service fed by the accessibility service: what it shows over a locked app. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest extends AppLockTestBase {
    static final String BANK = "com.example.bank";
    static final String NOTES = "com.example.notes";
    NotificationService accessibility;
    ServiceController<AppLockPlusService> lockService;
    ServiceController<LockServices> overlay;

    @Before
    public void lockOneApp() {
        installLauncherApp(BANK, "Bank");
        installLauncherApp(NOTES, "Notes");
        ModelApp bank = new ModelApp();
        bank.setName("Bank");
        bank.setPackageName(BANK);
        AppLockDb.getInstance(app).insertApp(bank);
    }

    /** The lock is on and the accessibility service connects, as the system does it. */
    void startWithAccessibility() {
        BooleanPrefs.setBoolean(app, "enableService", true);
        accessibility = Robolectric.buildService(NotificationService.class).create().get();
        accessibility.onServiceConnected();
        runServices();
    }

    /** Runs the services the app started and ends those it stopped. */
    void runServices() {
        idle();
        while (true) {
            Intent intent = shadowOf(app).getNextStoppedService();
            if (intent == null) intent = shadowOf(app).getNextStartedService();
            if (intent == null) return;
            boolean overlayIntent = LockServices.class.getName().equals(intent.getComponent().getClassName());
            if (overlayIntent && intent.getExtras() == null) {
                if (overlay != null) overlay.destroy();
                overlay = null;
            } else if (overlayIntent) {
                overlay = Robolectric.buildService(LockServices.class, intent).create().startCommand(0, 1);
            } else {
                if (lockService == null) lockService = Robolectric.buildService(AppLockPlusService.class, intent).create();
                lockService.withIntent(intent).startCommand(0, 1);
            }
            idle();
        }
    }

    /** What the overlay shows, or null. */
    View lockView() throws Exception {
        if (overlay == null) return null;
        Field view = LockServices.class.getDeclaredField("lockView");
        view.setAccessible(true);
        return (View) view.get(overlay.get());
    }

    void bringToFront(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        accessibility.onAccessibilityEvent(event);
        runServices();
    }

    @Test
    public void pinShowsOverALockedAppOnlyAndTheRightPinLetsItThrough() throws Exception {
        usePin("2580");
        startWithAccessibility();
        bringToFront(NOTES);
        assertNull(lockView());

        bringToFront(BANK);
        assertTrue(lockView() instanceof LockPasswordScreen);
        type(lockView(), "1111");
        runServices();
        assertTrue(lockView() instanceof LockPasswordScreen);
        type(lockView(), "2580");
        runServices();
        assertNull(lockView());
        assertEquals(BANK, AppLockPlusService.lastUnlockedPackage);
    }

    @Test
    public void patternShowsOverALockedAppAndOnlyTheRightOneLetsItThrough() throws Exception {
        usePattern(0, 4, 8, 5);
        startWithAccessibility();
        bringToFront(BANK);
        assertTrue(lockView() instanceof PatternLockActivity);
        draw(lockView(), 0, 1, 2, 5);
        runServices();
        assertTrue(lockView() instanceof PatternLockActivity);
        draw(lockView(), 0, 4, 8, 5);
        runServices();
        assertNull(lockView());
        // through to the app, not sent to the home screen
        assertEquals(BANK, AppLockPlusService.lastUnlockedPackage);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterTheRelockTimeTheLockAsksAgain() throws Exception {
        usePin("2580");
        StringPrefs.putStringPref(app, "relock", "3");
        startWithAccessibility();
        bringToFront(BANK);
        long unlockedAt = System.currentTimeMillis();
        type(lockView(), "2580");
        runServices();
        bringToFront(LAUNCHER);
        bringToFront(BANK);
        assertNull(lockView());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm relock = alarms.getNextScheduledAlarm();
        assertEquals(unlockedAt + 30 * 1000, relock.triggerAtTime, 1000);
        relock.operation.send();
        idle();
        bringToFront(LAUNCHER);
        bringToFront(BANK);
        assertTrue(lockView() instanceof LockPasswordScreen);
    }

    @Test
    public void theRelockSettingChangesWhenTheLockAsksAgain() throws Exception {
        usePin("2580");
        startWithAccessibility();
        bringToFront(BANK);
        type(lockView(), "2580");
        runServices();
        bringToFront(LAUNCHER);
        bringToFront(BANK);
        // by default the lock comes back once the home screen was shown
        assertTrue(lockView() instanceof LockPasswordScreen);
        type(lockView(), "2580");
        runServices();

        SecurityPreference settings = openSettings();
        tapSetting(settings, "relock");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        idle();
        assertEquals("3", StringPrefs.getStringPref(app, "relock", null));
        SecurityPreferenceFragment page = (SecurityPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container);
        assertEquals(app.getString(R.string.relock_after_thirty_sec), page.findPreference("relock").getSummary());

        bringToFront(LAUNCHER);
        bringToFront(BANK);
        type(lockView(), "2580");
        runServices();
        bringToFront(LAUNCHER);
        bringToFront(BANK);
        // now it waits for the 30 seconds
        assertNull(lockView());
    }

    /** Usage stats that put pkg in front now. */
    void inFront(String pkg) {
        UsageStats stats = new UsageStats();
        stats.mPackageName = pkg;
        stats.mBeginTimeStamp = stats.mEndTimeStamp = stats.mLastTimeUsed = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    @Test
    public void withoutAccessibilityTheServiceWatchesUsageStatsAndOpensTheUnlockScreen() throws Exception {
        usePin("2580");
        BooleanPrefs.setBoolean(app, "enableService", true);
        AppUtils.startLockService(app);
        inFront(NOTES);
        runServices();
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        inFront(BANK);
        Intent unlock = null;
        for (int i = 0; i < 100 && unlock == null; i++) {
            Thread.sleep(20);
            unlock = shadowOf(app).getNextStartedActivity();
        }
        AppUtils.stopLockService(app);
        idle();
        assertEquals(ActivityClassicPassword.class.getName(), unlock.getComponent().getClassName());
        assertEquals(BANK, unlock.getStringExtra("extras_package_name"));
        ActivityClassicPassword screen = Robolectric.buildActivity(ActivityClassicPassword.class, unlock).setup().get();
        type(screen.getWindow().getDecorView(), "2580");
        assertTrue(screen.isFinishing());
    }
}
