/*
 * Shows a lock-pattern view and drives it by the launch intent's action: create mode records a
 * drawing and asks for a matching redraw, compare mode encodes the drawing and checks it against a
 * stored value, and captcha mode animates a given cell list and requires an exact redraw.
 * LockPatternView reports each finished drawing through patternListener, which hands it to
 * handleCreate or verifyPattern; these end in finishWithPattern or finishWithResult. Both
 * finishers report to the host activity's result, an optional ResultReceiver and an optional
 * PendingIntent, then finish the activity or, with no activity, stop the lock service. clearViews
 * builds the whole screen from settings and runs again on configuration changes, carrying over the
 * info text, button state and current drawing. The launch intent also holds working state: create
 * mode keeps the first encoded drawing in its EXTRA_PATTERN extra.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;
import com.security.protection.antivirusfree.applock.service.LockServices;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lock screen view for the lock pattern. Depending on the launch intent's
 * action it creates a new pattern, compares a drawn pattern with the stored
 * one, or verifies a captcha pattern.
 */
public class LockPatternScreen extends LockScreenView implements View.OnClickListener {

    /**
     * Each action string is the PatternIntentKeys class name plus a suffix. The listeners and
     * finishers compare it with launchIntent.getAction(), so an intent with any other action gets
     * none of the mode-specific handling.
     */
    public static final String ACTION_CREATE_PATTERN = PatternIntentKeys.class.getName()+ ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN =  PatternIntentKeys.class.getName() + ".compare_pattern";
    public static final String ACTION_VERIFY_CAPTCHA = PatternIntentKeys.class.getName() + ".verify_captcha";

    /**
     * Intent extra key for the pattern.
     */
    public static final String EXTRA_PATTERN = PatternIntentKeys.class.getName()+ ".pattern";

    /**
     * Boolean extra, read in clearViews; when true the pattern view is put in stealth mode.
     */
    public static final String EXTRA_PATTERN_INVISIBLE = PatternIntentKeys.class.getName()+ ".pattern_invisible";

    /**
     * <b>COMPARE MODE</b> Intent extra key (type: Intent) <br>
     * <i>OPTIONAL</i> Intent to launch when user decide to forgot her/his
     * pattern.
     */
    public static final String EXTRA_FORGOT_PATTERN_INTENT = PatternIntentKeys.class.getName()+ ".intent_activity_forgot_pattern";

    /**
     * Intent extra key (type: int) <br>
     * Number of attempts made.
     */
    public static final String EXTRA_RETRY_COUNT = PatternIntentKeys.class.getName()+ ".retry_count";

    /**
     * Optional ResultReceiver extra. It gets the result code plus the retry count in compare mode,
     * or the encoded pattern in create mode on success.
     */
    public static final String EXTRA_RESULT_RECEIVER = PatternIntentKeys.class.getName()+ ".result_receiver";

    /**
     * Pending intent that is sent when the pattern screen finishes without
     * success.
     * <p>
     * Type: pending intent
     */
    public static final String EXTRA_PENDING_INTENT_CANCELLED = PatternIntentKeys.class.getName()+ ".pending_intent_cancelled";
    /**
     * Pending intent that is sent when the pattern was created or matched.
     * <p>
     * Type: pending intent
     */
    public static final String EXTRA_PENDING_INTENT_OK = PatternIntentKeys.class.getName()+ ".pending_intent_ok";


    /**
     * <b>CREATE MODE</b> Stage of pattern creation.
     */
    enum Stage {
        /**
         * CONTINUE means no first drawing has been accepted yet; DONE means the screen waits for
         * the confirming redraw.
         */
        CONTINUE, FORGOT_PATTERN, DONE
    }

    /**
     * Null until clearViews first runs in create mode and sets CONTINUE. Later clearViews calls
     * keep it, so a rotation does not restart creation.
     */
    public Stage stage;

    /**
     * Loaded in clearViews; handleCreate rejects drawings with fewer cells than this.
     */
    public int minDots;

    /**
     * verifyPattern finishes with result code 2 once retryCount reaches this value.
     */
    public int maxAttempts;

    /**
     * Encoded form of the last drawing checked in compare mode. verifyPattern sets it and
     * matchesStored reads it.
     */
    public char[] pattern;

    private AntivirusTextView infoText;
    public LockPatternView patternView;

    private View footerView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Attached only in create mode; ends the screen with RESULT_CANCELED.
     */
    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    };

    /**
     * Create mode: a press in CONTINUE moves to DONE and clears the view for the redraw, and a
     * press in DONE stores the recorded extra and finishes. Compare mode: the button is labelled
     * "forgot pattern"; it starts the forgot intent and finishes with code 3, but only when there
     * is a host activity.
     */
    private final OnClickListener confirmListener = new OnClickListener() {
        public void onClick(View v) {
            if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
                if (stage == LockPatternScreen.Stage.CONTINUE) {
                    stage = LockPatternScreen.Stage.DONE;
                    patternView.clearPattern();
                    infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
                    confirmButton.setText(R.string.alp_cmd_confirm);
                    confirmButton.setEnabled(false);
                } else {
                    // Reads the encoded first drawing that handleCreate put into the intent.
                    // Unlike the redraw path in handleCreate, this branch stores it without
                    // checking savePattern.
                    final char[] patternCharArray = launchIntent
                            .getCharArrayExtra(EXTRA_PATTERN);
                    PatternStorage.storePattern(getContext(),patternCharArray);
                    finishWithPattern(patternCharArray);
                }
            } else if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                if (hostActivity != null) {
                    // open the forgot-pattern intent and finish with result 3
                    final Intent intent = launchIntent
                            .getParcelableExtra(EXTRA_FORGOT_PATTERN_INTENT);
                    hostActivity.startActivity(intent);
                    finishWithResult(3);
                }
            }
        }
    };

    private boolean stealthMode = false;

    /**
     * Receives LockPatternView callbacks and routes them by the launch action.
     */
    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        // Removes any pending clearPatternTask so a delayed clear from an earlier wrong attempt
        // cannot wipe the new drawing, and resets the Wrong colouring. In create mode during
        // CONTINUE it drops the recorded extra, so the next detection counts as a new first
        // drawing.
        public void onPatternStart() {
            patternView.removeCallbacks(clearPatternTask);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

            if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
                infoText.setText(R.string.alp_msg_release_finger_when_done);
                confirmButton.setEnabled(false);

                if (stage == LockPatternScreen.Stage.CONTINUE) {
                    launchIntent.removeExtra(EXTRA_PATTERN);
                }
            } else if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                // you have to draw your pattern
                infoText.setText(R.string.alp_msg_draw_pattern_to_unlock);

            } else if (ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
                // you have to redraw the pattern
                infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
            }
        }

        // Also called by clearPatternTask after a wrong attempt, which resets texts and mode the
        // same way a user-cleared drawing does. In captcha mode it replays the expected cell list
        // as an animation.
        public void onPatternCleared() {
            patternView.removeCallbacks(clearPatternTask);

            if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                confirmButton.setEnabled(false);

                if (stage == LockPatternScreen.Stage.CONTINUE) {
                    launchIntent.removeExtra(EXTRA_PATTERN);
                    infoText.setText(R.string.alp_msg_draw_an_unlock_pattern);
                } else {
                    infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
                }
            } else if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                infoText.setText(R.string.alp_msg_draw_pattern_to_unlock);
            } else if (ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
                infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
                final ArrayList<Cell> pattern = launchIntent
                        .getParcelableArrayListExtra(EXTRA_PATTERN);
                patternView.setPattern(LockPatternView.DisplayMode.Animate, pattern);
            }
        }

        public void onPatternCellAdded(List<Cell> pattern) {
        }

        // In captcha mode a detection is ignored while the view is still in Animate mode.
        // onPatternStart switches the view to Correct, so only drawings the user has started are
        // checked.
        @Override
        public void onPatternDetected(List<Cell> pattern) {
            if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
                handleCreate(pattern);
            } else if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                // confirm pattern
                verifyPattern(pattern);
            } else if (ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
                // verify captcha
                if (!LockPatternView.DisplayMode.Animate.equals(patternView.getDisplayMode())) {
                    verifyPattern(pattern);
                }
            }
        }
    };

    /**
     * Null-safe check of the launch action, used by getMatrixWidth.
     */
    private boolean isCreateAction() {
        return launchIntent != null
                && LockPatternScreen.ACTION_CREATE_PATTERN.equals(launchIntent
                .getAction());
    }
    /**
     * Picks a pattern style by comparing packageName with a fixed prefix plus a theme label. With
     * an activity it also sets the window colour; otherwise it sets the theme on the service. Any
     * unmatched name gets the Moon style with the default background colour.
     */
    public static void applyTheme(Activity activity, Service service, String packageName) {
        if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "1. Default")) {
            // Default theme
            if (activity != null) {
                activity.setTheme(R.style.PatternStyle);
                AppUtils.applyWindowColor(activity, R.color.color_pattern_default_background_moon);
            } else {
                service.setTheme(R.style.PatternStyle);
            }
        } else if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "3. Blur")) {
            // Blur theme
            if (activity != null) {
                activity.setTheme(R.style.PatternStyleLight);
                AppUtils.applyWindowColor(activity, android.R.color.transparent);
            } else {
                service.setTheme(R.style.PatternStyleLight);
            }
        } else if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "2. Moon")) {
            // Moon theme
            if (activity != null) {
                activity.setTheme(R.style.PatternStyleMoon);
                AppUtils.applyWindowColor(activity, R.color.al_primary_color);
            } else {
                service.setTheme(R.style.PatternStyleMoon);
            }
        } else if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "5. Transparent")
                || packageName.equals("com.security.protection.antivirusfree" + "Pattern Blur Icon")) {
            // Transparent and blur-icon themes
            if (activity != null) {
                activity.setTheme(R.style.PatternStyleWinter);
                AppUtils.applyWindowColor(activity, android.R.color.transparent);
            } else {
                service.setTheme(R.style.PatternStyleWinter);
            }
        } else if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "4. HTC Sense 6")) {
            // Sense Theme
            if (activity != null) {
                AppUtils.applyWindowColor(activity, android.R.color.transparent);
                activity.setTheme(R.style.PatternStyleSense6);
            } else {
                service.setTheme(R.style.PatternStyleSense6);
            }
        } else if (TextUtils.equals(packageName, "com.security.protection.antivirusfree" + "6. MIUI")) {
            if (activity != null) {
                activity.setTheme(R.style.PatternStyleMiui);
                AppUtils.applyWindowColor(activity, R.color.statusbar_miui_theme);
            } else {
                service.setTheme(R.style.PatternStyleMiui);
            }
        } else {
            if (activity != null) {
                activity.setTheme(R.style.PatternStyleMoon);
                AppUtils.applyWindowColor(activity, R.color.color_pattern_default_background_moon);
            } else {
                service.setTheme(R.style.PatternStyleMoon);
            }
        }
    }

    /**
     * Second-chance check used by verifyPattern. It looks up the per-app password for
     * currentPackage; an empty or missing value gives false. Otherwise it compares the field
     * this.pattern, which verifyPattern fills with the encoded drawing in compare mode, char by
     * char with that string.
     */
    private boolean matchesStored(List<Cell> pattern, String currentPackage) {
        String defaultPatternStr = ExportData.getAppPassword(currentPackage);
        if (TextUtils.isEmpty(defaultPatternStr)) {
            return false;
        }
        return Arrays.equals(this.pattern, defaultPatternStr.toCharArray());
    }

    /**
     * Three outcomes. Example with minDots 4: a 3-cell drawing turns Wrong, shows the "connect 4
     * dots" message and is cleared after 1000 ms. A first valid drawing is encoded into the intent
     * extra, and because stage is CONTINUE it moves straight to DONE and clears for the redraw. A
     * matching redraw is saved if savePattern is set and finishes; a different one turns Wrong and
     * is cleared.
     */
    private void handleCreate(List<Cell> pattern) {
        if (pattern.size() < minDots) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            infoText.setText(getResources().getQuantityString(R.plurals.alp_pmsg_connect_x_dots,
                    minDots, Integer.valueOf(minDots)));
            patternView.postDelayed(clearPatternTask, 1000);
        } else if (!launchIntent.hasExtra(EXTRA_PATTERN)) {
            // The intent extra is the only record of the first drawing. onPatternStart removes it
            // only while stage is CONTINUE.
            launchIntent.putExtra(EXTRA_PATTERN, encodePattern(pattern));
            infoText.setText(R.string.alp_msg_pattern_recorded);
            confirmButton.setEnabled(true);

            // Because the first drawing sets stage to DONE right here, creation does not wait for
            // a press of the Continue button.
            if (stage == Stage.CONTINUE) {
                stage = Stage.DONE;
                patternView.clearPattern();
                infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
                confirmButton.setText(R.string.alp_cmd_confirm);
                confirmButton.setEnabled(false);
            }
        } else if (Arrays.equals(launchIntent.getCharArrayExtra(EXTRA_PATTERN),
                encodePattern(pattern))) {
            confirmButton.setEnabled(true);
            final char[] patternCharArray = launchIntent
                    .getCharArrayExtra(EXTRA_PATTERN);
            if (savePattern) {
                PatternStorage.storePattern(getContext(),patternCharArray);
            }
            finishWithPattern(patternCharArray);
        } else {
            infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
            confirmButton.setEnabled(false);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.postDelayed(clearPatternTask, 1000);
        }


    }

    private void applyButtonTint() {
    }

    /**
     * Loads the resources of the theme package named by AppLockConfig and looks up drawables and
     * colours by name to restyle the dots, lines and info text. A missing package or name makes
     * getIdentifier return 0, and the getDrawable or getColor call then throws. The catch prints
     * the error and clears the selected theme, leaving any styling already applied in place.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyCustomTheme() {

        String packageName = AppLockConfig.getThemePackage();
        try {
            resources = packageManager.getResourcesForApplication(packageName);
            // main dot normal
            int resId = resources.getIdentifier("ic_pattern_normal", "drawable", packageName);
            final Drawable patternNormal = resources.getDrawable(resId);
            patternView.untouchedDot = AppUtils.drawableToBitmap(patternNormal);
            patternView.untouchedButton = AppUtils.drawableToBitmap(patternNormal);
            patternView.untouchedCircle = AppUtils.drawableToBitmap(patternNormal);

            // main dot touch
            resId = resources.getIdentifier("ic_pattern_touch", "drawable", packageName);
            final Drawable patternTouch = resources.getDrawable(resId);
            patternView.touchedDot = AppUtils.drawableToBitmap(patternTouch);

            // main dot touch wrong - when incorrect
            resId = resources.getIdentifier("ic_pattern_touch_wrong", "drawable", packageName);
            final Drawable patternTouchWrong = resources.getDrawable(resId);
            patternView.wrongDot = AppUtils.drawableToBitmap(patternTouchWrong);

            // line
            resId = resources.getIdentifier("color_pattern_line", "color", packageName);
            final int color_pattern_line = resources.getColor(resId);
            patternView.setColorPath(color_pattern_line);

            resId = resources.getIdentifier("color_pattern_line_wrong", "color", packageName);
            final int color_pattern_line_wrong = resources.getColor(resId);
            patternView.setColorPathWrong(color_pattern_line_wrong);

            // textview info message text color
            resId = resources.getIdentifier("color_pattern_text", "color", packageName);
            final int color_pattern_text = resources.getColor(resId);
            infoText.setTextColor(color_pattern_text);

            // For transparent themes the status-bar colour is applied only with a host activity
            // and a found resource; tintColorRes is stored even when it is 0.
            if (AppLockConfig.isTransparentTheme()) {
                // status bar color
                resId = resources.getIdentifier("statusbar_color", "color", packageName);
                tintColorRes = resources.getIdentifier("icon_color", "color", packageName);

                if (hostActivity == null || resId == 0) {
                    return;
                }
                AppUtils.applyWindowColorValue(hostActivity, resources.getColor(resId));
            } else {
                // custom background
                resId = resources.getIdentifier("background", "drawable", packageName);
                final Drawable backgroundDrawable = resources.getDrawable(resId);
                setBackground(backgroundDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeManager.getInstance(getContext()).clearSelectedTheme(0);
        }
    }

    /**
     * Used for RESULT_CANCELED, for 2 (too many attempts) and for 3 (forgot pattern). The order
     * is: set the activity result, notify the receiver, send the cancelled PendingIntent with the
     * same code, then finish. Errors from PendingIntent.send are swallowed so the screen still
     * finishes.
     */
    public void finishWithResult(int resultCode) {
        if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
            resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
        }
        if (hostActivity != null) {
            hostActivity.setResult(resultCode, resultIntent);
        } else {
            LockServices.stopIfRunning(getContext());
        }
        final ResultReceiver receiver = launchIntent
                .getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (receiver != null) {
            Bundle resultData = null;
            if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                resultData = new Bundle();
                resultData.putInt(EXTRA_RETRY_COUNT, retryCount);
            }
            receiver.send(resultCode, resultData);
        }
        final PendingIntent pendingIntent = launchIntent
                .getParcelableExtra(EXTRA_PENDING_INTENT_CANCELLED);
        if (pendingIntent != null) {
            try {
                pendingIntent.send(getContext(), resultCode, resultIntent);
            } catch (final Throwable t) {
            }
        }
        if (hostActivity != null) {
            hostActivity.finish();
        } else {
            LockServices.stopIfRunning(getContext());
        }
    }

    /**
     * Success path. Create mode returns the encoded pattern; other modes report retryCount + 1 so
     * the successful attempt is counted. Example: after two failures, success reports 3.
     * verifyPattern passes null, since only create mode uses the array.
     */
    public void finishWithPattern(char[] patternCharArray) {
        if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
            resultIntent.putExtra(EXTRA_PATTERN, patternCharArray);
        } else {
            resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);
        }
        if (hostActivity != null) {
            hostActivity.setResult(Activity.RESULT_OK, resultIntent);
        }
        final ResultReceiver receiver = launchIntent
                .getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (receiver != null) {
            final Bundle resultData = new Bundle();
            if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
                resultData.putCharArray(EXTRA_PATTERN, patternCharArray);
            } else {
                resultData.putInt(EXTRA_RETRY_COUNT, retryCount + 1);
            }
            receiver.send(Activity.RESULT_OK, resultData);
        }
        final PendingIntent pendingIntent = launchIntent
                .getParcelableExtra(EXTRA_PENDING_INTENT_OK);
        if (pendingIntent != null) {
            try {
                pendingIntent.send(getContext(), Activity.RESULT_OK, resultIntent);
            } catch (final Throwable t) {
            }
        }

        if (hostActivity != null) {
            hostActivity.finish();
        } else {
            LockServices.stopIfRunning(getContext());
        }
    }

    /**
     * The base constructor runs first; clearViews then loads settings and inflates the layout.
     */
    public LockPatternScreen(Context context, Activity hostActivity, ModelTheme theme, Intent launchIntent, int level) {
        super(context, hostActivity, theme, launchIntent, level);
        clearViews();
    }

    /**
     * Loaded in clearViews; when false, handleCreate does not store the confirmed pattern.
     */
    public boolean savePattern;
    /**
     * Optional encoder, created by reflection in clearViews from a stored class name. When it is
     * null, encodePattern falls back to PatternUtil.hashPattern.
     */
    public PatternEncoder encoder;

    /**
     * All pattern comparisons in create and compare modes go through this method, so the stored
     * value and the drawing must be encoded the same way.
     */
    public char[] encodePattern(List<Cell> pattern) {
        if (encoder != null) {
            return encoder.encode(getContext(), pattern);
        } else {
            return PatternUtil.hashPattern(pattern).toCharArray();
        }
    }

    /**
     * Builds or rebuilds the screen. It loads settings and the encoder, resets resultIntent to a
     * cancelled default, snapshots the old views' state, inflates the layout, applies theme and
     * background, and then restores the snapshot. Finally it sets up the current mode.
     */
    @SuppressLint({"NewApi", "ServiceCast"})
    @Override
    public void clearViews() {
        super.clearViews();
        // min dots
        minDots = LockSettings.getMinDots(getContext());

        // max number of retries
        maxAttempts = LockSettings.getMaxAttempts(getContext());

        // save pattern?
        savePattern = PatternStorage.isSavePatternEnabled(getContext());

        // encoder (to encode pattern)
        final char[] className = PatternStorage.getEncoderClassName(getContext());
        // The class is loaded without initializing it and must have a public no-argument
        // constructor. On any failure the error is printed and encoder keeps its previous value.
        if (className != null) {
            try {
                encoder = (PatternEncoder) Class.forName(new String(className), false,
                        getContext().getClassLoader())
                        .newInstance();
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }

        // resultIntent is recreated on each call, so extras put on it earlier are dropped;
        // retryCount itself is a field and keeps its value.
        resultIntent = new Intent();
        // always default result to RESULT_CANCELED
        if (hostActivity != null) {
            hostActivity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        // These remain null on the first build because the views do not exist yet. On a rebuild
        // they capture the old views before the new layout replaces the references.
        CharSequence infoTextStr = null;
        Boolean confirmButtonEnabled = null;
        LockPatternView.DisplayMode patternViewDisplayMode = null;
        List<Cell> patternViewPattern = null;

        if (infoText != null) {
            infoTextStr = infoText.getText();
        }
        if (confirmButton != null) {
            confirmButtonEnabled = confirmButton.isEnabled();
        }
        if (patternView != null) {
            patternViewDisplayMode = patternView.getDisplayMode();
            patternViewPattern = patternView.getPattern();
        }

        addView(inflater.inflate(R.layout.alp_lock_pattern_activity, null));

        applyButtonTint();

        infoText = (AntivirusTextView) findViewById(R.id.alp_textview_info);
        patternView = (LockPatternView) findViewById(R.id.alp_view_lock_pattern);
        // Grid size comes from getMatrixWidth: 3, 4 or 5 dots per side.
        patternView.setMatrixWidth(getMatrixWidth());
        footerView = findViewById(R.id.alp_viewgroup_footer);
        cancelButton = (Button) findViewById(R.id.alp_button_cancel);
        confirmButton = (Button) findViewById(R.id.alp_button_confirm);

        if (!AppLockConfig.isBuiltInTheme()) {
            applyCustomTheme();
        }
        if (AppLockConfig.isBlurTheme()) {
            // A blur theme whose package plus name equals this app's package plus "Pattern Blur
            // Icon" uses the app icon as background; other blur themes use the wallpaper.
            if (TextUtils.equals(getContext().getPackageName() + "Pattern Blur Icon", AppLockConfig.getThemePackage() + AppLockConfig.getThemeName())) {
                setIconBackground();
            } else {
                setWallpaperBackground();
            }
        } else if (AppLockConfig.isTransparentTheme()) {
            setSystemWallpaperBackground();
        }



        appIcon = (ImageView) findViewById(R.id.imageApp);
        showFakeCover();
        // On large screens the pattern view gets a fixed square size from dimens.
        if (getResources().getBoolean(R.bool.alp_is_large_screen)) {
            final int patternSize = getResources().getDimensionPixelSize(
                    R.dimen.alp_lockpatternview_size);
            final android.view.ViewGroup.LayoutParams params = patternView
                    .getLayoutParams();
            params.width = patternSize;
            params.height = patternSize;
            patternView.setLayoutParams(params);

        }

        // vibration
        patternView.setTactileFeedbackEnabled(BooleanPrefs.getBoolean(getContext(),
                "vibrate", false));

        // stealth/invisible pattern
        stealthMode = launchIntent.getExtras().getBoolean(
                EXTRA_PATTERN_INVISIBLE);
        patternView.setInStealthMode(stealthMode);

        patternView.setOnPatternListener(patternListener);
        // Restores the previous drawing except in captcha mode, where the expected cell list is
        // set again below.
        if (patternViewPattern != null && patternViewDisplayMode != null) {
            if (!ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
                patternView.setPattern(patternViewDisplayMode, patternViewPattern);
            }
        }

        if (ACTION_CREATE_PATTERN.equals(launchIntent.getAction())) {
            cancelButton.setOnClickListener(cancelListener);
            confirmButton.setOnClickListener(confirmListener);
            cancelButton.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);

            if (infoTextStr != null) {
                infoText.setText(infoTextStr);
            } else {
                infoText.setText(R.string.alp_msg_draw_an_unlock_pattern);
            }

            // Stage is null only on the first build; later builds keep the current stage and label
            // the button to match.
            if (stage == null) {
                stage = Stage.CONTINUE;
            }
            switch (stage) {
                case CONTINUE:
                    confirmButton.setText(R.string.alp_cmd_continue);
                    break;
                case DONE:
                    confirmButton.setText(R.string.alp_cmd_confirm);
                    break;
            }
            // Restores the earlier enabled state; on the first build the layout default is kept.
            if (confirmButtonEnabled != null) {
                confirmButton.setEnabled(confirmButtonEnabled);
            }
        } else if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
            // set info text
            if (TextUtils.isEmpty(infoTextStr)) {
                infoText.setText(R.string.alp_msg_draw_pattern_to_unlock);
            } else {
                infoText.setText(infoTextStr);
            }
            // forgot pattern intent
            if (launchIntent.hasExtra(EXTRA_FORGOT_PATTERN_INTENT)) {
                confirmButton.setOnClickListener(confirmListener);
                confirmButton.setText(R.string.alp_cmd_forgot_pattern);
                confirmButton.setEnabled(true);
                footerView.setVisibility(View.GONE);
            }

        } else if (ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
            infoText.setText(R.string.alp_msg_redraw_pattern_to_confirm);
            final ArrayList<Cell> pattern;
            // The captcha cell list comes from the intent, or else is parsed from the stored
            // pattern string and cached in the intent. onPatternCleared and verifyPattern then
            // read the same list.
            if (launchIntent.hasExtra(EXTRA_PATTERN)) {
                pattern = launchIntent
                        .getParcelableArrayListExtra(LockPatternScreen.EXTRA_PATTERN);
            } else {
                pattern = PatternUtil
                        .stringToPattern(LockSettings.getStoredPatternString(getContext()));
                launchIntent.putParcelableArrayListExtra(LockPatternScreen.EXTRA_PATTERN, pattern);
            }
            patternView.setPattern(LockPatternView.DisplayMode.Animate, pattern);
        }
        setupSettingsView();
        loadAppIcon();
    }

    /**
     * A null drawing is ignored. Compare mode encodes the drawing into this.pattern and compares
     * it with the intent's EXTRA_PATTERN, or the default stored pattern if the intent has none.
     * Captcha mode requires the same length and equal cells in order. Example with maxAttempts 3:
     * each failure increments retryCount, and the third ends with result 2.
     */
    public void verifyPattern(List<Cell> pattern) {
        if (pattern != null) {

            if (ACTION_COMPARE_PATTERN.equals(launchIntent.getAction())) {
                // compare with the pattern from the intent, or the stored one if none was given
                final char[] regPattern = launchIntent.getCharArrayExtra(EXTRA_PATTERN);
                final char[] pat;
                if (regPattern == null) {
                    pat = PatternStorage.getDefaultPattern(getContext());
                } else {
                    pat = regPattern;
                }
                this.pattern = encodePattern(pattern);
                unlocked = Arrays.equals(this.pattern, pat);
            } else if (ACTION_VERIFY_CAPTCHA.equals(launchIntent.getAction())) {
                final List<Cell> currentPattern = launchIntent
                        .getParcelableArrayListExtra(EXTRA_PATTERN);
                unlocked = currentPattern.size() == pattern.size();
                if (unlocked) {
                    for (int i = 0; i < currentPattern.size(); i++) {
                        if (!currentPattern.get(i).equals(pattern.get(i))) {
                            unlocked = false;
                            break;
                        }
                    }
                }
            }

            // Even when the mode check fails, a match against the per-app password for the
            // packageName field still unlocks.
            boolean isPatternMatched = matchesStored(pattern, packageName);
            if (!unlocked && !isPatternMatched) {
                retryCount++;
                resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
                if (retryCount >= maxAttempts) {
                    finishWithResult(2);
                } else {
                    // Before the limit is reached, the drawing turns Wrong and clearPatternTask
                    // clears it after 1000 ms.
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    infoText.setText(R.string.alp_msg_try_again);
                    patternView.postDelayed(clearPatternTask, 1000);
                }

                // The app icon shakes on every failure, including the one that ends the screen.
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shaking);
                appIcon.startAnimation(shake);

            } else {
                // finishWithPattern runs before handleUnlock.
                finishWithPattern(null);
                // Makes handleUnlock see unlocked as true when only the per-app password matched.
                if (!unlocked && isPatternMatched) {
                    unlocked = true;
                }

                handleUnlock();
            }

        }
    }

    /**
     * The level comes from the create intent's "extra_level" extra, else from the
     * "passLevelPattern" preference (default "0"). Levels 0, 1 and 2 give 3, 4 and 5 dots per
     * side, and any other number keeps 3. Example: a preference of "1" gives a 4x4 grid. A
     * non-numeric preference makes parseInt throw NumberFormatException.
     */
    public int getMatrixWidth() {
        int style = -1;
        if (isCreateAction() && launchIntent.hasExtra("extra_level")) {
            style = launchIntent.getExtras().getInt("extra_level");
        }
        if (style == -1) {
            style = Integer.parseInt(StringPrefs.getStringPref(getContext(), "passLevelPattern", "0"));
        }
        int dotLevel = 3;
        switch (style) {
            case 0:
                dotLevel = 3;
                break;

            case 1:
                dotLevel = 4;
                break;

            case 2:
                dotLevel = 5;
                break;
        }

        return dotLevel;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Rebuilds the screen for the new configuration; clearViews carries over text, button state
     * and drawing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        clearViews();
    }

    /**
     * Posted 1000 ms after a wrong or too-short drawing. It clears the view and calls
     * onPatternCleared so texts and mode reset. onPatternStart and onPatternCleared remove any
     * pending copy.
     */
    public final Runnable clearPatternTask = new Runnable() {

        @Override
        public void run() {
            patternView.clearPattern();
            patternListener.onPatternCleared();
        }

    };

    /**
     * Failed attempts so far. clearViews does not reset it, so the count survives configuration
     * changes, and the finishers report it.
     */
    public int retryCount = 0;
    public Intent resultIntent;

}
