package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.os.SystemClock;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLockDb;
import unnamed.AppUtils;
import unnamed.BooleanPrefs;
import unnamed.Md5Utils;
import unnamed.SecurityPreferenceFragment;
import unnamed.PatternUtil;
import unnamed.StringPrefs;
import unnamed.ThemeManager;

/** What the app-lock tests share: process-wide state reset, installed apps, drawing and typing. */
public abstract class AppLockTestBase {
    protected static final String LAUNCHER = "com.example.launcher";
    protected Application app;

    @Before
    public void resetLockState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppLockDb.instance = null;
        ThemeManager.instance = null;
        for (Class<?> c : new Class<?>[]{unnamed.InstalledApps.class, unnamed.IconLoader.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MainLockActivity.skipLockScreen = false;
        NotificationService.connected = false;
        AppLockPlusService.foregroundPackage = "none";
        LockServices.isRunning = false;
        // the device's home screen
        install(LAUNCHER, "Launcher", new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
    }

    @After
    public void stopPolling() {
        NotificationService.connected = false;
        AppUtils.stopLockService(app);
        idle();
    }

    /** Installs an app whose activity "Main" answers the filter with the given categories. */
    protected void install(String pkg, String label, IntentFilter filter, String... categories) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        for (String category : categories) filter.addCategory(category);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    protected void installLauncherApp(String pkg, String label) {
        install(pkg, label, new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PIN lock is set up and the first visit is over. */
    protected void usePin(String pin) {
        StringPrefs.putStringPref(app, "unlockType", "1");
        StringPrefs.putStringPref(app, "keyPassword", Md5Utils.md5(pin));
        BooleanPrefs.setBoolean(app, "key_wellcome", false);
    }

    /** A pattern lock (cell indices, row by row) is set up and the first visit is over. */
    protected void usePattern(int... cells) {
        StringPrefs.putStringPref(app, "unlockType", "0");
        StringPrefs.putStringPref(app, "keyPassword", PatternUtil.hashPattern(cells(cells)));
        BooleanPrefs.setBoolean(app, "key_wellcome", false);
    }

    protected static List<LockPatternView.Cell> cells(int... indices) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int i : indices) cells.add(LockPatternView.Cell.a(i));
        return cells;
    }

    /** Drags a finger over the cells (indices in a 3 x 3 grid) of the pattern view under root. */
    protected static void draw(View root, int... indices) {
        LockPatternView view = root.findViewById(R.id.alp_view_lock_pattern);
        if (view.getWidth() == 0) view.layout(0, 0, 300, 300);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < indices.length; i++) {
            float x = (indices[i] % 3 + 0.5f) * w, y = (indices[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == indices.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** Taps the digits on the PIN pad under root. */
    protected static void type(View root, String digits) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) root.findViewById(keys[c - '0']).performClick();
        idle();
    }

    /** Starts the activity for the next intent the given activity started for a result. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Opens the lock settings from the unlocked app-lock home's menu. */
    protected SecurityPreference openSettings() {
        MainLockActivity.skipLockScreen = true;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.lock_setting);
        return startNext(home, SecurityPreference.class);
    }

    /** Taps the settings row with this key. */
    protected static void tapSetting(SecurityPreference settings, String key) {
        SecurityPreferenceFragment fragment = (SecurityPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container);
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == preference) {
                View row = rows.getView(i, null, list);
                View item = row.findViewById(R.id.Item);
                if (item != null) item.performClick();
                else list.performItemClick(row, i, rows.getItemId(i));
            }
        }
        idle();
    }

}
