/*
 * Lists lock-screen themes and stores the user's choice for two theme kinds; throughout, type 1 is
 * classic and any other value, normally 0, is pattern. Built-in themes come from hard-coded lists.
 * Others come from installed packages whose activities answer a fixed theme intent action. The
 * selection is stored as JSON in string preferences, one key per type: saveSelectedTheme writes
 * the fields that getSelectedTheme reads back, and clearSelectedTheme blanks the key so the next
 * read falls back to a default built-in theme. The shared instance is built lazily and keeps the
 * context of its first caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.security.protection.antivirusfree.applock.model.ModelTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeManager {
    /**
     * Resolved once at class load from the external storage root, giving "<root>/AppLocker/new";
     * newThemeDir wraps the same path.
     */
    public static String newThemeDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AppLocker" + File.separator + "new";
    public static File newThemeDir;
    public static ThemeManager instance;
    private static String keyLink = "link";
    private static String keyName = "name";
    private static String keyPackageName = "packagename";
    public static String appLockerDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AppLocker" + File.separator;
    private static String keyPicture = "picture";
    private static String keyPremium = "premium";
    private static String keyType = "type";
    private Context context;
    private PackageManager packageManager;

    static {
        newThemeDir = new File(newThemeDirPath);
        instance = null;
    }

    /**
     * The PackageManager is fetched once and reused for every package query.
     */
    public ThemeManager(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Later calls ignore their context argument and get the instance built with the first caller's
     * context.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    // Built-in classic themes
    public ArrayList<ModelTheme> getClassicThemes() {

        // Four type-1 themes, all local to this app's package. "3. Dark" comes first and is also
        // the type-1 default in getSelectedTheme; "1. Digital" alone is transparent, and three use
        // a custom layout.
        ArrayList<ModelTheme> themeArrayList = new ArrayList<>();

        String packageName = context.getPackageName();
        ModelTheme themeDefault = new ModelTheme();
        themeDefault.setPackageName(packageName);
        themeDefault.setName("3. Dark");
        themeDefault.setLocal(true);
        themeDefault.setType(1);
        themeArrayList.add(themeDefault);

        ModelTheme classic1 = new ModelTheme();
        classic1.setPackageName(packageName);
        classic1.setName("1. Digital");
        classic1.setType(1);
        classic1.setLocal(true);
        classic1.setTransparent(true);
        classic1.setCustomLayout(true);
        themeArrayList.add(classic1);

        ModelTheme classic2 = new ModelTheme();
        classic2.setPackageName(packageName);
        classic2.setName("2. Digital Blur");
        classic2.setType(1);
        classic2.setLocal(true);
        classic2.setCustomLayout(true);
        themeArrayList.add(classic2);


        ModelTheme classic4 = new ModelTheme();
        classic4.setPackageName(packageName);
        classic4.setName("CLassic Blur Icon");
        classic4.setType(1);
        classic4.setLocal(true);
        classic4.setCustomLayout(true);
        themeArrayList.add(classic4);

        return themeArrayList;
    }


    // Themes provided by other installed packages
    public ArrayList<ModelTheme> getInstalledThemes(int type) {
        //- Filter classic or pattern theme

        ArrayList<ModelTheme> models = new ArrayList<>();
        // Without GET_META_DATA activityInfo.metaData is always null and
        // name, type and transparency stay unset.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(new Intent("com.beifymobile.locker.theme"), PackageManager.GET_META_DATA);

        // Each resolved activity becomes its own ModelTheme, so a package that exposes several
        // theme activities yields several entries.
        for (int i = 0; i < resolveInfos.size(); i++) {

            ModelTheme model = new ModelTheme();
            ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            Bundle activityMeta = activityInfo.metaData;
            if (activityMeta != null) {
                model.setName(activityMeta.getString("extras_name_theme"));
                model.setType(activityMeta.getInt("extras_type_theme"));
                // A value of 0 marks a theme as transparent. Because Bundle.getInt returns 0 for a
                // missing key, themes without this entry also count as transparent.
                int isTransparent = activityMeta.getInt("extras_is_transparent");
                if (isTransparent == 0) {
                    model.setTransparent(true);
                } else {
                    model.setTransparent(false);
                }
            }
            String packageName = activityInfo.packageName;

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

                model.setInstallTime(packageInfo.firstInstallTime);
                Resources resources = packageManager.getResourcesForApplication(packageName);
                int imageResId;
                // Type 0 looks up "screen_theme_pattern" and any other type
                // "screen_theme_classic". If the drawable is absent, the id is 0, getDrawable
                // throws, and the generic catch leaves the preview unset.
                if (type == 0) {
                    imageResId = resources.getIdentifier("screen_theme_pattern", "drawable", packageName);
                } else imageResId = resources.getIdentifier("screen_theme_classic", "drawable", packageName);
                // The id belongs to the theme package, so it is resolved with that package's resources
                Drawable icon = resources.getDrawable(imageResId);

                model.setPreview(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            // The package name is set after the try block, so an entry keeps it even when the
            // preview or install time lookup failed.
            model.setPackageName(packageName);
            // An entry is kept only when its metadata type equals the requested one.
            if (type == model.getType()) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * True when any package info is found; only existence is checked, and the metadata flag does
     * not affect the result.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    // Built-in pattern themes
    public ArrayList<ModelTheme> getPatternThemes(){
        // Seven type-0 themes local to this app, in a fixed display order. Two are blurred and two
        // transparent; "2. Moon" is the pattern default in getSelectedTheme.
        ArrayList<ModelTheme> models = new ArrayList<>();
        String packageName =  context.getPackageName();
        ModelTheme theme1 = new ModelTheme();
        theme1.setPackageName(packageName);
        theme1.setName("1. Default");
        theme1.setLocal(true);
        theme1.setType(0);
        models.add(theme1);

        ModelTheme theme3 = new ModelTheme();
        theme3.setPackageName(packageName);
        theme3.setName("3. Blur");
        theme3.setLocal(true);
        theme3.setBlur(true);
        theme3.setType(0);
        models.add(theme3);

        ModelTheme theme4 = new ModelTheme();
        theme4.setPackageName(packageName);
        theme4.setName("Pattern Blur Icon");
        theme4.setLocal(true);
        theme4.setBlur(true);
        theme4.setType(0);
        models.add(theme4);

        ModelTheme theme2 = new ModelTheme();
        theme2.setPackageName(packageName);
        theme2.setName("2. Moon");
        theme2.setLocal(true);
        theme2.setType(0);
        models.add(theme2);



        ModelTheme theme5 = new ModelTheme();
        theme5.setPackageName(packageName);
        theme5.setName("5. Transparent");
        theme5.setLocal(true);
        theme5.setType(0);
        theme5.setTransparent(true);
        models.add(theme5);

        ModelTheme theme6 = new ModelTheme();
        theme6.setPackageName(packageName);
        theme6.setName("6. MIUI");
        theme6.setLocal(true);
        theme6.setType(0);
        models.add(theme6);


        ModelTheme theme7 = new ModelTheme();
        theme7.setPackageName(packageName);
        theme7.setName("4. HTC Sense 6");
        theme7.setLocal(true);
        theme7.setTransparent(true);
        theme7.setType(0);
        models.add(theme7);

        return models;
    }

    /**
     * Type 1 writes the classic key and any other type the pattern key. The theme's own type and
     * custom-layout flag are not stored, so getSelectedTheme cannot restore them.
     */
    public void saveSelectedTheme(ModelTheme theme, int type) {
        try {
            JSONObject themeJson = new JSONObject();
            themeJson.put("packageName", theme.getPackageName());
            themeJson.put("name", theme.getName());
            themeJson.put("isTransparent", theme.isTransparent());
            themeJson.put("isLocal", theme.isLocal());
            themeJson.put("isBlur", theme.isBlur());
            if (type == 1) {
                StringPrefs.putStringPref(context, "key_theme_selected_new_classic", themeJson.toString());
            } else
                StringPrefs.putStringPref(context, "key_theme_selected_new_pattern", themeJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * An empty string is treated by getSelectedTheme the same as no saved theme.
     */
    public void clearSelectedTheme(int type) {
        if (type == 1) {
            StringPrefs.putStringPref(context, "key_theme_selected_new_classic", "");
        } else
            StringPrefs.putStringPref(context, "key_theme_selected_new_pattern", "");
    }

    /**
     * With no saved JSON, the result is a default in this app's package: "3. Dark" for type 1, or
     * "2. Moon" with type 0 otherwise. Saved JSON restores name, package, local, transparent and
     * blur, but not type. If the JSON is malformed or a key is missing, the exception is printed
     * and the partly filled theme is returned; for example, JSON lacking "isBlur" still yields its
     * name, package, local and transparent values.
     */
    public ModelTheme getSelectedTheme(int type) {
        ModelTheme theme = new ModelTheme();

        String json = "";
        //- Return default theme if we set no theme
        if (type == 1) {
            json = StringPrefs.getStringPref(context, "key_theme_selected_new_classic", "");
        } else
            json = StringPrefs.getStringPref(context, "key_theme_selected_new_pattern", "");

        if (TextUtils.isEmpty(json)) {
                theme.setPackageName(context.getPackageName());
            if (type == 1) {
                theme.setName("3. Dark");
                theme.setLocal(true);
            } else {
                theme.setName("2. Moon");
                theme.setLocal(true);
                theme.setType(0);
            }
        } else
            try {
                JSONObject themeJson = new JSONObject(json);
                theme.setName(themeJson.getString("name"));
                theme.setPackageName(themeJson.getString("packageName"));
                theme.setLocal(themeJson.getBoolean("isLocal"));
                theme.setTransparent(themeJson.getBoolean("isTransparent"));
                theme.setBlur(themeJson.getBoolean("isBlur"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return theme;
    }


}
