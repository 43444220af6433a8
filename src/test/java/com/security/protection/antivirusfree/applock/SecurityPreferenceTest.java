/*
 * Tests the lock settings screen opened from the home's menu, and the screens it leads to. These
 * cover switching from a pattern to a new PIN, the relock choice, a security question that later
 * resets a forgotten PIN, and lock themes, both built in and installed as separate packages. The
 * helpers open the settings through the home with the lock screen skipped, and tap preference rows
 * by title after laying the list out. They also build the next unlock the home asks for, so a test
 * can check what it accepts or how it is drawn. Installed themes are faked as a package answering
 * the theme action, with meta-data and a Resources object. Its identifiers and colours come from a
 * fixed list, so each resource has a colour of its own to assert.
 */
package com.security.protection.antivirusfree.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;
import unnamed.AppLockDb;
import unnamed.BooleanPrefs;
import unnamed.ClassicThemeFragment;
import unnamed.Md5Utils;
import unnamed.PatternThemeFragment;
import unnamed.PatternUtil;
import unnamed.SecurityPreferenceFragment;
import unnamed.StringPrefs;
import unnamed.ThemeArrayAdapter;

/** The lock settings, opened from the app-lock home's menu. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPreferenceTest extends AppLockTestBase {

    /**
     * The lock-setting menu item must start the settings for a result under request code 101. The
     * settings activity is then built from that same intent, so it sees the same extras.
     */
    private SecurityPreference openSettings() {
        MainLockActivity.skipLockScreen = true;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.lock_setting));
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);
        return Robolectric.buildActivity(SecurityPreference.class, open.intent).setup().get();
    }

    /** The next unlock the app-lock home asks for, as a started lock screen. */
    private Activity nextUnlock() {
        // openSettings leaves the static skipLockScreen at true, so it is set back to false here.
        // The home then starts the unlock for a result, and that unlock must be the PIN screen.
        MainLockActivity.skipLockScreen = false;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityClassicPassword.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityClassicPassword.class, ask).setup().get();
    }

    /**
     * Fixed 480 x 1600 px bounds give lists and grids real child rows, and idle then runs anything
     * posted during layout.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        idle();
    }

    private static void clickRow(SecurityPreference settings, String title) {
        ListView list = ((SecurityPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container)).getListView();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.title);
            if (label != null && title.contentEquals(label.getText())) {
                // A row whose root has the id Item is clicked directly. Any other row goes through
                // the list's item click, the path by which a ListView reports a chosen row to its
                // listener.
                if (row.getId() == R.id.Item) row.performClick();
                else list.performItemClick(row, list.getPositionForView(row), 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Creates a PIN on the lock screen started for it, and hands its result back. */
    private void createPin(Activity starter, String pin) {
        // The started intent must carry the create_password extra. The PIN is typed twice before
        // the lock has to finish, and its result code and data go back to the starter.
        ShadowActivity.IntentForResult create = shadowOf(starter).getNextStartedActivityForResult();
        assertTrue(create.intent.hasExtra("create_password"));
        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, create.intent).setup().get();
        typePin(lock, pin);
        typePin(lock, pin);
        assertTrue(lock.isFinishing());
        shadowOf(starter).receiveResult(create.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
    }

    /** Pattern lock set, then switched to a new PIN in the settings. */
    private SecurityPreference switchFromPatternToPin(String pin) {
        // Only the pattern and the first-visit flag are set, unlike patternIsSet, which also sets
        // enableService. Tapping the PIN row must then start PIN creation.
        StringPrefs.putStringPref(app, "unlockType", "0");
        StringPrefs.putStringPref(app, "keyPassword", PatternUtil.hashPattern(Arrays.asList(Cell.of(0), Cell.of(1), Cell.of(2), Cell.of(5))));
        BooleanPrefs.setBoolean(app, "key_wellcome", false);
        SecurityPreference settings = openSettings();
        clickRow(settings, app.getString(R.string.al_pin));
        createPin(settings, pin);
        return settings;
    }

    @Test
    public void switchingToPinAsksForTheNewPinAndTheNextUnlockWantsIt() {
        switchFromPatternToPin("2468");
        assertEquals("1", StringPrefs.getStringPref(app, "unlockType", null));

        Activity lock = nextUnlock();
        // Only 2468 is stored after the switch, so 1234 must fail and leave the lock open.
        typePin(lock, "1234");
        assertFalse(lock.isFinishing());
        typePin(lock, "2468");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void afterSwitchingToPinPinIsCheckedAndEachRowShowsItsOwnPreference() {
        // Each visible row is compared with the Preference at its list position. The title is
        // always compared, the summary only when it is shown, and the check state only where a
        // check view exists. After the switch, only the radioClassic row may be checked.
        ListView list = ((SecurityPreferenceFragment) switchFromPatternToPin("2468").getFragmentManager()
                .findFragmentById(R.id.container)).getListView();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // getChildAt counts only visible rows, so the adapter position is the first visible
            // position plus i.
            Preference shown = (Preference) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            TextView title = row.findViewById(R.id.title);
            TextView sum = row.findViewById(R.id.sum);
            CompoundButton check = row.findViewById(R.id.check);
            assertEquals(String.valueOf(shown.getTitle()), String.valueOf(title.getText()));
            if (sum != null && sum.getVisibility() == View.VISIBLE) assertEquals(String.valueOf(shown.getSummary()), String.valueOf(sum.getText()));
            if (check != null) assertEquals("radioClassic".equals(shown.getKey()), check.isChecked());
        }
    }

    @Test
    public void relockAfterExitAsksAgainWhenTheAppComesBack() throws Exception {
        pinIsSet("1234");
        ModelApp whatsapp = new ModelApp();
        whatsapp.setPackageName("com.whatsapp");
        whatsapp.setName("WhatsApp");
        AppLockDb.getInstance(app).insertApp(whatsapp);
        SecurityPreference settings = openSettings();
        clickRow(settings, app.getString(R.string.al_relock_when));
        // The relock-when row opens a dialog, read here as the latest one shown. Its first entry
        // is clicked without a view and must store "0".
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView entries = choices.findViewById(R.id.listView);
        entries.performItemClick(null, 0, 0);                 // relock after exit
        assertEquals("0", StringPrefs.getStringPref(app, "relock", null));

        startLockService();
        bringToFront("com.whatsapp");
        Activity lock = Robolectric.buildActivity(ActivityClassicPassword.class, awaitLockScreen()).setup().get();
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        // This time the notes app comes to the front instead of the launcher. With relock "0",
        // returning to the locked app must still bring up an unlock.
        bringToFront("com.example.notes");
        Thread.sleep(400);
        bringToFront("com.whatsapp");
        Intent again = awaitLockScreen();      // with the default (after the home screen) it would not ask
        assertNotNull(again);
    }

    @Test
    public void securityQuestionSavedThereLetsAForgottenPinBeReset() {
        pinIsSet("1234");
        SecurityPreference settings = openSettings();
        // This row starts the security question without asking for a result. The question is
        // answered with spinner choice 2, and the activity must finish after saving.
        clickRow(settings, app.getString(R.string.change_security_question));
        Intent setQuestion = shadowOf(settings).getNextStartedActivity();
        Activity question = Robolectric.buildActivity(ActivitySecurityQuestion.class, setQuestion).setup().get();
        answer(question, 2, "Paris");
        assertTrue(question.isFinishing());

        // forgot, on the next unlock: the lock screen's menu
        Activity lock = nextUnlock();
        // ivMore opens a popup that is added as a window. clickPopupItem then picks the forgot
        // item, which must start the question for a result and finish the lock.
        lock.findViewById(R.id.ivMore).performClick();
        idle();
        clickPopupItem(lock, app.getString(R.string.al_forgot_password));
        ShadowActivity.IntentForResult forgot = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(ActivitySecurityQuestion.class.getName(), forgot.intent.getComponent().getClassName());
        assertTrue(lock.isFinishing());

        Activity reset = Robolectric.buildActivity(ActivitySecurityQuestion.class, forgot.intent).setup().get();
        answer(reset, 2, "Rome");
        // A wrong answer must show the wrong_answer toast and no dialog. The right answer shows a
        // dialog whose OK button leads to PIN creation, and keyPassword must then hold the MD5 of
        // the new PIN.
        assertEquals(app.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        answer(reset, 2, "Paris");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        createPin(reset, "5555");
        assertTrue(reset.isFinishing());
        assertEquals(Md5Utils.md5("5555"), StringPrefs.getStringPref(app, "keyPassword", null));
    }

    private static void answer(Activity question, int which, String text) {
        Spinner spinner = question.findViewById(R.id.spinner);
        spinner.setSelection(which);
        // The whole window is laid out after choosing the spinner entry and before the answer is
        // typed and saved.
        layout(question.getWindow().getDecorView());
        ((EditText) question.findViewById(R.id.etextAnswer)).setText(text);
        question.findViewById(R.id.btnSave).performClick();
        idle();
    }

    private static void clickPopupItem(Activity lock, String title) {
        WindowManager wm = (WindowManager) lock.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The popup is the last window the shadow window manager holds. Its ListView items are
        // matched by their string value, and the click is given both position and id as i.
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Searches depth first in child order and returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The themes screen opened from the settings, and its grid of the given kind. */
    private <T extends Fragment> T openThemes(Class<T> kind) {
        // The themes row must start ActivityThemesManager. After layout, the first fragment of the
        // requested class in the support fragment manager is returned, or null if there is none.
        SecurityPreference settings = openSettings();
        clickRow(settings, app.getString(R.string.al_themes));
        Intent openThemes = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityThemesManager.class.getName(), openThemes.getComponent().getClassName());
        ActivityThemesManager themes = Robolectric.buildActivity(ActivityThemesManager.class, openThemes).setup().get();
        layout(themes.getWindow().getDecorView());
        for (Fragment f : themes.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        return null;
    }

    private static void tapTheme(ThemeArrayAdapter adapter, GridView grid, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item with a matching name is clicked by position. The whole window is then
            // laid out again so the grid's child views reflect the tap.
            if (name.equals(adapter.getItem(i).getName())) grid.performItemClick(null, i, i);
        }
        layout(grid.getRootView());
    }

    /** With a PIN set: the themes screen opened from the settings, and a PIN theme tapped there. */
    private ClassicThemeFragment choosePinTheme(String name) {
        pinIsSet("1234");
        ClassicThemeFragment pinThemes = openThemes(ClassicThemeFragment.class);
        tapTheme(pinThemes.themeAdapter, pinThemes.gridView, name);
        return pinThemes;
    }

    /**
     * Each name's index gives both its fake resource id and its colour.
     */
    private static final List<String> THEME_RES = Arrays.asList("screen_theme_classic", "screen_theme_pattern",
            "background", "bg_button", "ic_backspace", "tv_button_color", "tv_button_char_color", "tv_warning_color",
            "dot_color", "statusbar_color", "ic_pattern_normal", "ic_pattern_touch", "ic_pattern_touch_wrong",
            "color_pattern_line", "color_pattern_line_wrong", "color_pattern_text");

    /** The colour an installed theme gives its resource of this name (its drawables are filled with it). */
    private static int themeColor(String name) {
        // For example, "background" is at index 2, so its colour is 0xFF203040 + 2 = 0xFF203042. A
        // name not in the list gives indexOf -1, one below the base.
        return 0xFF203040 + THEME_RES.indexOf(name);
    }

    /** A theme package as another app installs it: found by its action, with resources of its own. */
    private void installTheme(String pkg, String name, int type) {
        // The type is 1 for the theme tested on the PIN lock and 0 for the one on the pattern
        // lock, matching getSelectedTheme(1) and getSelectedTheme(0) in those tests.
        Bundle meta = new Bundle();
        meta.putString("extras_name_theme", name);
        meta.putInt("extras_type_theme", type);
        meta.putInt("extras_is_transparent", 1);
        install(pkg, name, new Intent("com.beifymobile.locker.theme"), meta);
        // Robolectric's ShadowPackageManager.resources maps a package to the Resources given out
        // for it. This anonymous subclass shares this app's assets, display metrics and
        // configuration, and overrides only the lookups below.
        ShadowPackageManager.resources.put(pkg, new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // The id is 0x7e010000 plus the index, so "dot_color" at index 8 gets 0x7e010008.
                // An unknown name gets 0, which the platform uses for a resource that was not
                // found.
                return THEME_RES.contains(name) ? 0x7e010000 + THEME_RES.indexOf(name) : 0;
            }

            @Override
            public int getColor(int id) {
                // This reverses getIdentifier: subtracting 0x7e010000 gives the index back, so
                // 0x7e010008 maps to dot_color's colour. An id outside that range would make
                // THEME_RES.get throw.
                return themeColor(THEME_RES.get(id - 0x7e010000));
            }

            @Override
            public Drawable getDrawable(int id) {
                // Drawables are plain ColorDrawables in the resource's colour, so a test can read
                // a background's colour back with getColor.
                return new ColorDrawable(getColor(id));
            }
        });
    }

    @Test
    public void anInstalledPinThemeIsOfferedAndDrawsTheLockWithItsOwnResources() {
        // The theme is installed before the themes screen opens, so the list built on opening can
        // include it.
        installTheme("com.example.theme.night", "Night", 1);
        choosePinTheme("Night");
        Activity lock = nextUnlock();
        // The lock's background and tv1's text colour must be the values from the installed
        // package's Resources, not from this app's.
        assertEquals(themeColor("background"), ((ColorDrawable) lock.findViewById(R.id.background).getBackground()).getColor());
        assertEquals(themeColor("tv_button_color"), ((TextView) lock.findViewById(R.id.tv1)).getCurrentTextColor());
        assertEquals("Night", unnamed.ThemeManager.getInstance(app).getSelectedTheme(1).getName());
    }

    @Test
    public void aPatternThemeInstalledWhileAwayIsOfferedOnReturnAndDrawsThePatternLock() {
        patternIsSet(Cell.of(0), Cell.of(1), Cell.of(2), Cell.of(5));
        PatternThemeFragment patternThemes = openThemes(PatternThemeFragment.class);
        // Here the theme is installed after the screen is built. onActivityResult with request 107
        // is called directly, and then the grid must show as many items as the adapter holds.
        installTheme("com.example.theme.stars", "Stars", 0);
        patternThemes.onActivityResult(107, Activity.RESULT_OK, null);
        assertEquals(patternThemes.themeAdapter.getCount(), patternThemes.gridView.getCount());
        tapTheme(patternThemes.themeAdapter, patternThemes.gridView, "Stars");

        MainLockActivity.skipLockScreen = false;
        MainLockActivity home = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity lock = Robolectric.buildActivity(ActivityLockPattern.class, ask).setup().get();
        assertEquals(themeColor("color_pattern_text"), ((TextView) lock.findViewById(R.id.alp_textview_info)).getCurrentTextColor());
        // The first child of the content root is the screen view whose background the theme sets.
        View screen = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(themeColor("background"), ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals("Stars", unnamed.ThemeManager.getInstance(app).getSelectedTheme(0).getName());
    }

    @Test
    public void onlyTheChosenThemeShowsSelected() {
        ClassicThemeFragment pinThemes = choosePinTheme("2. Digital Blur");
        GridView grid = pinThemes.gridView;
        // All themes fit in the laid-out grid, so the grid's child count must equal the adapter
        // count.
        assertEquals(pinThemes.themeAdapter.getCount(), grid.getChildCount());
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View frame = grid.getChildAt(i).findViewById(R.id.framMain);
            // The shadow drawable records which resource it was created from. A frame counts as
            // selected when that resource is al_theme_selected.
            if (shadowOf(frame.getBackground()).getCreatedFromResId() == R.drawable.al_theme_selected) {
                selected.add(pinThemes.themeAdapter.getItem(grid.getFirstVisiblePosition() + i).getName());
            }
        }
        assertEquals(Arrays.asList("2. Digital Blur"), selected);
    }

    @Test
    public void chosenThemeIsKeptAndDrawsTheNextLockScreen() {
        choosePinTheme("CLassic Blur Icon");
        // The built-in theme must be stored as the PIN selection, and the next lock must keep this
        // app's al_primary_color as its background.
        assertEquals("CLassic Blur Icon", unnamed.ThemeManager.getInstance(app).getSelectedTheme(1).getName());

        Activity lock = nextUnlock();
        assertEquals(app.getResources().getColor(R.color.al_primary_color),
                ((ColorDrawable) lock.findViewById(R.id.background).getBackground()).getColor());
    }
}
