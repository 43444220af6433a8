/*
 * Checks SettingActivity against shared preferences. Switch changes made on one instance are read
 * back by a new one after the first is destroyed, and each row opens its screen, the device-admin
 * request or the update dialog. Preferences are cleared before each test, so smart lock starts on
 * and the other three switches start off.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.whitelist.WhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        Prefs.getInstance(app).getPreferences().edit().clear().commit();
    }

    @Test
    public void switchesPersistAcrossARestartOfTheScreen() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = first.get();
        // With no saved value smart lock is on; the other three switches are toggled from off to
        // on.
        assertTrue(s.swSmartLock.isChecked());
        s.swSmartLock.performClick();
        s.swClipBoard.performClick();
        s.sw_strage_wifi.performClick();
        s.sw_risky_wifi.performClick();
        // Full teardown, so the second instance can only learn the switch states from what was
        // saved.
        first.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(false, again.swSmartLock.isChecked());
        assertEquals(true, again.swClipBoard.isChecked());
        assertEquals(true, again.sw_strage_wifi.isChecked());
        assertEquals(true, again.sw_risky_wifi.isChecked());
        // Prefs holds the same value as the switch, which is what SmartLockTest relies on when it
        // turns smart lock off.
        assertEquals(false, Prefs.getInstance(app).isSmartLock());
    }

    @Test
    public void rowsOpenTheirScreensAndDialogs() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and screens are paired by index.
        int[] rows = {R.id.about, R.id.policy, R.id.language, R.id.ignore_list};
        Class<?>[] screens = {AboutActivity.class, PrivacyPolicyActivity.class, LanguageActivity.class, WhiteListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            // Idling lets any work the click posted to the main looper run before the started
            // intent is read.
            shadowOf(s.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }

        s.findViewById(R.id.advance_protection).performClick();
        shadowOf(s.getMainLooper()).idle();
        // Advance protection asks the system to add a device admin instead of opening one of the
        // app's screens.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(s).getNextStartedActivity().getAction());

        s.findViewById(R.id.update).performClick();
        shadowOf(s.getMainLooper()).idle();
        // The update row shows a dialog, and its end_tips text must be the sub_update string.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.end_tips);
        assertEquals(app.getString(R.string.sub_update), question.getText().toString());
    }
}
