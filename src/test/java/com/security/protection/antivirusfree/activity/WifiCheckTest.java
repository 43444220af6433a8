/*
 * Drives WifiScanActivity against a shadowed active network. connect sets the network type both
 * screens see, and start brings the check to resumed without making it visible. On Wi-Fi all five
 * marks end checked and ResultActivity opens with isWifi 2. Leaving at step two stops the
 * remaining steps, and the rows must not overlap while the current one stays inside the content
 * area. Off Wi-Fi the check hands over to DisConnectWifiActivity, which returns to it after a
 * Wi-Fi connectivity broadcast.
 */
package com.security.protection.antivirusfree.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Wi-Fi check from its own launch: five steps to the result on Wi-Fi, the picker screen
 * without it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCheckTest {

    private static void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network of the given type with subtype 0 becomes the active one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Not shown on a window: the animations run without drawing every frame. */
    private static WifiScanActivity start() {
        return Robolectric.buildActivity(WifiScanActivity.class).create().start().postCreate(null).resume().get();
    }

    @Test
    public void onWifiFiveStepsEndOnTheWifiResult() {
        connect(ConnectivityManager.TYPE_WIFI);
        WifiScanActivity check = start();
        ImageView[] marks = {check.mImageCheckConnection, check.imageCheckPortal, check.check_internet,
                check.check_security, check.check_strength};
        // Five steps of about 2.3 s each, then the check mark.
        ShadowLooper.idleMainLooper(15, SECONDS);

        for (ImageView mark : marks) {
            // By the end every mark must have been set from wifi_checked.
            assertEquals(R.drawable.wifi_checked, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // isWifi 2 makes ResultActivity show the Wi-Fi header and hide its Wi-Fi recommendation
        // card.
        assertEquals(2, next.getIntExtra("isWifi", -1));
        assertTrue(check.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals(result.getString(R.string.result_wifi_title), result.mResultHeaderTitle.getText().toString());
        assertEquals(View.GONE, result.mRecomendWifi.getVisibility());
    }

    @Test
    public void leavingAtStepTwoStopsTheCheck() {
        connect(ConnectivityManager.TYPE_WIFI);
        final ActivityController<WifiScanActivity> screen = Robolectric.buildActivity(WifiScanActivity.class);
        // Step 2 (the portal check) spins from about 2.9 s to 4.6 s: the back arrow at 3.5 s.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends the same home item the back arrow does, then tears the screen down fully.
                screen.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                screen.pause().stop().destroy();
            }
        }, 3500);
        // The portal mark is kept from create so it can still be read after the screen is
        // destroyed.
        ImageView portal = screen.create().get().imageCheckPortal;
        screen.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper(15, SECONDS);
        // Still showing pending after 15 s shows that step 2 never finished once the screen left,
        // and no result screen was started.
        assertEquals(R.drawable.wifi_step_pending, shadowOf(portal.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void atEachStepTheRowsStandApartAndTheCurrentOneShows() {
        connect(ConnectivityManager.TYPE_WIFI);
        final ActivityController<WifiScanActivity> screen = Robolectric.buildActivity(WifiScanActivity.class);
        // Arrays are indexed [step][row]; window holds the content area's top, below its padding,
        // and its bottom, in window coordinates.
        final int[][] tops = new int[5][5];
        final int[][] bottoms = new int[5][5];
        final int[][] window = new int[5][2];
        // Each step's spin, after its slide has ended: about 1.5, 3.8, 6.1, 8.4 and 10.7 s.
        for (int step = 0; step < 5; step++) {
            final int at = step;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiScanActivity check = screen.get();
                    ImageView[] marks = {check.mImageCheckConnection, check.imageCheckPortal, check.check_internet,
                            check.check_security, check.check_strength};
                    int[] location = new int[2];
                    for (int row = 0; row < 5; row++) {
                        // The mark's grandparent is the whole row line, so the bounds cover the
                        // line and not just the icon.
                        View line = (View) marks[row].getParent().getParent();
                        line.getLocationInWindow(location);
                        tops[at][row] = location[1];
                        bottoms[at][row] = location[1] + line.getHeight();
                    }
                    check.mLayoutContentScan.getLocationInWindow(location);
                    // Adding the top padding makes a row that sits under the padding count as
                    // outside the visible area.
                    window[at][0] = location[1] + check.mLayoutContentScan.getPaddingTop();
                    window[at][1] = location[1] + check.mLayoutContentScan.getHeight();
                }
            }, 1500 + 2300 * step);
        }
        screen.setup().visible();
        ShadowLooper.idleMainLooper(15, SECONDS);

        for (int step = 0; step < 5; step++) {
            for (int row = 1; row < 5; row++) {
                // Each row must begin at or below the previous row's bottom.
                assertTrue("step " + (step + 1) + ", row " + row, tops[step][row] >= bottoms[step][row - 1]);
            }
            // The row for the current step must fit between the padded top and the bottom of the
            // content area.
            assertTrue("step " + (step + 1), tops[step][step] >= window[step][0]
                    && bottoms[step][step] <= window[step][1]);
        }
    }

    @Test
    public void offWifiAsksForThePickerAndComesBackOnceWifiConnects() {
        // Mobile data is not Wi-Fi for either screen, so they do not send each other back and forth.
        connect(ConnectivityManager.TYPE_MOBILE);
        WifiScanActivity check = start();
        // Three seconds of looper time let the check see mobile data and move to the picker
        // screen.
        ShadowLooper.idleMainLooper(3, SECONDS);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(DisConnectWifiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(check.isFinishing());

        DisConnectWifiActivity off = Robolectric.buildActivity(DisConnectWifiActivity.class, next).setup().get();
        // Opened off Wi-Fi, DisConnectWifiActivity starts nothing and stays open.
        assertNull(shadowOf(off).getNextStartedActivity());
        assertFalse(off.isFinishing());
        // The click below uses the raw id, and this assertion makes sure it still matches the
        // generated btn_chose_wifi id.
        assertEquals(2131755199, R.id.btn_chose_wifi);
        off.findViewById(2131755199).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(off).getNextStartedActivity().getAction());

        connect(ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast makes the picker screen recheck the network; once the looper
        // runs, it reopens the check and finishes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(WifiScanActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
        assertTrue(off.isFinishing());
    }
}
