/*
 * Runs a numeric PIN lock screen that either checks an entered PIN or, when launched to create
 * one, asks for it twice and stores its digest. clearViews builds the screen: it resolves the PIN
 * length from the level, inflates a layout picked by the theme key, wires the ten digit buttons
 * and the delete icon, applies resources from an external theme package, and may shuffle the digit
 * labels. Each key press in onClick appends a label's text to typedPassword and copies it into a
 * disabled EditText, whose TextWatcher callback onTextChanged acts once the length reaches
 * pinLength. The fields confirming, creatingPassword, firstEntry and typedPassword carry state
 * between those callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;
import com.security.protection.antivirusfree.applock.service.LockServices;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LockPasswordScreen extends LockScreenView implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra key; when the host activity's intent carries it during creation, the new digest
     * is returned to the caller but not saved under "keyPassword".
     */
    public static String extraMultiPass = "extra_multi_pass";
    /**
     * Number of digits that triggers a check, derived from level by levelToLength, so always 4, 5
     * or 6.
     */
    public int pinLength;
    private EditText passField;
    /**
     * Index i holds button i, so it lines up with digitTexts and charViews; applyCustomTheme walks
     * these lists, so they must be filled first.
     */
    private ArrayList<View> buttons = new ArrayList<>();
    private View button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    private TextView digitLabel0, digitLabel1, digitLabel2, digitLabel3, digitLabel4,
            digitLabel5, digitLabel6, digitLabel7, digitLabel8, digitLabel9;
    /**
     * Set after the first entry while creating; the second entry is then compared against
     * firstEntry.
     */
    private boolean confirming = false;
    private boolean creatingPassword = false;
    private ImageView deleteIcon;
    private TextView warningText;
    private ArrayList<TextView> charViews = new ArrayList<>();
    private ArrayList<TextView> digitTexts = new ArrayList<>();
    private View layoutView = null;
    /**
     * Digits entered so far; kept equal to passField's text by every branch that edits either one.
     */
    private String typedPassword = "";
    private String firstEntry = "";
    /**
     * Built-in themes are keyed by package plus name, other themes by name alone;
     * inflateThemeLayout compares it with the host package name plus a fixed theme name.
     */
    private String themeKey;

    /**
     * Builds the whole view hierarchy at once through clearViews, so every view field is set by
     * the time construction returns.
     */
    public LockPasswordScreen(Context context, Activity activity,
                              ModelTheme theme, Intent launchIntent, int level) {
        super(context, activity, theme, launchIntent, level);
        clearViews();
    }

    /**
     * Maps level 0 to 4 digits, 1 to 5, and any other value, including negatives, to 6; for
     * example level 2 gives 6.
     */
    private int levelToLength(final int level) {
        switch (level) {
            case 0:
                return 4;
            case 1:
                return 5;
            default:
                return 6;
        }
    }

    // Type 1 accepts the current time as HHmm, type 2 the same digits reversed.
    private boolean isTimePin(String password) {
        // The type defaults to 1; any value other than 1 or 2 makes this return false for every
        // input.
        final int timePinType = IntPrefs.getInt(getContext(), "timePinType", 1);
        return timePinType == 1 && password.equals(getCurrentTimeNomal())
                || timePinType == 2 && password.equals(getCurrentTimeReverse());
    }

    /**
     * An empty or null digest never matches, so a failed hash can't unlock by comparing equal to
     * an empty stored value.
     */
    private boolean matchesHashedPassword(String plainPass, String hashVal) {
        final String md5 = ExportData.hash(plainPass);
        return !TextUtils.isEmpty(md5) && md5.equals(hashVal);
    }

    @SuppressLint("NewApi")
    private String getCurrentTimeNomal() {
        // getHours and getMinutes on java.sql.Time give the local hour and minute of the current
        // instant.
        Time time = new Time(System.currentTimeMillis());
        String gio = String.valueOf(time.getHours());
        String phut = String.valueOf(time.getMinutes());
        // In 12-hour mode hours above 12 drop by 12, so 15:07 gives "0307"; hour 0 stays "00" and
        // hour 12 stays "12", and in 24-hour mode 15:07 gives "1507".
        if (!DateFormat.is24HourFormat(getContext()) && Integer.parseInt(gio) > 12) {
            gio = String.valueOf(Integer.parseInt(gio) - 12);
            if (gio.length() == 1) {
                gio = "0" + gio;
            }
        }
        if (gio.length() == 1) {
            gio = "0" + gio;
        }
        if (phut.length() == 1) {
            phut = "0" + phut;
        }
        // After the padding above, the result is always four digits, HH followed by mm.
        return String.valueOf(gio + phut);
    }

    private String getCurrentTimeReverse() {
        // Reverses the four digits, so "1507" becomes "7051".
        return new StringBuilder(getCurrentTimeNomal()).reverse().toString();
    }

    // Loads drawables and colours from the installed theme package.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyCustomTheme() {
        // getResourcesForApplication throws when this package isn't installed; the outer catch
        // then logs the error and resets the selected theme.
        String pkg = AppLockConfig.getThemePackage();
        try {
            // Also stored in the inherited resources field so other code can read from the theme
            // package.
            Resources themeResources = resources = getContext().getPackageManager().getResourcesForApplication(pkg);
            int bgBtnId = themeResources.getIdentifier("bg_button", "drawable", pkg);
            int deleteIconId = themeResources.getIdentifier("ic_backspace", "drawable", pkg);
            int backgroundId = themeResources.getIdentifier("background", "drawable", pkg);
            int warningColorId = themeResources.getIdentifier("tv_warning_color", "color", pkg);
            int digitColorId = themeResources.getIdentifier("tv_button_color", "color", pkg);
            themeResources.getIdentifier("divider_color", "color", pkg);
            int statusColorId = themeResources.getIdentifier("statusbar_color", "color", pkg);
            // getIdentifier returns 0 for a missing entry, and fetching resource 0 throws, so a
            // theme lacking a required entry ends in the outer catch after partial styling.
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setBackground(themeResources.getDrawable(bgBtnId));
            }
            for (int i = 0; i < digitTexts.size(); i++) {
                digitTexts.get(i).setTextColor(themeResources.getColor(digitColorId));
            }
            // Optional entries sit in their own try, so a theme without icon, character or dot
            // colours still gets its delete icon, background, warning colour and status bar
            // colour.
            try {
                tintColorRes = themeResources.getIdentifier("icon_color", "color", pkg);
                int charColorId = themeResources.getIdentifier("tv_button_char_color", "color", pkg);
                // Character label colours are applied only when the theme defines one; otherwise
                // the layout's colours stay.
                if (charColorId != 0) {
                    for (int i = 0; i < charViews.size(); i++) {
                        charViews.get(i).setTextColor(themeResources.getColor(charColorId));
                    }
                }
                passField.setTextColor(themeResources.getColor(themeResources.getIdentifier("dot_color", "color", pkg)));
            } catch (Exception ignored) {
            }
            deleteIcon.setImageDrawable(themeResources.getDrawable(deleteIconId));
            if (!AppUtils.isLollipopOrLater()) {
                deleteIcon.setBackground(themeResources.getDrawable(bgBtnId));
            }
            findViewById(R.id.background).setBackground(themeResources.getDrawable(backgroundId));
            warningText.setTextColor(themeResources.getColor(warningColorId));
            // The window colour can only be set through a host activity, so it is skipped when the
            // screen has none.
            if (hostActivity != null) {
                AppUtils.applyWindowColorValue(hostActivity, themeResources.getColor(statusColorId));
            }
        } catch (Exception e) {
            // Any failure in the outer block clears the selected theme through ThemeManager with
            // argument 1; views already restyled keep their new look.
            e.printStackTrace();
            ThemeManager.getInstance(getContext()).clearSelectedTheme(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    @SuppressLint("NewApi")
    public void clearViews() {
        // Reused later as the index of the shuffled-label loop.
        int i = 0;
        // Calls the base implementation first, then rebuilds this view's children on top of it.
        super.clearViews();
        // A level of -1 means none was given, so the stored "passLevelClassic" preference is read;
        // its default "0" yields a 4-digit PIN, and a non-numeric value makes parseInt throw.
        if (level == -1) {
            level = Integer.parseInt(StringPrefs.getStringPref(getContext(), "passLevelClassic", "0"));
        }
        pinLength = levelToLength(level);
        if (AppLockConfig.isBuiltInTheme()) {
            themeKey = AppLockConfig.getThemePackage() + AppLockConfig.getThemeName();
        } else {
            themeKey = AppLockConfig.getThemeName();
        }
        // Must follow the themeKey assignment, since the layout choice depends on it.
        inflateThemeLayout();
        deleteIcon = (ImageView) findViewById(R.id.ivDelete);
        deleteIcon.setOnClickListener(this);
        passField = (EditText) findViewById(R.id.etextPass);
        if (AppUtils.isLollipopOrLater()) {
            passField.setLetterSpacing(0.2f);
        }
        // Disabled so the soft keyboard can't edit it; its text changes only through onClick and
        // the resets in onTextChanged.
        passField.setEnabled(false);
        // Registered before any setText call here, so every key press reaches onTextChanged.
        passField.addTextChangedListener(this);
        warningText = (TextView) findViewById(R.id.textWarning);
        appIcon = (ImageView) findViewById(R.id.imageApp);
        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        button9 = findViewById(R.id.button9);
        digitLabel0 = (TextView) findViewById(R.id.tv0);
        digitLabel1 = (TextView) findViewById(R.id.tv1);
        digitLabel2 = (TextView) findViewById(R.id.tv2);
        digitLabel3 = (TextView) findViewById(R.id.tv3);
        digitLabel4 = (TextView) findViewById(R.id.tv4);
        digitLabel5 = (TextView) findViewById(R.id.tv5);
        digitLabel6 = (TextView) findViewById(R.id.tv6);
        digitLabel7 = (TextView) findViewById(R.id.tv7);
        digitLabel8 = (TextView) findViewById(R.id.tv8);
        digitLabel9 = (TextView) findViewById(R.id.tv9);
        buttons.add(button0);
        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
        buttons.add(button4);
        buttons.add(button5);
        buttons.add(button6);
        buttons.add(button7);
        buttons.add(button8);
        buttons.add(button9);
        digitTexts.add(digitLabel0);
        digitTexts.add(digitLabel1);
        digitTexts.add(digitLabel2);
        digitTexts.add(digitLabel3);
        digitTexts.add(digitLabel4);
        digitTexts.add(digitLabel5);
        digitTexts.add(digitLabel6);
        digitTexts.add(digitLabel7);
        digitTexts.add(digitLabel8);
        digitTexts.add(digitLabel9);
        charViews.add((TextView) findViewById(R.id.tvChar0));
        charViews.add((TextView) findViewById(R.id.tvChar1));
        charViews.add((TextView) findViewById(R.id.tvChar2));
        charViews.add((TextView) findViewById(R.id.tvChar3));
        charViews.add((TextView) findViewById(R.id.tvChar4));
        charViews.add((TextView) findViewById(R.id.tvChar5));
        charViews.add((TextView) findViewById(R.id.tvChar6));
        charViews.add((TextView) findViewById(R.id.tvChar7));
        charViews.add((TextView) findViewById(R.id.tvChar8));
        charViews.add((TextView) findViewById(R.id.tvChar9));
        for (int i2 = 0; i2 < buttons.size(); i2++) {
            buttons.get(i2).setOnClickListener(this);
        }
        // Runs after all three view lists are filled, because applyCustomTheme loops over them.
        if (!AppLockConfig.isBuiltInTheme()) {
            applyCustomTheme();
        }
        Intent intent = launchIntent;
        // launchIntent must be non-null here; "create_password" takes priority over
        // "extra_password" when both are present.
        if (intent.getExtras() != null) {
            if (intent.hasExtra("create_password")) {
                creatingPassword = true;
                warningText.setText(getContext().getString(R.string.setup_password));
            } else if (intent.hasExtra("extra_password")) {
                warningText.setText(getContext().getString(R.string.enter_password));
                // Only the labels are shuffled, not the buttons; onClick appends the label text,
                // so if tv3 shows "8", pressing button3 enters 8.
                if (BooleanPrefs.getBoolean(getContext(), "randomKey", false)) {
                    List<Integer> list = new ArrayList<>();
                    for (int i2 = 0; i2 < 10; i2++) {
                        list.add(Integer.valueOf(i2));
                    }
                    Collections.shuffle(list);
                    while (i < list.size()) {
                        digitTexts.get(i).setText(list.get(i).toString());
                        i++;
                    }
                }
            }
        }
        // Runs after applyCustomTheme, so on pre-Lollipop devices this transparent colour replaces
        // the theme background set on the delete icon.
        if (!AppUtils.isLollipopOrLater()) {
            deleteIcon.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        setupSettingsView();
        loadAppIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint({"ServiceCast", "InflateParams"})
    public void inflateThemeLayout() {
        // Without a host activity the dark default layout is used and no window colour is applied.
        if (hostActivity == null) {
            layoutView = inflater.inflate(R.layout.activity_classic_default_dark, null);
            if (hostActivity != null) {
                AppUtils.applyWindowColor(hostActivity, R.color.al_primary_color);
            }
            addView(layoutView);
        } else if (TextUtils.equals(themeKey, hostActivity.getPackageName() + "3. Dark")) {
            layoutView = inflater.inflate(R.layout.activity_classic_default_dark, null);
            if (hostActivity != null) {
                AppUtils.applyWindowColor(hostActivity, R.color.al_primary_color);
            }
            addView(layoutView);
        } else {
            layoutView = inflater.inflate(R.layout.activity_classic_2017, null);
            addView(layoutView);
            // Transparent themes clear the window colour and show the system wallpaper behind the
            // layout.
            if (AppLockConfig.isTransparentTheme()) {
                if (hostActivity != null) {
                    AppUtils.applyWindowColor(hostActivity, android.R.color.transparent);
                }
                setSystemWallpaperBackground();
            }
            // Both blur variants use the 2017 layout and take effect only on Jelly Bean or later.
            if (TextUtils.equals(themeKey, hostActivity.getPackageName() + "2. Digital Blur")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setWallpaperBackground();
                }
            } else if (TextUtils.equals(themeKey, hostActivity.getPackageName() + "CLassic Blur Icon")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    AppUtils.applyWindowColor(hostActivity, R.color.al_default_statusbar_color_theme_blur_icon);
                    setIconBackground();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before this one for every click, including the digit keys.
        super.onClick(v);
        // The flags force the haptic pulse even when the view or the system has haptic feedback
        // turned off.
        if (BooleanPrefs.getBoolean(getContext(), "vibrate", false)) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        switch (v.getId()) {
            case R.id.button0:
                // Each digit case appends the label's current text, not the button's fixed digit,
                // then moves the cursor to the end; setText fires onTextChanged, which does the
                // checking.
                typedPassword = typedPassword + digitLabel0.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button1:
                typedPassword = typedPassword + digitLabel1.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button2:
                typedPassword = typedPassword + digitLabel2.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button3:
                typedPassword = typedPassword + digitLabel3.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button4:
                typedPassword = typedPassword + digitLabel4.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button5:
                typedPassword = typedPassword + digitLabel5.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button6:
                typedPassword = typedPassword + digitLabel6.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button7:
                typedPassword = typedPassword + digitLabel7.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button8:
                typedPassword = typedPassword + digitLabel8.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            case R.id.button9:
                typedPassword = typedPassword + digitLabel9.getText().toString();
                passField.setText(typedPassword);
                passField.setSelection(typedPassword.length());
                return;
            // Outside creation mode, without "extra_accept_back" this sends the user to the home
            // screen and stops LockServices instead of revealing the locked app; otherwise, and in
            // creation mode, it only finishes the host activity.
            case R.id.buttonOK:
                if (!creatingPassword) {
                    if (!launchIntent.hasExtra("extra_accept_back")) {
                        Intent startMain = new Intent();
                        startMain.setAction("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        getContext().startActivity(startMain);
                        LockServices.stopIfRunning(getContext());
                        return;
                    } else if (hostActivity != null) {
                        hostActivity.finish();
                        return;
                    } else {
                        return;
                    }
                } else if (hostActivity != null) {
                    hostActivity.finish();
                    return;
                } else {
                    return;
                }
            case R.id.ivDelete:
                // Drops the last digit; the shorter text reaches onTextChanged with a length below
                // pinLength, so no check runs. An empty entry is left alone.
                if (typedPassword.length() > 0) {
                    typedPassword = typedPassword.substring(0, typedPassword.length() - 1);
                    passField.setText(typedPassword);
                    passField.setSelection(typedPassword.length());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The field is cleared first so the half-typed PIN doesn't survive the rebuild; clearViews
        // then inflates the layout for the new configuration.
        super.onConfigurationChanged(newConfig);
        if (passField != null) {
            passField.setText("");
        }
        clearViews();
    }

    /**
     * Every change comes from a full setText, so count equals the new text length; with pinLength
     * 4, the fourth key press arrives with count 4 and triggers a check, while resets arrive with
     * count 0 and do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Creation mode: the first full-length entry is held in firstEntry, and the second must
        // equal it before the digest is saved and returned.
        if (creatingPassword) {
            if (count == pinLength) {
                if (confirming) {
                    // The digest of typedPassword is stored under "keyPassword" unless the host
                    // intent carries extraMultiPass, and it is always returned as "extra_password"
                    // with RESULT_OK.
                    if (s.toString().equals(firstEntry)) {
                        String password = Md5Utils.md5(typedPassword);
                        // Creation mode expects a host activity; this branch uses hostActivity
                        // without checking for null.
                        Intent i = hostActivity.getIntent();
                        if (i != null) {
                            if (!i.hasExtra(extraMultiPass)) {
                                StringPrefs.putStringPref(getContext(), "keyPassword", password);
                            }
                        }
                        Intent data = new Intent();
                        data.putExtra("extra_password", password);
                        hostActivity.setResult(Activity.RESULT_OK, data);
                        hostActivity.finish();
                        confirming = false;
                        creatingPassword = false;
                        return;
                    }
                    // On a mismatch only the second entry is cleared; confirming stays true and
                    // firstEntry is kept, so the next entry is compared with the same first one.
                    failedAttempts++;
                    passField.setText("");
                    typedPassword = "";
                    warningText.setText(getContext().getString(R.string.wrong_pass));
                    warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
                    return;
                }
                // The first entry is saved and the field cleared; clearing fires onTextChanged
                // with count 0, which matches no branch.
                firstEntry = typedPassword;
                warningText.setText(getContext().getString(R.string.re_type_password));
                warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
                typedPassword = "";
                passField.setText("");
                confirming = true;
            } else if (count > pinLength) {
                passField.setText("");
                typedPassword = "";
                warningText.setText(getContext().getString(R.string.wrong_pass));
                warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
            }
        } else if (count == pinLength) {
            // The stored digest may be null; md5.equals(null) is false, so only the other two
            // checks can unlock then.
            String password = StringPrefs.getStringPref(getContext(), "keyPassword", null);
            String md5 = Md5Utils.md5(s.toString());
            // Unlocks when the digest matches the stored one, when the hash of packageName equals
            // the digest, or when the time PIN option is on and the digits match the current time
            // in the chosen form.
            if (md5.equals(password) || matchesHashedPassword(packageName, md5) || (BooleanPrefs.getBoolean(getContext(), "timePin", false) && isTimePin(s.toString()))) {
                if (hostActivity != null) {
                    // With a host activity the result is RESULT_OK and the activity closes;
                    // without one, LockServices is stopped when running.
                    hostActivity.setResult(Activity.RESULT_OK);
                    hostActivity.finish();
                } else {
                    LockServices.stopIfRunning(getContext());
                }
                // handleUnlock runs after the screen is dismissed, and the failure counter resets
                // only on success.
                handleUnlock();
                failedAttempts = 0;
                return;
            }
            // A wrong full-length PIN shakes the app icon and the warning, counts a failure and
            // clears the entry.
            appIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shaking));
            warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shaking));
            failedAttempts++;
            passField.setText("");
            typedPassword = "";
            warningText.setText(getContext().getString(R.string.wrong_pass));
        } else if (count > pinLength) {
            // An over-long entry counts as a failure and is cleared, like a wrong PIN but with the
            // push-up animation.
            failedAttempts++;
            passField.setText("");
            typedPassword = "";
            warningText.setText(getContext().getString(R.string.wrong_pass));
            warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
        }
    }
}
