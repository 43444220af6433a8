package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of WarningAdapter: a reason a problem was flagged. banner is set for system problems.
 */
public class WarningItem {
    public Drawable banner;
    public String title;
    public String detail;
}
