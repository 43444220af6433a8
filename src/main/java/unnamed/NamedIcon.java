/*
 * Pairs an icon with a title and subtitle; two instances are equal when both texts match, whatever
 * their icons.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class NamedIcon {
    private Drawable icon;
    private String title;
    private String subtitle;

    public NamedIcon (String title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * A null title or subtitle on this object throws NullPointerException here.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NamedIcon)) {
            return false;
        }

        return (title.equals(((NamedIcon) o).getTitle())) && subtitle.equals(((NamedIcon) o).getSubtitle());
    }
}
