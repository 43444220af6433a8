/*
 * Checks ResultActivity opened with isWifi 0. Each card or button starts the screen it belongs to
 * and finishes the result screen, and the rate card opens the store once, after which it stays
 * hidden on every later start. setUp clears shared preferences so the rated flag starts false.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.MainLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;

/**
 * The result screen's cards, on the result of an optimization.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private Prefs prefs;

    @Before
    public void setUp() {
        prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.getPreferences().edit().clear().commit();
    }

    private static ResultActivity start() {
        // isWifi 0 is the optimization result, the same extra the resolve step sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("isWifi", 0);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void eachCardOpensItsScreen() {
        // Each pair is a clickable view id and the screen it must open; a card and its button
        // share the same target.
        Object[][] cards = {
                {R.id.view_wifi_click, WifiScanActivity.class}, {R.id.btn_scan_wifi, WifiScanActivity.class},
                {R.id.layout_rc_applock, MainLockActivity.class}, {R.id.btn_app_lock, MainLockActivity.class},
                {R.id.view_sdcard_click, DeepScanVirusActicity.class},
                {R.id.view_check_app_click, PrivacyCensorScanActivity.class}, {R.id.btn_check_app, PrivacyCensorScanActivity.class}};
        for (Object[] card : cards) {
            // A fresh screen for each card, because every click finishes the screen it was made
            // on.
            ResultActivity result = start();
            View view = result.findViewById((Integer) card[0]);
            // The parent of the clicked view must be visible, so the test never clicks inside a
            // hidden card.
            assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());
            view.performClick();
            Intent next = shadowOf(result).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void rateNowOpensTheStoreOnceAndLaterOnlyHidesTheCard() {
        ResultActivity later = start();
        // "Later" only hides the card and leaves the rated flag unset.
        later.findViewById(R.id.btn_rate_later).performClick();
        assertEquals(View.GONE, later.findViewById(R.id.rc_rate).getVisibility());
        assertFalse(prefs.isAppRated());

        ResultActivity rate = start();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.rc_rate).getVisibility());
        rate.findViewById(R.id.btn_rate_sure).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is reached with a market: view intent for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + rate.getPackageName()), store.getData());
        assertTrue(prefs.isAppRated());
        assertEquals(View.GONE, rate.findViewById(R.id.rc_rate).getVisibility());
        // A new screen reads the saved rated flag and keeps the card hidden.
        assertEquals(View.GONE, start().findViewById(R.id.rc_rate).getVisibility());
    }
}
