/*
 * UI tests for the whitelist screen and the add-app screen, run against three labelled packages
 * that request no permissions. The monitoring service is bound through the shadow application, so
 * both screens reach the same instance the test scans. Helpers wait for a screen's AsyncTask, read
 * the names in its ListView rows and tap a row's add or remove button. The tests check that
 * whitelisting and un-whitelisting an app reaches both PackageDatabase and the scan results.
 */
package com.security.protection.antivirusfree.whitelist;

import static com.security.protection.antivirusfree.service.MonitorShieldServiceTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.service.MonitorShieldService;
import com.security.protection.antivirusfree.service.MonitorShieldServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.AppProblem;
import unnamed.PackageDatabase;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    Application app;
    MonitorShieldService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Labels are mixed case and installed out of order; the screens are expected to list them
        // as alpha, Beta, Gamma, sorted by label without regard to case.
        install("com.example.beta", "Beta");
        install("com.example.alpha", "alpha");
        install("com.example.gamma", "Gamma");
    }

    @After
    public void tearDown() {
        MonitorShieldServiceTest.resetProcessState();
    }

    void install(String name, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The non-localized label is the text the rows are expected to show.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void startService() {
        // Any bindService call for this component returns this instance's binder, so a screen that
        // binds acts on the service the test checks.
        service = Robolectric.buildService(MonitorShieldService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(new Intent()));
    }

    /** Lets the screen's AsyncTask finish and deliver its result. */
    static void finishLoading() throws Exception {
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this marker has run every
        // task queued before it has finished. Idling the main looper then delivers their results.
        // The 10-second timeout makes a stuck task fail the test instead of hanging it.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv_whitelist);
    }

    static List<String> shown(Activity activity) {
        ListView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    static void tapRowButton(Activity activity, int position) {
        ListView list = list(activity);
        list.getAdapter().getView(position, null, list).findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Set<String> problems(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void appAddedFromAddAppActivityShowsInWhiteListAndIsLeftOutOfTheNextScan() throws Exception {
        startService();
        ActivityController<WhiteListActivity> white = Robolectric.buildActivity(WhiteListActivity.class).setup();
        finishLoading();
        // An empty whitelist shows the no-item view.
        assertEquals(View.VISIBLE, white.get().findViewById(R.id.tv_no_item).getVisibility());

        // The menu's open action starts the add screen, and its intent is captured so the add
        // screen can be built from it while the whitelist screen stops.
        shadowOf(white.get()).clickMenuItem(R.id.action_open);
        Intent open = shadowOf(white.get()).getNextStartedActivity();
        white.pause().stop();
        ActivityController<AddAppActivity> add = Robolectric.buildActivity(AddAppActivity.class, open).setup();
        finishLoading();
        assertEquals(Arrays.asList("alpha", "Beta", "Gamma"), shown(add.get()));

        // Position 1 is "Beta" in sorted order; tapping it removes the row from the add screen at
        // once.
        tapRowButton(add.get(), 1);
        assertEquals(Arrays.asList("alpha", "Gamma"), shown(add.get()));
        add.pause().stop().destroy();
        // the system hands the service what the screen sent when it stopped
        List<Intent> sent = shadowOf(app).getAllStartedServices();
        // The last started service intent must be the update that the add screen sent when it
        // stopped; it is delivered by hand because nothing runs it for the test.
        Intent update = sent.get(sent.size() - 1);
        assertEquals(MonitorShieldService.ACTION_UPDATE_DATA, update.getAction());
        service.onStartCommand(update, 0, 2);

        // Restarting the whitelist screen reloads it, now showing only the app added a moment ago.
        white.restart().resume();
        finishLoading();
        assertEquals(Collections.singletonList("Beta"), shown(white.get()));
        assertEquals(problems("com.example.alpha", "com.example.gamma"), scan(service));
    }

    @Test
    public void removingAnAppInWhiteListPutsItBackIntoTheScan() throws Exception {
        // Beta is whitelisted before the service starts, so even the first scan leaves it out.
        PackageDatabase.getInstance().addUserPackage("com.example.beta");
        startService();
        assertEquals(problems("com.example.alpha", "com.example.gamma"), scan(service));

        ActivityController<WhiteListActivity> white = Robolectric.buildActivity(WhiteListActivity.class).setup();
        finishLoading();
        // Row 0 is Beta, the only whitelisted app; tapping it must empty the list, clear the user
        // packages and put Beta straight back into the stored problems.
        tapRowButton(white.get(), 0);

        assertEquals(Collections.emptyList(), shown(white.get()));
        assertEquals(View.VISIBLE, white.get().findViewById(R.id.tv_no_item).getVisibility());
        assertTrue(PackageDatabase.getInstance().getUserPackages().isEmpty());
        assertTrue(service.getMenaceStore().getItems().contains(new AppProblem("com.example.beta")));
        assertEquals(problems("com.example.alpha", "com.example.beta", "com.example.gamma"), scan(service));
    }

    @Test
    public void anUninstalledIgnoredAppDoesNotHideTheOthers() throws Exception {
        // "com.example.gone" is not installed; it must be skipped while the installed apps stay
        // listed in label order.
        PackageDatabase.getInstance().addUserPackage("com.example.gone");
        PackageDatabase.getInstance().addUserPackage("com.example.gamma");
        PackageDatabase.getInstance().addUserPackage("com.example.alpha");
        startService();
        ActivityController<WhiteListActivity> white = Robolectric.buildActivity(WhiteListActivity.class).setup();
        finishLoading();
        assertEquals(Arrays.asList("alpha", "Gamma"), shown(white.get()));
    }

    @Test
    public void anAddedAppDoesNotComeBackAfterAResume() throws Exception {
        // No service is started in this test, so the add screen has to work without one.
        ActivityController<AddAppActivity> add = Robolectric.buildActivity(AddAppActivity.class).setup();
        finishLoading();
        // Row 0 is alpha; after a pause and resume the reload must not list it again, and alpha
        // must be the only stored user package.
        tapRowButton(add.get(), 0);
        add.pause().resume();
        finishLoading();
        assertEquals(Arrays.asList("Beta", "Gamma"), shown(add.get()));
        assertEquals(Collections.singletonList("com.example.alpha"), PackageDatabase.getInstance().getUserPackages());
    }
}
