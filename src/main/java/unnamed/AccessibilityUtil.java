/*
 * Asks the given view to have accessibility services speak the text aloud.
 */
package unnamed;

import android.view.View;

public class AccessibilityUtil {
    public static void announce(View view, CharSequence text) {
        view.announceForAccessibility(text);
    }
}
