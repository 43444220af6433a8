package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.GridView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import unnamed.Md5Utils;
import unnamed.StringPrefs;
import unnamed.ThemeManager;

/** From the app-lock home's menu (and the lock screen's): unlock type, security question, themes. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest extends AppLockTestBase {

    /** Picks an item of the popup menu the lock screen's menu button opens. */
    static void chooseFromLockMenu(Activity lock, int itemId) {
        lock.findViewById(R.id.ivMore).performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(lock.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
            }
        }
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A later visit to the app-lock home: the unlock it asks for. */
    static ActivityClassicPassword pinLockOfNextVisit() {
        MainLockActivity.skipLockScreen = false;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        return startNext(home, ActivityClassicPassword.class);
    }

    @Test
    public void switchingToPinAsksForTheNewPinAndTheNextUnlockWantsIt() {
        usePattern(0, 4, 8, 5);
        SecurityPreference settings = openSettings();
        tapSetting(settings, "radioClassic");
        ActivityClassicPassword setup = startNext(settings, ActivityClassicPassword.class);
        type(setup.getWindow().getDecorView(), "1357");
        type(setup.getWindow().getDecorView(), "1357");
        returnResult(setup, settings);
        assertEquals("1", StringPrefs.getStringPref(app, "unlockType", null));

        ActivityClassicPassword lock = pinLockOfNextVisit();
        type(lock.getWindow().getDecorView(), "2468");
        assertFalse(lock.isFinishing());
        type(lock.getWindow().getDecorView(), "1357");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theSecurityQuestionLetsAForgottenPinBeReset() {
        usePin("2580");
        SecurityPreference settings = openSettings();
        tapSetting(settings, "changeSecurityQuestion");
        ActivitySecurityQuestion question = startNext(settings, ActivitySecurityQuestion.class);
        answer(question, 2, "Paris");
        assertTrue(question.isFinishing());

        ActivityClassicPassword lock = pinLockOfNextVisit();
        chooseFromLockMenu(lock, R.id.action_forgot);
        question = startNext(lock, ActivitySecurityQuestion.class);
        answer(question, 1, "Paris");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        answer(question, 2, "Paris");
        Dialog newPassword = ShadowDialog.getLatestDialog();
        newPassword.findViewById(R.id.btnOk).performClick();
        ActivityClassicPassword setup = startNext(question, ActivityClassicPassword.class);
        type(setup.getWindow().getDecorView(), "4444");
        type(setup.getWindow().getDecorView(), "4444");
        returnResult(setup, question);
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        assertEquals(Md5Utils.md5("4444"), StringPrefs.getStringPref(app, "keyPassword", null));

        lock = pinLockOfNextVisit();
        type(lock.getWindow().getDecorView(), "4444");
        assertTrue(lock.isFinishing());
    }

    static void answer(ActivitySecurityQuestion screen, int question, String answer) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(question);
        idle();
        ((EditText) screen.findViewById(R.id.etextAnswer)).setText(answer);
        screen.findViewById(R.id.btnSave).performClick();
        idle();
    }

    @Test
    public void aChosenThemeIsKeptAndUsedByTheNextLockScreen() {
        usePattern(0, 4, 8, 5);
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        ActivityLockPattern lock = startNext(home, ActivityLockPattern.class);
        assertEquals(R.style.PatternStyleMoon, lock.getThemeResId());
        chooseFromLockMenu(lock, R.id.action_themes);
        ActivityThemesManager themes = Robolectric.buildActivity(ActivityThemesManager.class,
                shadowOf(lock).getNextStartedActivity()).setup().get();
        GridView grid = themes.findViewById(R.id.gridThemes);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("6. MIUI".equals(((ModelTheme) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        assertEquals("6. MIUI", ThemeManager.getInstance(app).getSelectedTheme(0).getName());

        home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        lock = startNext(home, ActivityLockPattern.class);
        assertEquals(R.style.PatternStyleMiui, lock.getThemeResId());
    }
}
