/*
 * Shows a grid of type-0 themes: the built-in pattern themes plus installed type-0 themes, newest
 * install first. loadThemes refills the themes list in place and sorts it with
 * ClassicThemeFragment.sortThemes. A tap either saves a local theme, when unlockType is 0, or
 * opens the theme's online URL with request code 107. When that request returns, onActivityResult
 * clears the activity's askUnlockOnResume and rebuilds the list.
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

public class PatternThemeFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public AppLockDb lockStore;
    public GridView gridView;
    public ThemeArrayAdapter themeAdapter;
    public ModelTheme selectedTheme;
    public ArrayList<ModelTheme> themes;

    public PatternThemeFragment() {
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
        // Type 0 here matches getInstalledThemes(0) and saveSelectedTheme(..., 0) in this
        // fragment.
        this.themeAdapter = new ThemeArrayAdapter(getActivity(), this.themes, 0);
        this.gridView.setAdapter(this.themeAdapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnScrollListener(this);
        return rootView;
    }

    public void loadThemes() {
        this.themes.clear();
        this.themes.addAll(ThemeManager.getInstance(getActivity()).getPatternThemes());
        for (int i = 0; i < this.themes.size(); i++) {
            // Built-in themes are numbered 1000 upward in the order returned, so for equal install
            // times the later one comes first after sorting.
            this.themes.get(i).setIndex(i + 1000);
        }
        // Installed themes are added after numbering and keep whatever index they already carry.
        this.themes.addAll(ThemeManager.getInstance(getActivity()).getInstalledThemes(0));
        if (this.themes != null && this.themes.size() > 0) {
            // Uses the same stable two-pass sort as the classic grid: install time descending, then
            // index descending for equal install times.
            ClassicThemeFragment.sortThemes(this.themes);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == R.id.gridThemes) {
            // Selection mode is on only during a fling; any other state turns it off and redraws
            // the grid.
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
        // The tapped theme is kept in selectedTheme; the position comes straight from the grid.
        this.selectedTheme = this.themeAdapter.getItem(pos);
        if (TextUtils.isEmpty(this.selectedTheme.getOnlineUrl())) {
            // An empty online URL means a usable theme, applied only while unlockType is 0. A
            // non-empty URL is opened. A non-numeric unlockType makes parseInt throw.
            if (Integer.parseInt(StringPrefs.getStringPref(getActivity(), "unlockType", "0")) == 0) {
                ThemeManager.getInstance(getActivity()).saveSelectedTheme(this.selectedTheme, 0);
                this.themeAdapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(getContext(), "===> fragment theme pattern", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Request code 107 is the one onActivityResult checks to rebuild the list.
            startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(this.selectedTheme.getOnlineUrl())), 107);
        } catch (ActivityNotFoundException e) {
            // With no app able to open the link, only a short toast is shown.
            Toast.makeText(getContext(), R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Column count is reread from resources because it can change with the new configuration.
        this.gridView.setNumColumns(getResources().getInteger(R.integer.number_columns));
        // Item width is screen width over the column count, minus item padding; for example 720 px
        // over 2 columns with 16 px padding gives 344.
        this.themeAdapter.setItemWidth((((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getWidth() / getResources().getInteger(R.integer.number_columns)) - getResources().getDimensionPixelSize(R.dimen.padding_item_theme));
        this.themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the opened URI, askUnlockOnResume is cleared and the theme list is rebuilt. The
            // case falls through to an empty default.
            case 107:
                ((ActivityThemesManager) getActivity()).askUnlockOnResume = false;
                loadThemes();
                this.themeAdapter.notifyDataSetChanged();
            default:
        }
    }
}
