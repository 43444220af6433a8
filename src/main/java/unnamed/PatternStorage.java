package unnamed;

import android.content.Context;

/**
 * Pattern-screen storage in the app's default preferences: the saved pattern, whether a created
 * pattern is saved there, and the class name of an optional PatternEncoder.
 */
public class PatternStorage {
    private static final String KEY_PATTERN = "alp_pattern";
    private static final String KEY_AUTO_SAVE = "alp_auto_save_pattern";
    private static final String KEY_ENCODER = "alp_encoder_class";

    public static void storePattern(Context context, char[] pattern) {
        StringPrefs.putStringPref(context, KEY_PATTERN, pattern == null ? null : new String(pattern));
    }

    /** The saved pattern, or null when none is saved. */
    public static char[] getDefaultPattern(Context context) {
        String pattern = StringPrefs.getStringPref(context, KEY_PATTERN, null);
        return pattern == null ? null : pattern.toCharArray();
    }

    /** Off unless set: the screens that create a pattern store what they get back themselves. */
    public static boolean isSavePatternEnabled(Context context) {
        return BooleanPrefs.getBoolean(context, KEY_AUTO_SAVE, false);
    }

    /** Null when no encoder is set. */
    public static char[] getEncoderClassName(Context context) {
        String name = StringPrefs.getStringPref(context, KEY_ENCODER, null);
        return name == null ? null : name.toCharArray();
    }
}
