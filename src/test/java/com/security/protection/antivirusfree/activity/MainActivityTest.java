/*
 * Robolectric tests for the home screen. Each test starts from empty Prefs and a freshly set up
 * MainActivity, with the Firebase init provider started first. The tests cover the service start
 * and tile navigation, the cache warning, the vertical layout on two screen sizes, the storage
 * permission flow for deep scan, the drawer rows and the remote-config update dialog. tap clicks a
 * view and returns the activity that click started.
 */
package com.security.protection.antivirusfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.MainLockActivity;
import com.security.protection.antivirusfree.service.MonitorShieldService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openHome() {
        // Clearing Prefs first stops values such as the first-app flag and last-scan time, set by
        // one test, from carrying into the next.
        Prefs.getInstance(app).getPreferences().edit().clear().commit();
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the host starts it before the app
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the view, then runs 300 ms of main-looper time so delayed handlers fire. It returns
     * the class name of the next recorded activity start, or null if none. getNextStartedActivity
     * removes what it returns, so each call sees only starts not yet read.
     */
    private String tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startsTheServiceAndTilesOpenTheirScreens() {
        // Reading the service start also removes it from Robolectric's record, before the tiles
        // are tapped.
        assertEquals(MonitorShieldService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ScanActivity.class.getName(), tap(R.id.main_scan_btn));
        assertEquals(PrivacyCensorScanActivity.class.getName(), tap(R.id.layout_security));
        assertEquals(WifiScanActivity.class.getName(), tap(R.id.scan_wifi));
        assertEquals(MainLockActivity.class.getName(), tap(R.id.layout_lock));
    }

    @Test
    public void dueScanAfterAResolveWarnsWhenManyAppsHoldCache() {
        Prefs preferences = Prefs.getInstance(app);
        preferences.setFirstApp(false); // as the first resolve leaves it
        preferences.setLastScan(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30));
        holdCache(5);
        // The activity is rebuilt so it reads the new Prefs and cache state; the one from openHome
        // saw cleared Prefs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.main_safe_sub), main.textMessageSubTitle.getText().toString());

        // Names repeat from the first call (app0 to app4), so the package manager ends up with 25
        // cached packages, not 30.
        holdCache(25);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.main_never_warning_sub2), main.textMessageSubTitle.getText().toString());
        // Drops activity starts recorded by the builds above, so tap returns only what the scan
        // button starts.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(ScanActivity.class.getName(), tap(R.id.main_scan_btn));
    }

    /**
     * Adds apps named com.example.app0 upward, each with a PackageStats holding 4096 bytes of
     * cache.
     */
    private void holdCache(int apps) {
        for (int i = 0; i < apps; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            PackageStats stats = new PackageStats(info.packageName);
            stats.cacheSize = 4096;
            shadowOf(app.getPackageManager()).addPackage(info, stats);
        }
    }

    @Test
    public void bannerStandsBetweenTheScanButtonAndTheTilesOnSmallAndTallScreens() {
        // Runs once on a small screen and once on a taller one. The activity is rebuilt after each
        // qualifier change so resources resolve for that size.
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h640dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            // visible attaches the window, so views are laid out and have real positions and
            // heights.
            main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            int[] menu = span(R.id.btn_menu), scan = span(R.id.main_scan_btn), title = span(R.id.message_title);
            int[] subtitle = span(R.id.message_subtitle), firstTiles = span(R.id.layout_deepscan), lastTiles = span(R.id.scan_wifi);
            // Each span must end at or above the top of the next, so nothing overlaps, and the
            // last tile row must end inside the window. For example, if the scan button spans 100
            // to 300, the title must start at 300 or lower.
            assertTrue(screen, menu[1] <= scan[0] && scan[1] <= title[0] && title[1] <= subtitle[0]
                    && subtitle[1] <= firstTiles[0] && lastTiles[1] <= main.getWindow().getDecorView().getHeight());
        }
    }

    /**
     * Returns the view's top and bottom in window coordinates, as {top, top + height}.
     */
    private int[] span(int id) {
        View view = main.findViewById(id);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[] {location[1], location[1] + view.getHeight()};
    }

    @Test
    public void deepScanAsksForStorageFirst() {
        // Without storage permission the tap starts nothing and shows a rationale dialog whose
        // message includes the app name.
        assertEquals(null, tap(R.id.layout_deepscan));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg);
        assertEquals(app.getString(R.string.read_external_permission_rationale, app.getString(R.string.app_name)),
                message.getText().toString());

        // Granting the permission still leads to the dialog; the deep scan starts only after its
        // allow button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(null, tap(R.id.layout_deepscan));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_allow).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(DeepScanVirusActicity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Allowed once: the next tap goes straight to the scan.
        assertEquals(DeepScanVirusActicity.class.getName(), tap(R.id.layout_deepscan));
    }

    @Test
    public void drawerRowsSendFeedbackRateAndOpenSettings() {
        ListView drawer = main.mNavigationView;
        // ListView wraps an adapter in HeaderViewListAdapter when it has header views, so the rows
        // are reached through the wrapped adapter.
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) drawer.getAdapter()).getWrappedAdapter();

        rows.getView(0, null, drawer).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        shadowOf(app).checkActivities(true);      // no mail app: said so, no crash
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, so this click exercises the no-mail path.
        rows.getView(0, null, drawer).performClick();
        assertEquals(app.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
        // Turning checking off again lets later starts be recorded without needing a resolving
        // activity.
        shadowOf(app).checkActivities(false);

        rows.getView(1, null, drawer).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(rate.findViewById(R.id.txt_yes_rate) != null);

        rows.getView(2, null, drawer).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionServedByRemoteConfigOffersTheUpdate() {
        // The home screen opened in openHome showed no dialog, so a dialog seen later comes from
        // the new build.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // An app_version of 89 is written into the preferences file named by
        // FirebaseRemoteConfig.STORE before the next MainActivity is built.
        app.getSharedPreferences(FirebaseRemoteConfig.STORE, 0).edit().putString("app_version", "89").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The update dialog is shown from posted work, so the looper is idled before looking for
        // it.
        shadowOf(app.getMainLooper()).idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(update.findViewById(R.id.btn_update) != null);
    }
}
