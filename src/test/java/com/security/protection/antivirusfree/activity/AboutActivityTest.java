/*
 * Checks the about screen. It verifies the version line, then clicks the rate row and checks that
 * the dialog's yes button opens this package's store page and records the app as rated.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.security.myruangjian.protieoxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionAndRateRowOpensTheRateDialog() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", about.mAppVersion.getText().toString());

        about.findViewById(R.id.rate_us_layout).performClick();
        // Click handling may post work to the main looper, so the looper is idled before the
        // dialog is looked up.
        shadowOf(about.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.txt_yes_rate).performClick();
        shadowOf(about.getMainLooper()).idle();
        // The store intent is only recorded by Robolectric, so its data string can be compared
        // directly with the market URI built from the package name.
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        assertTrue(Prefs.getInstance(about).isAppRated());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the rate guide plays and leaves
    }
}
