/*
 * Checks smart lock. While MonitorShieldService exists, a screen-off broadcast starts
 * SmartLockActivity with the setting at its default of on and starts nothing once it is off. The
 * lock screen shows a 12-hour time, and its one visible card opens Wi-Fi or privacy scanning. The
 * default time zone is saved when the test object is built and restored after each test, since one
 * test replaces it.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.security.protection.antivirusfree.service.MonitorShieldService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SmartLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void freshPrefs() {
        Prefs.getInstance(app).getPreferences().edit().clear().commit();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhenTheSettingIsOn() {
        // The service is created for the broadcasts to have a receiver and destroyed at the end of
        // the test.
        ServiceController<MonitorShieldService> service = Robolectric.buildService(MonitorShieldService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it is idled before the started activity
        // is read.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(SmartLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Prefs.getInstance(app).setSmartLock(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void showsTheTimeAndTheCardOpensItsScreen() {
        // A zone in which it is 12:30 now: a 12-hour clock shows 12:30 PM, not 00:30.
        long now = System.currentTimeMillis();
        // The raw offset is 12:30 minus the time since UTC midnight, in ms, so local time reads
        // 12:30: at 03:00 UTC it is 45,000,000 − 10,800,000 = 34,200,000 ms, or +9.5 h.
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 + 30) * 60000L - now % 86400000L), "test"));
        SmartLockActivity lock = Robolectric.buildActivity(SmartLockActivity.class).setup().get();
        shadowOf(lock.getMainLooper()).idle();
        assertEquals("12:30 PM", lock.textTime.getText().toString());

        // Only one of the two cards is expected to be visible, so the test clicks whichever it
        // finds and expects the screen that card opens.
        boolean wifi = lock.mViewWifi.getVisibility() == View.VISIBLE;
        (wifi ? lock.mViewWifi : lock.mViewWarring).performClick();
        shadowOf(lock.getMainLooper()).idle();
        assertEquals((wifi ? WifiScanActivity.class : PrivacyCensorScanActivity.class).getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
