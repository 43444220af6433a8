package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLockDb;
import unnamed.AppLockFragment;
import unnamed.BooleanPrefs;
import unnamed.PatternLockActivity;
import unnamed.PatternUtil;
import unnamed.StringPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainLockActivityTest extends AppLockTestBase {

    @Test
    public void firstVisitRecommendsAppsThenSetsAPatternAndStartsTheLock() {
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ApplockRecommend recommend = startNext(home, ApplockRecommend.class);
        recommend.findViewById(R.id.btn_proguard).performClick();
        returnResult(recommend, home);

        ActivityLockPattern create = startNext(home, ActivityLockPattern.class);
        assertEquals(PatternLockActivity.ACTION_CREATE_PATTERN, create.getIntent().getAction());
        draw(create.getWindow().getDecorView(), 0, 1, 2, 5);
        draw(create.getWindow().getDecorView(), 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        returnResult(create, home);

        assertEquals(PatternUtil.hashPattern(cells(0, 1, 2, 5)), StringPrefs.getStringPref(app, "keyPassword", null));
        assertFalse(BooleanPrefs.getBoolean2(app, "key_wellcome", true));
        assertTrue(BooleanPrefs.getBoolean2(app, "enableService", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppLockPlusService.class.getName(), service.getComponent().getClassName());
        assertEquals(ActivitySecurityQuestion.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void laterVisitAsksForThePinAndAWrongOneDoesNotGetIn() {
        usePin("2580");
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ActivityClassicPassword lock = startNext(home, ActivityClassicPassword.class);
        type(lock.getWindow().getDecorView(), "1111");
        assertFalse(lock.isFinishing());
        lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnResult(lock, home);
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        lock = startNext(home, ActivityClassicPassword.class);
        type(lock.getWindow().getDecorView(), "2580");
        assertTrue(lock.isFinishing());
        returnResult(lock, home);
        assertFalse(home.isFinishing());
        assertTrue(MainLockActivity.skipLockScreen);
    }

    /** The app lock's home once unlocked, its list loaded. */
    AppLockFragment openUnlockedHome() throws Exception {
        usePin("2580");
        MainLockActivity.skipLockScreen = true;
        home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        AppLockFragment fragment = (AppLockFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        for (int i = 0; i < 500 && fragment.appAdapter == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return fragment;
    }

    MainLockActivity home;

    static List<String> shown(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(((ModelApp) adapter.getChild(group, i)).getName());
        }
        return names;
    }

    static String title(ExpandableListView list, int group) {
        View view = list.getExpandableListAdapter().getGroupView(group, true, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void appListShowsInstalledAppsInTheirGroupsAndATapLocksOrUnlocks() throws Exception {
        install("com.android.settings", "Settings", new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
        install("com.whatsapp", "WhatsApp", new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.maps", "Maps");
        AppLockFragment fragment = openUnlockedHome();
        ExpandableListView list = fragment.appList;

        String[] titles = app.getResources().getStringArray(R.array.listExpand);
        for (int g = 0; g < 3; g++) assertEquals(titles[g], title(list, g));
        assertEquals(Arrays.asList("Contacts and dialer", "Settings"), shown(fragment.appAdapter, 0));
        assertEquals(Arrays.asList("WhatsApp"), shown(fragment.appAdapter, 1));
        assertEquals(Arrays.asList("Maps", "Notes"), shown(fragment.appAdapter, 2));

        tapChild(list, 2, 1);
        assertTrue(AppLockDb.getInstance(app).isAppLocked("com.example.notes"));
        assertFalse(AppLockDb.getInstance(app).isAppLocked("com.example.maps"));
        tapChild(list, 2, 1);
        assertFalse(AppLockDb.getInstance(app).isAppLocked("com.example.notes"));
    }

    static void tapChild(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, flat, child);
        idle();
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.maps", "Maps");
        AppLockFragment fragment = openUnlockedHome();
        SearchView search = (SearchView) home.mToolbar.getMenu().findItem(1).getActionView();
        search.setQuery("NOT", false);
        idle();
        assertEquals(Arrays.asList("Notes"), shown(fragment.appAdapter, 2));
        assertEquals(0, fragment.appAdapter.getChildrenCount(0));
        search.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Maps", "Notes"), shown(fragment.appAdapter, 2));
    }
}
