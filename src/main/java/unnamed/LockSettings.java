package unnamed;

import android.content.Context;

/**
 * Pattern rules: the fewest dots a new pattern needs, the wrong tries allowed before the pattern
 * screen gives up, and the pattern the captcha check asks to redraw.
 */
public class LockSettings {
    private static final String KEY_CAPTCHA = "alp_captcha_pattern";

    public static int getMinDots(Context context) {
        return IntPrefs.getInt(context, "alp_min_dots", 4);
    }

    public static int getMaxAttempts(Context context) {
        return IntPrefs.getInt(context, "alp_max_retries", 5);
    }

    /** The captcha pattern in PatternUtil's string form; a random 4-dot one is made and kept first. */
    public static String getStoredPatternString(Context context) {
        String pattern = StringPrefs.getStringPref(context, KEY_CAPTCHA, null);
        if (pattern == null) {
            pattern = PatternUtil.patternToString(PatternUtil.randomPattern(4));
            StringPrefs.putStringPref(context, KEY_CAPTCHA, pattern);
        }
        return pattern;
    }
}
