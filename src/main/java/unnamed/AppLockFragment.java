/*
 * Shows installed apps in three expandable groups and lets the user lock or unlock each one with a
 * tap. onCreate takes the lock store and package manager, and onCreateView shows the empty view
 * and calls setupList, which starts LoadAppsTask. The task builds the three app lists off the UI
 * thread, then installs the adapter on the UI thread and sets appsLoaded. appsLoaded guards the
 * adapter in search filtering, and searchOpened, set by the search button, decides what handleBack
 * does. A child tap flips the package's state in the lock store, broadcasts it and spins the row's
 * lock icon.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.SecurityPreference;
import com.security.protection.antivirusfree.applock.model.ModelApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppLockFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, View.OnClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener {

    // Group headers are not collapsible: the click is consumed.
    class ClickableGroup implements ExpandableListView.OnGroupClickListener {
        ClickableGroup() {
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    }

    /**
     * Runs loadApps on a worker thread and builds the adapter in onPostExecute on the UI thread,
     * so the fields loadApps fills are read only after it returns.
     */
    private class LoadAppsTask extends AsyncTask<Void, Integer, Void> {
        private LoadAppsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadApps();
            return null;
        }

        /**
         * The listExpand array needs at least three entries, because titles 0 to 2 become the
         * group keys below. Each list goes through the same steps: sort by name, mark the
         * locked packages, then sort by lock state.
         */
        private void loadApps() {
            // Clearing first keeps a second run from adding the titles twice.
            AppLockFragment.this.groupTitles.clear();
            for (String title : AppLockFragment.this.getResources().getStringArray(R.array.listExpand)) {
                AppLockFragment.this.groupTitles.add(title);
            }
            // Copying the locked packages into a HashSet makes each per-app check below a
            // constant-time lookup instead of a scan.
            Set<String> lockedSet = new HashSet();
            Iterator iterator = AppLockFragment.this.lockStore.getLockedPackages().iterator();
            while (iterator.hasNext()) {
                lockedSet.add((String) iterator.next());
            }
            AppLockFragment.this.systemApps = InstalledApps.getInstance(AppLockFragment.this.getActivity()).getSystemApps();
            AppUtils.sortAppsByName(AppLockFragment.this.systemApps);
            iterator = AppLockFragment.this.systemApps.iterator();
            while (iterator.hasNext()) {
                ModelApp modelApp = (ModelApp) iterator.next();
                // The loop only ever sets the flag to true, so apps missing from the set keep
                // whatever lock state the source list gave them.
                if (lockedSet.contains(modelApp.getPackageName())) {
                    modelApp.setLocked(true);
                }
            }
            // This sort runs after the locked marks are set because it orders by them, while the
            // name sort before it sets the order within each lock state.
            AppUtils.sortAppsByLockState(AppLockFragment.this.systemApps);
            AppLockFragment.this.messagingApps = InstalledApps.getInstance(AppLockFragment.this.getActivity()).getMessagingApps();
            AppUtils.sortAppsByName(AppLockFragment.this.messagingApps);
            iterator = AppLockFragment.this.messagingApps.iterator();
            while (iterator.hasNext()) {
                ModelApp modelApp = (ModelApp) iterator.next();
                if (lockedSet.contains(modelApp.getPackageName())) {
                    modelApp.setLocked(true);
                }
            }
            AppUtils.sortAppsByLockState(AppLockFragment.this.messagingApps);
            AppLockFragment.this.otherApps = InstalledApps.getLauncherApps(AppLockFragment.this.getActivity(), AppLockFragment.this.packageManager);
            AppUtils.sortAppsByName(AppLockFragment.this.otherApps);
            iterator = AppLockFragment.this.otherApps.iterator();
            while (iterator.hasNext()) {
                ModelApp modelApp = (ModelApp) iterator.next();
                if (lockedSet.contains(modelApp.getPackageName())) {
                    modelApp.setLocked(true);
                }
            }
            AppUtils.sortAppsByLockState(AppLockFragment.this.otherApps);
            // Groups are keyed by title text, so if two titles were equal the later put would
            // replace the earlier list under that key.
            AppLockFragment.this.groupApps.put(AppLockFragment.this.groupTitles.get(0), AppLockFragment.this.systemApps);
            AppLockFragment.this.groupApps.put(AppLockFragment.this.groupTitles.get(1), AppLockFragment.this.messagingApps);
            AppLockFragment.this.groupApps.put(AppLockFragment.this.groupTitles.get(2), AppLockFragment.this.otherApps);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null activity means the fragment was detached while loading, so no adapter is set
            // and appsLoaded stays false.
            if (AppLockFragment.this.getActivity() != null) {
                AppLockFragment.this.appAdapter = new AppExpandableAdapter(AppLockFragment.this, AppLockFragment.this.groupTitles, AppLockFragment.this.groupApps);
                AppLockFragment.this.appList.setAdapter(AppLockFragment.this.appAdapter);
                // All three groups open at once, and ClickableGroup consumes header clicks, so
                // they stay open.
                AppLockFragment.this.appList.expandGroup(0);
                AppLockFragment.this.appList.expandGroup(1);
                AppLockFragment.this.appList.expandGroup(2);
                // Set last, only once appAdapter exists, since onQueryTextChange and handleBack
                // take this flag to mean the adapter is ready.
                AppLockFragment.this.appsLoaded = true;
            }
        }
    }

    public AppExpandableAdapter appAdapter;
    public ExpandableListView appList;
    private LoadAppsTask loadTask;
    private SearchView searchView;
    /**
     * True from the search button click until the close listener or handleBack clears it.
     */
    public boolean searchOpened = false;
    private ArrayList<ModelApp> otherApps = new ArrayList();
    private ArrayList<ModelApp> messagingApps = new ArrayList();
    private ArrayList<ModelApp> systemApps = new ArrayList();
    private boolean appsLoaded = false;
    /**
     * Maps each group title to its app list and is passed to the adapter together with
     * groupTitles.
     */
    private HashMap<String, ArrayList<ModelApp>> groupApps = new HashMap();
    private List<String> groupTitles = new ArrayList();
    private AppLockDb lockStore;
    public View emptyView;
    private PackageManager packageManager;

    @SuppressLint({"NewApi"})
    private void setupList(View rootView) {
        this.appList = (ExpandableListView) rootView.findViewById(R.id.listApp);
        // emptyView must already be set by onCreateView, because the list shows it while it has no
        // adapter items.
        this.appList.setEmptyView(this.emptyView);
        this.appList.setOnGroupClickListener(new ClickableGroup());
        this.appList.setOnChildClickListener(this);
        // An earlier task is cancelled, interrupting its thread, before the new one starts, so two
        // runs do not fill the shared lists at once.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new LoadAppsTask();
        this.loadTask.execute(new Void[0]);
        this.appList.setOnScrollListener(this);
    }

    /**
     * Back first closes an open search and clears its query; only when no search is open does it
     * finish the activity.
     */
    public void handleBack() {
        if (getActivity() != null) {
            if (this.searchOpened && this.searchView != null) {
                this.searchView.onActionViewCollapsed();
                this.searchView.setQuery("", false);
                this.searchOpened = false;
            } else if (this.appsLoaded) {
                try {
                    getActivity().finish();
                    return;
                } catch (Exception e) {
                    getActivity().finish();
                    return;
                }
            } else {
                // While still loading the task is cancelled first, so AsyncTask skips
                // onPostExecute and no adapter is set on a finishing screen.
                this.loadTask.cancel(true);
                try {
                    getActivity().finish();
                    return;
                } catch (Exception e2) {
                    getActivity().finish();
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        this.lockStore = AppLockDb.getInstance(getActivity());
        this.packageManager = getActivity().getPackageManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout params are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_applock, null);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        // The list, as the owner of the empty view, hides it once the adapter has items.
        this.emptyView.setVisibility(View.VISIBLE);
        setupList(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // The SearchView is built in code, and registering this fragment as its search-click
            // listener routes the button to onClick, which sets searchOpened.
            this.searchView = new SearchView(getActivity());
            this.searchView.setQueryHint(getString(R.string.search_app));
            this.searchView.setOnQueryTextListener(this);
            this.searchView.setOnSuggestionListener(this);
            this.searchView.setOnSearchClickListener(this);
            ((ImageView) this.searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_menu_search);
            EditText searchEditText = (EditText) this.searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_searchview));
            searchEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.edit_searchview));
            this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    AppLockFragment.this.searchOpened = false;
                    // Returning false lets the SearchView carry out its default close.
                    return false;
                }
            });
            // Group 1, item id 1, order 0.
            menu.add(1, 1, 0, getString(R.string.search_app)).setActionView(this.searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The menu resource is inflated after the search item, so its items, including
            // lock_setting, join the same menu.
            inflater.inflate(R.menu.menu_main_lock, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The catch covers a loadTask that was never created because onCreateView did not run.
            this.loadTask.cancel(true);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before loading finishes appAdapter is null, so typed text is ignored until appsLoaded is
        // true.
        if (this.appsLoaded) {
            this.appAdapter.filterApps(newText);
        }
        return true;
    }

    /**
     * The arguments are ignored; it only redraws, so lock state changed on another screen shows in
     * the rows.
     */
    public void refreshAfterResult(int requestCode, int resultCode, Intent data) {
        if (this.appAdapter != null) {
            this.appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lock_setting) {
            // Started on the activity with request code 101, so the result reaches the activity's
            // onActivityResult rather than this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), SecurityPreference.class), 101);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        this.searchOpened = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == R.id.listApp) {
            // Multi-select is on only while flinging, and going idle or
            // touch-scrolling turns it off and redraws.
            if (scrollState == SCROLL_STATE_FLING) {
                // Returns without a redraw; the redraw happens only once the fling ends.
                this.appAdapter.setMultiSelectEnabled(true);
                return;
            }
            this.appAdapter.setMultiSelectEnabled(false);
            this.appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, int groupPosition, final int childPosition, long id) {
        // The adapter resolves the positions; a null child does nothing, but the click is still
        // consumed below.
        ModelApp modelApp = (ModelApp) this.appAdapter.getChild(groupPosition, childPosition);
        if (modelApp != null) {
            ImageView lockImage = (ImageView) v.findViewById(R.id.image);
            Animation rot;
            // The lock store's answer, not the model's locked flag, decides whether this tap
            // unlocks or locks.
            if (this.lockStore.isAppLocked(modelApp.getPackageName())) {
                this.lockStore.removeApp(modelApp.getPackageName());
                this.appAdapter.sendAppLockBroadcast(modelApp.getPackageName(), false);
                // Relative to itself, 0.5f, 0.5f spins the icon about
                // its centre. It turns counter-clockwise on unlock and clockwise on lock, over 300
                // ms.
                rot = new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rot.setDuration(300);
                rot.setInterpolator(new AccelerateDecelerateInterpolator());
                // Repeat mode has effect only with a repeat count, which stays at the default of
                // zero, so the spin runs once.
                rot.setRepeatMode(Animation.REVERSE);
                lockImage.startAnimation(rot);
            } else {
                this.lockStore.insertApp(modelApp);
                this.appAdapter.sendAppLockBroadcast(modelApp.getPackageName(), true);
                rot = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rot.setDuration(300);
                rot.setInterpolator(new AccelerateDecelerateInterpolator());
                rot.setRepeatMode(Animation.REVERSE);
                lockImage.startAnimation(rot);
            }
            // Redraws the rows so the icon shows the new lock state.
            this.appAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
