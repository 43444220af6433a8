/*
 * Looks up which resource a theme attribute points to in the context's current theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeUtil {
    private static final String TAG = ThemeUtil.class.getName();

    public static int resolveResourceId(Context context, int themeAttrId) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows attribute references to the final value; an unresolved attribute
        // yields 0, which is not a valid resource id.
        boolean wasResolved = theme.resolveAttribute(themeAttrId, outValue, true);

        if (wasResolved)
            return outValue.resourceId;

        return 0;
    }
}
