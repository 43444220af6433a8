/*
 * Shows a grid of type-1 themes: the built-in classic themes plus installed type-1 themes, newest
 * install first. loadThemes refills the themes list in place and numbers the built-in entries, and
 * sortThemes orders the list for the adapter. A tap either saves a local theme, when unlockType is
 * 1, or opens the theme's online URL with request code 107. When that request returns,
 * onActivityResult rebuilds the list and clears the activity's askUnlockOnResume.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.ActivityThemesManager;
import com.security.protection.antivirusfree.applock.model.ModelTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ClassicThemeFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    static class IndexComparator implements Comparator<ModelTheme> {
        IndexComparator() {
        }

        @Override
        public int compare(ModelTheme lhs, ModelTheme rhs) {
            // The arguments are swapped to give descending order, so index 1001 sorts before 1000.
            return Integer.valueOf(rhs.getIndex()).compareTo(Integer.valueOf(lhs.getIndex()));
        }
    }

    static class InstallTimeComparator implements Comparator<ModelTheme> {
        InstallTimeComparator() {
        }

        @Override
        public int compare(ModelTheme lhs, ModelTheme rhs) {
            // Swapped arguments here too, so the larger install time comes first.
            return Long.valueOf(rhs.getInstallTime()).compareTo(Long.valueOf(lhs.getInstallTime()));
        }
    }

    public AppLockDb lockStore;
    public GridView gridView;
    public ThemeArrayAdapter themeAdapter;
    public ModelTheme selectedTheme;
    public ArrayList<ModelTheme> themes;

    public ClassicThemeFragment() {
        this.themes = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme, null);
        // The lock store is fetched, but the grid setup below reads only the themes list and the
        // adapter.
        this.lockStore = AppLockDb.getInstance(getActivity());
        this.gridView = (GridView) rootView.findViewById(R.id.gridThemes);
        loadThemes();
        // The 1 passed here is the same theme type used for getInstalledThemes and
        // saveSelectedTheme below.
        this.themeAdapter = new ThemeArrayAdapter(getActivity(), this.themes, 1);
        this.gridView.setAdapter(this.themeAdapter);
        this.gridView.setOnScrollListener(this);
        this.gridView.setOnItemClickListener(this);
        return rootView;
    }

    public void loadThemes() {
        this.themes.clear();
        this.themes.addAll(ThemeManager.getInstance(getActivity()).getClassicThemes());
        for (int i = 0; i < this.themes.size(); i++) {
            // Built-in themes get indices 1000, 1001 and so on in the order returned; installed
            // themes, added after, keep whatever index they already carry.
            this.themes.get(i).setIndex(i + 1000);
        }
        this.themes.addAll(ThemeManager.getInstance(getActivity()).getInstalledThemes(1));
        if (this.themes != null && this.themes.size() > 0) {
            sortThemes(this.themes);
        }
    }

    /**
     * Collections.sort is stable, so the install-time sort decides the final order, and equal
     * install times stay in descending index order. For example, (time 5, index 1000), (time 3),
     * (time 5, index 1001) become (5, 1001), (5, 1000), (3).
     */
    public static void sortThemes(ArrayList<ModelTheme> themes) {
        Collections.sort(themes, new IndexComparator());
        Collections.sort(themes, new InstallTimeComparator());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == R.id.gridThemes) {
            // Selection mode is on only while flinging; idle or touch scrolling turns it off and
            // redraws the grid.
            if (scrollState == SCROLL_STATE_FLING) {
                this.themeAdapter.setSelectionMode(true);
                return;
            }
            this.themeAdapter.setSelectionMode(false);
            this.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The tapped theme is kept in selectedTheme, so onActivityResult runs after the URL
        // request it opened.
        this.selectedTheme = this.themeAdapter.getItem(pos);
        // An empty online URL means a usable theme, applied only while unlockType is 1. A non-empty
        // URL is opened, and with no app to handle it nothing happens. A non-numeric
        // unlockType makes parseInt throw.
        if (TextUtils.isEmpty(this.selectedTheme.getOnlineUrl())) {
            if (Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")) == 1) {
                ThemeManager.getInstance(getActivity()).saveSelectedTheme(this.selectedTheme, 1);
                this.themeAdapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(getContext(), "===> fragment theme classic", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(this.selectedTheme.getOnlineUrl())), 107);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Column count comes from a resource, so it can differ by configuration.
        this.gridView.setNumColumns(getResources().getInteger(R.integer.number_columns));
        // Item width is screen width divided by the column count, minus the item padding; for
        // example 1080 px over 3 columns with 20 px padding gives 340.
        this.themeAdapter.setItemWidth((((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getWidth() / getResources().getInteger(R.integer.number_columns)) - getResources().getDimensionPixelSize(R.dimen.padding_item_theme));
        this.themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On return from the opened URI, the list is rebuilt and the activity's askUnlockOnResume
            // is cleared. The case falls through to an empty default.
            case 107:
                loadThemes();
                this.themeAdapter.notifyDataSetChanged();
                ((ActivityThemesManager) getActivity()).askUnlockOnResume = false;
            default:
        }
    }
}
