package unnamed;

/**
 * One drawer row: icon, title and the smaller line under it.
 */
public class DrawerItem {
    public final int iconRes;
    public final String title;
    public final String subtitle;

    public DrawerItem(int iconRes, String title, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }
}
