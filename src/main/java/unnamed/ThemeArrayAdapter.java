/*
 * Shows theme previews in a grid whose cells are sized from the screen width, marks themes that
 * have an online URL, and outlines the theme selected for the adapter's unlock type. That selected
 * theme is fetched from ThemeManager in the constructor and again on every notifyDataSetChanged,
 * which refreshRunnable calls. A cell is outlined only when its package plus name matches that
 * theme and the stored "unlockType" preference equals the adapter's own type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import java.util.ArrayList;

public class ThemeArrayAdapter extends ArrayAdapter<ModelTheme> {
    /**
     * Running it refreshes the grid and refetches the selected theme.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ThemeArrayAdapter.this.notifyDataSetChanged();
        }
    };
    private Activity activity;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private int itemWidth;
    private int itemHeight;
    /**
     * 0 asks ThemeManager for selected theme 0; any other value asks for theme 1.
     */
    private int unlockType = 0;
    private ModelTheme themeStore;

    public ThemeArrayAdapter(Activity activity, ArrayList<ModelTheme> themes, int unlockType) {
        super(activity, R.layout.item_theme, themes);
        this.activity = activity;
        packageManager = this.activity.getPackageManager();
        this.unlockType = unlockType;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cell width is the screen width divided by the column count, minus the column padding:
        // e.g. 1080 px over 3 columns less 20 px gives 340. Height keeps a 9:16 portrait ratio
        // with integer division, so 340 * 16 / 9 gives 604.
        itemWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                / activity.getResources().getInteger(R.integer.number_columns)
                - activity.getResources().getDimensionPixelSize(R.dimen.padding_column);
        itemHeight = (itemWidth * 16) / 9;
        if (this.unlockType == 0) {
            themeStore = ThemeManager.getInstance(getContext()).getSelectedTheme(0);
        } else {
            themeStore = ThemeManager.getInstance(getContext()).getSelectedTheme(1);
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * itemHeight is not recomputed when the width changes.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_theme, parent, false);
            holder = new ThemeViewHolder();
            holder.screenImage = (ImageView) convertView
                    .findViewById(R.id.screen);
            holder.frame = convertView.findViewById(R.id.framMain);
            holder.onlineThemeIcon = (ImageView) convertView.findViewById(R.id.imageOnlineTheme);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        // The size is applied only when the view has layout params; a row inflated with its parent
        // gets them from that parent.
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        if (lp != null) {
            lp.height = getItemHeight();
            lp.width = getItemWidth();
            convertView.setLayoutParams(lp);

        }
        ModelTheme themeInfo = getItem(position);
        if (themeInfo != null) {
            // An empty or null online URL marks a local theme, whose preview is set here; an
            // online theme only shows the badge.
            if (TextUtils.isEmpty(themeInfo.getOnlineUrl())) { //local theme
                if (themeInfo.getPreview() != null) {
                    holder.screenImage.setImageDrawable(themeInfo.getPreview());
                }
                holder.onlineThemeIcon.setVisibility(View.GONE);
            } else { // online theme
                holder.onlineThemeIcon.setVisibility(View.VISIBLE);
            }

            // Themes are keyed by package plus name, as every built-in theme has the app's package.
            String selectedKey = themeStore.getPackageName() + themeStore.getName();
            if (selectedKey.equals(themeInfo.getPackageName() + themeInfo.getName())) {
                int tempUnlock = Integer.parseInt(StringPrefs.getStringPref(activity, "unlockType", "0"));
                // A matching theme is outlined only while the stored unlock type equals this
                // adapter's type; otherwise it gets the plain frame.
                if (tempUnlock == unlockType) {
                    holder.frame.setBackgroundResource(R.drawable.al_theme_selected);
                } else {
                    holder.frame.setBackgroundResource(R.drawable.frame_theme);
                }
            } else {
                holder.frame.setBackgroundResource(R.drawable.frame_theme);
            }
        }


        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (unlockType == 0) {
            themeStore = ThemeManager.getInstance(getContext()).getSelectedTheme(0);
        } else {
            themeStore = ThemeManager.getInstance(getContext()).getSelectedTheme(1);
        }
        super.notifyDataSetChanged();
    }

    public boolean selectionMode = false;
    /**
     * Reassigned on each getView call and meaningful only during that call.
     */
    private ThemeViewHolder holder;

    class ThemeViewHolder {
        View frame;
        ImageView screenImage;
        ImageView onlineThemeIcon;
    }

}
