package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language: a code such as "en" or "de", saved in the default preferences. Until one is
 * chosen it is the device's language.
 */
public class LanguageHelper {
    private static final String KEY_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Saves the choice and makes it the locale of the app's resources, so the screens that open
     * after this show their text in that language.
     */
    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
        apply(context, language);
    }

    /**
     * Applies a saved choice when the app starts; without one the device's language stays.
     */
    public static void applySaved(Context context) {
        if (prefs(context).contains(KEY_LANGUAGE)) {
            apply(context, getLanguage(context));
        }
    }

    private static void apply(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
