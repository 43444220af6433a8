/*
 * Rounds dp times the system density to pixels without needing a context: 16 dp at density 2.0
 * gives 32.
 */
package unnamed;

import android.content.res.Resources;

public class DimenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
