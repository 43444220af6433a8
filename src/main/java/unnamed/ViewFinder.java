package unnamed;

import android.view.View;

public class ViewFinder {
    public static <T extends View> T find(View parent, int id) {
        return ViewTagCache.findCachedView(parent, id);
    }
}
