/*
 * Tests the lock service end to end. Each test stores a PIN or pattern lock, marks a package as
 * locked in the database, starts the service and moves packages to the front. It then builds the
 * unlock activity from the intent the service started and drives it with taps or drawn patterns.
 * The relock settings are checked by moving between the locked app, the launcher and this app,
 * then asserting whether a new unlock starts; one test fires the alarm the service schedules.
 * Another goes through the accessibility path, where the service is handed the package directly
 * and shows an overlay window instead of an activity.
 */
package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;
import com.security.protection.antivirusfree.applock.service.LockServices;
import com.security.protection.antivirusfree.applock.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;
import unnamed.AppLockDb;
import unnamed.BooleanPrefs;
import unnamed.LockPasswordScreen;
import unnamed.LockPatternScreen;
import unnamed.StringPrefs;

/** The lock service, started as the app starts it, watching the app in front (usage stats). */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest extends AppLockTestBase {

    /**
     * Inserting a row into AppLockDb is what marks a package as locked here. The display name is
     * just the package string.
     */
    private void lock(String pkg) {
        ModelApp app = new ModelApp();
        app.setPackageName(pkg);
        app.setName(pkg);
        // The local ModelApp named app hides the inherited Application field, so the database is
        // given this.app.
        AppLockDb.getInstance(this.app).insertApp(app);
    }

    @Test
    public void pinUnlockComesUpForALockedAppOnlyAndWantsTheRightPin() throws Exception {
        pinIsSet("1234");
        lock("com.whatsapp");
        startLockService();
        // The notes app is installed but never locked, so bringing it to the front must start
        // nothing.
        bringToFront("com.example.notes");
        assertNoLockScreen();

        bringToFront("com.whatsapp");
        Intent unlock = awaitLockScreen();
        assertNotNull(unlock);
        assertEquals(ActivityClassicPassword.class.getName(), unlock.getComponent().getClassName());
        assertEquals("com.whatsapp", unlock.getStringExtra("extras_package_name"));

        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, unlock).setup().get();
        // The same activity takes both attempts. The wrong PIN must leave it open, and the right
        // one must finish it with RESULT_OK.
        typePin(lock, "9999");
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void patternUnlockWantsTheRightPattern() throws Exception {
        // On the 3x3 grid these are cells 0, 4, 8 and 5, the same indexes drawPattern takes below.
        // The wrong try 0, 1, 2, 5 shares only the first and last cells with the stored pattern.
        patternIsSet(Cell.of(0), Cell.of(4), Cell.of(8), Cell.of(5));
        lock("com.whatsapp");
        startLockService();
        bringToFront("com.whatsapp");
        Intent unlock = awaitLockScreen();
        assertEquals(ActivityLockPattern.class.getName(), unlock.getComponent().getClassName());
        assertEquals(LockPatternScreen.ACTION_COMPARE_PATTERN, unlock.getAction());

        Activity lock = Robolectric.buildActivity(ActivityLockPattern.class, unlock).setup().get();
        drawPattern(lock, 0, 1, 2, 5);
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.alp_msg_try_again),
                ((TextView) lock.findViewById(R.id.alp_textview_info)).getText().toString());
        drawPattern(lock, 0, 4, 8, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // let through to the app, not sent home; open until the relock (after the home screen)
        assertNull(shadowOf(lock).getNextStartedActivity());
        // enableProtect is read with a default of true, so this check only passes if the unlock
        // wrote false.
        assertFalse(BooleanPrefs.getBoolean(app, "enableProtect", true));
    }

    @Test
    public void onTheFourByFourGridAPatternSharingTheFirstThreeCellsIsRefused() throws Exception {
        // Setting passLevelPattern to "1" before the lock is stored gives the 4x4 grid this test
        // is named for. The stored cells use the row-and-column form of Cell.of.
        StringPrefs.putStringPref(app, "passLevelPattern", "1");
        patternIsSet(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(0, 3));
        lock("com.whatsapp");
        startLockService();
        bringToFront("com.whatsapp");
        Activity lock = Robolectric.buildActivity(ActivityLockPattern.class, awaitLockScreen()).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.alp_viewgroup_footer).getVisibility());
        // On a width-4 grid the index is row * 4 + column. So 0, 1, 2, 3 is the top row and
        // matches the stored cells, while 0, 1, 2, 4 ends on the first cell of the second row.
        drawPattern(lock, 4, new int[] {0, 1, 2, 4});
        assertFalse(lock.isFinishing());
        drawPattern(lock, 4, new int[] {0, 1, 2, 3});
        assertTrue(lock.isFinishing());
    }

    @Test
    public void relockAfterExitKeepsTheUnlockedAppOpenAndLocksItWhenTheUserComesBack() throws Exception {
        pinIsSet("1234");
        // The PIN is typed while this app's own package is in front, as when the lock screen
        // covers the locked app. The test then expects the locked package to stay open, and to
        // lock again only after the launcher has been in front.
        StringPrefs.putStringPref(app, "relock", "0");
        lock("com.whatsapp");
        startLockService();
        bringToFront("com.whatsapp");
        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, awaitLockScreen()).setup().get();
        bringToFront(app.getPackageName());
        // 400 ms covers more than two 150 ms polls, so the service sees each package in front
        // before the next change.
        Thread.sleep(400);
        typePin(lock, "1234");
        bringToFront("com.whatsapp");
        assertNoLockScreen();

        bringToFront("com.example.launcher");
        Thread.sleep(400);
        bringToFront("com.whatsapp");
        assertNotNull(awaitLockScreen());
    }

    @Test
    public void onlyTheAppStopsTheWatchAndItEndsWithTheService() throws Exception {
        pinIsSet("1234");
        lock("com.whatsapp");
        startLockService();
        // createPackageContext gives a context for the notes package, and the stop broadcast is
        // sent from there. The lock screen must still come up afterwards.
        Context otherApp = app.createPackageContext("com.example.notes", 0);
        otherApp.sendBroadcast(new Intent("action_stop_schedule_51"));
        idle();
        bringToFront("com.whatsapp");
        assertNotNull(awaitLockScreen());

        bringToFront("com.example.launcher");
        Thread.sleep(400);
        // This ends the service without the app's stop broadcast. No unlock may follow, so
        // destroying the service alone must end the watch.
        destroyLockService();
        Thread.sleep(200);                                      // a poll under way ends
        bringToFront("com.whatsapp");
        assertNoLockScreen();
    }

    @Test
    public void accessibilityServiceHandsOverTheAppInFrontAndTheOverlayWantsThePin() {
        pinIsSet("1234");
        lock("com.whatsapp");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        // The accessibility service is built and fed a window-state event directly. It must hand
        // the package on through a started-service intent carrying extras_package_name.
        NotificationService watcher = Robolectric.buildService(NotificationService.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.whatsapp");
        event.setClassName("com.whatsapp.Main");
        watcher.onAccessibilityEvent(event);
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals("com.whatsapp", handed.getStringExtra("extras_package_name"));

        // Starting the lock service with that intent must start LockServices. The loop keeps the
        // last matching intent from everything started, because other services can appear in the
        // same list.
        Robolectric.buildService(AppLockPlusService.class, handed).create().startCommand(0, 1);
        Intent overlay = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(LockServices.class.getName())) overlay = i;
        }
        assertEquals("com.whatsapp", overlay.getStringExtra("extras_package_name"));
        Robolectric.buildService(LockServices.class, overlay).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is added through the WindowManager, not started as an activity. The last
        // view the shadow window manager holds is the one just added.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View lockView = windows.get(windows.size() - 1);
        assertTrue(lockView instanceof LockPasswordScreen);

        typePin(lockView, "9999");
        // A wrong PIN leaves the overlay service running. The right one stops it, and that stop is
        // this path's unlock.
        assertNull(shadowOf(app).getNextStoppedService());
        typePin(lockView, "1234");
        assertEquals(LockServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // a pattern lock with no pattern stored yet brings up nothing
        StringPrefs.putStringPref(app, "unlockType", "0");
        // With pattern mode and no stored password, the service is started again with start id 2.
        // Started services are cleared and foregroundPackage is reset first, so only this run's
        // starts are checked and the package counts as newly in front.
        StringPrefs.putStringPref(app, "keyPassword", null);
        BooleanPrefs.setBoolean(app, "enableProtect", true);
        shadowOf(app).clearStartedServices();
        AppLockPlusService.foregroundPackage = "none";
        Robolectric.buildService(AppLockPlusService.class, handed).create().startCommand(0, 2);
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            assertFalse(i.getComponent().getClassName().equals(LockServices.class.getName()));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterTheRelockTimeTheLockAsksAgain() throws Exception {
        pinIsSet("1234");
        StringPrefs.putStringPref(app, "relock", "3");      // 30 seconds
        lock("com.whatsapp");
        startLockService();
        bringToFront("com.whatsapp");
        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, awaitLockScreen()).setup().get();
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());

        // home and back within the relock time: still open
        bringToFront("com.example.launcher");
        Thread.sleep(400);
        bringToFront("com.whatsapp");
        assertNoLockScreen();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm relock = alarms.peekNextScheduledAlarm();
        // The trigger time is compared with now, after the 400 ms and 500 ms waits above have
        // passed. That is why the check accepts a range up to 30,000 ms rather than an exact
        // value.
        long inMs = relock.triggerAtTime - System.currentTimeMillis();
        assertTrue(String.valueOf(inMs), inMs > 25_000 && inMs <= 30_000);
        // fireAlarm delivers the relock alarm at once instead of waiting 30 seconds, and idle runs
        // what it posts. Leaving and coming back must then bring up an unlock for the same
        // package.
        alarms.fireAlarm(relock);
        idle();

        bringToFront("com.example.launcher");
        Thread.sleep(400);
        bringToFront("com.whatsapp");
        Intent again = awaitLockScreen();
        assertNotNull(again);
        assertEquals("com.whatsapp", again.getStringExtra("extras_package_name"));
    }
}
