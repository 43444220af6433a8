/*
 * Tests the app-lock home screen as a user meets it. On the first visit a pattern is created
 * through the pattern activity and stored. On later visits the home asks for the PIN before
 * letting the user in. The app list groups installed apps, locks or unlocks one on each tap and
 * narrows on search. Results between the home and the lock activities are handed over with
 * receiveResult, because Robolectric does not route results between activities built separately.
 * Started activities and services are read from shadow records in start order.
 */
package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.service.AppLockPlusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import unnamed.AppLockDb;
import unnamed.AppLockFragment;
import unnamed.BooleanPrefs;
import unnamed.LockPatternScreen;
import unnamed.PatternUtil;
import unnamed.StringPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainLockActivityTest extends AppLockTestBase {

    @Test
    public void firstVisitSetsAPatternAndSwitchesTheLockOn() {
        // Usage-stats access is set to MODE_IGNORED for this app before the home opens. Later in
        // the test the home is expected to open the usage access settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ShadowActivity.IntentForResult create = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityLockPattern.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(LockPatternScreen.ACTION_CREATE_PATTERN, create.intent.getAction());

        Activity lock = Robolectric.buildActivity(ActivityLockPattern.class, create.intent).setup().get();
        drawPattern(lock, 0, 1, 2);          // too short: asked again
        drawPattern(lock, 0, 1, 2, 5, 8);
        assertFalse(lock.isFinishing());     // must be drawn twice
        drawPattern(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The home only learns the pattern activity's result code and data when they are handed
        // over here.
        shadowOf(home).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());

        // The expected hash is built from the same cells drawn above, in the same order, so
        // keyPassword must equal PatternUtil's hash of 0, 1, 2, 5, 8.
        String pattern = PatternUtil.hashPattern(Arrays.asList(LockPatternView.Cell.of(0), LockPatternView.Cell.of(1),
                LockPatternView.Cell.of(2), LockPatternView.Cell.of(5), LockPatternView.Cell.of(8)));
        assertEquals(pattern, StringPrefs.getStringPref(app, "keyPassword", null));
        assertEquals("0", StringPrefs.getStringPref(app, "unlockType", null));
        assertFalse(BooleanPrefs.getBoolean(app, "key_wellcome", true));
        assertTrue(BooleanPrefs.getBoolean(app, "enableService", false));
        // The first recorded service start must be the lock service, and the home must have
        // started it during setup.
        assertEquals(AppLockPlusService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the lock service it starts offers the faster lock while accessibility is off
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        // ACCESSIBILITY_ENABLED is set to 0 before the service starts, so the service sees
        // accessibility off when it is created.
        startLockService();
        // The notification is looked up by the id it is expected under, 4. Its tap intent must
        // open the home.
        Notification optimize = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4);
        assertEquals(app.getString(R.string.optimize_lock_apps), shadowOf(optimize).getContentTitle());
        assertEquals(MainLockActivity.class.getName(),
                shadowOf(optimize.contentIntent).getSavedIntent().getComponent().getClassName());
        // usage access is asked for (on top), then the security question
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Activities pop in start order, so the usage access settings must have started before the
        // security question.
        assertEquals(ActivitySecurityQuestion.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void laterVisitAsksForThePinAndAWrongOneDoesNotGetIn() {
        pinIsSet("1234");
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityClassicPassword.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1003, ask.requestCode);

        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, ask.intent).setup().get();
        typePin(lock, "4321");
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.wrong_pass), ((TextView) lock.findViewById(R.id.textWarning)).getText().toString());
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        shadowOf(home).receiveResult(ask.intent, shadowOf(lock).getResultCode(), null);
        assertFalse(home.isFinishing());

        // backing out of the unlock instead closes the app lock
        MainLockActivity.skipLockScreen = false;
        // skipLockScreen is static, so it is reset here to make the second home ask for the PIN
        // again, whatever the first visit left in it.
        MainLockActivity again = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ShadowActivity.IntentForResult ask2 = shadowOf(again).getNextStartedActivityForResult();
        ActivityController<ActivityClassicPassword> lock2 = Robolectric.buildActivity(ActivityClassicPassword.class, ask2.intent).setup();
        // Back is pressed instead of typing a PIN. Whatever result code that leaves is handed to
        // the home, and the home must then finish.
        lock2.get().onBackPressed();
        shadowOf(again).receiveResult(ask2.intent, shadowOf(lock2.get()).getResultCode(), null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void appListShowsTheGroupsLocksOnTapAndNarrowsOnSearch() throws InterruptedException {
        pinIsSet("1234");
        // With the lock screen skipped, the home goes straight to its app-list fragment.
        MainLockActivity.skipLockScreen = true;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        AppLockFragment fragment = (AppLockFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The adapter is not set yet when setup returns. Up to 200 rounds of a 10 ms sleep plus
        // idle, about two seconds, wait for it to appear.
        for (int i = 0; i < 200 && fragment.appAdapter == null; i++) {
            Thread.sleep(10);
            idle();
        }
        ExpandableListAdapter adapter = fragment.appList.getExpandableListAdapter();
        // The first three group titles must be the listExpand string array in order. Group 1 must
        // hold only the third installed app and group 2 only the notes app.
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.listExpand)),
                Arrays.asList(adapter.getGroup(0), adapter.getGroup(1), adapter.getGroup(2)));
        assertEquals(Arrays.asList("WhatsApp"), names(adapter, 1));
        assertEquals(Arrays.asList("Notes"), names(adapter, 2));
        // With no convertView the header is inflated fresh, and its title view must show the
        // group's string.
        View header = adapter.getGroupView(1, true, null, fragment.appList);
        assertEquals(adapter.getGroup(1), ((TextView) header.findViewById(R.id.title)).getText().toString());

        // The first tap must lock the package and leave the notes app alone. A second tap on the
        // same row must unlock it again.
        tapApp(fragment.appList, "WhatsApp");
        assertTrue(AppLockDb.getInstance(app).isAppLocked("com.whatsapp"));
        assertFalse(AppLockDb.getInstance(app).isAppLocked("com.example.notes"));
        tapApp(fragment.appList, "WhatsApp");
        assertFalse(AppLockDb.getInstance(app).isAppLocked("com.whatsapp"));

        // The menu item with id 1 holds the SearchView. The query "not" must empty group 1 and
        // keep the notes app in group 2, and clearing the query must restore group 1.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(1).getActionView();
        search.setQuery("not", false);
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(Arrays.asList("Notes"), names(adapter, 2));
        search.setQuery("", false);
        assertEquals(Arrays.asList("WhatsApp"), names(adapter, 1));

        // the list built again for the same fragment, as on a return from the back stack
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        for (int i = 0; i < 200 && fragment.appList.getExpandableListAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, fragment.appList.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Reads each child of the group as a ModelApp and collects the names in adapter order.
     */
    private static List<String> names(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(((com.security.protection.antivirusfree.applock.model.ModelApp) adapter.getChild(group, i)).getName());
        }
        return names;
    }

    private static void tapApp(ExpandableListView list, String name) {
        // The list is measured and laid out at 480 x 2000 px so its rows exist as child views. A
        // row outside that height is never found, and the AssertionError below follows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                // getPositionForView gives the row's flat position, and performItemClick needs
                // that together with the item id at the same position.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }
}
