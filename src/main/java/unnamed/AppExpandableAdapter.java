/*
 * Backs a three-group expandable list of apps whose rows carry a checkbox that locks or unlocks
 * the app. The constructor caches the first three groups' lists from the map, so filterApps can
 * put filtered copies into the map and later restore the full lists. getChild, getChildrenCount
 * and the views read the current map entry. Row binding takes the lock state from AppLockDb while
 * suppressCheckCallback is set, so only user taps reach onCheckedChanged, which inserts or removes
 * the app, spins its icon and refreshes the list. notifyDataSetChanged rereads unlockType from
 * preferences before each refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppExpandableAdapter extends BaseExpandableListAdapter
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    private List<String> groupTitles;
    /**
     * Maps each group title to the list now on screen; filterApps replaces its entries, and the
     * count, child and view methods read from it.
     */
    private HashMap<String, ArrayList<ModelApp>> childrenByGroup;
    /**
     * Unfiltered lists for groups 0, 1 and 2, kept so that an empty search can put them back into
     * childrenByGroup.
     */
    private ArrayList<ModelApp> firstGroupApps;
    private ArrayList<ModelApp> secondGroupApps;
    private ArrayList<ModelApp> thirdGroupApps;
    private IconLoader imageLoader;
    /**
     * Holds the row most recently bound; getChildView reassigns it on each call, so it is
     * meaningful only during that call.
     */
    private ChildViewHolder childHolder;
    private GroupViewHolder groupHolder;
    private boolean suppressCheckCallback = false;
    private AppLockDb lockedAppStore;
    private AppLockFragment fragment;
    /**
     * Read from the "unlockType" string preference at construction and on every
     * notifyDataSetChanged; parseInt throws NumberFormatException if the stored text is not a
     * number.
     */
    private int unlockType;
    public boolean multiSelectEnabled = false;
    /**
     * Passed to IconLoader.loadIcon with each icon request; running it refreshes the whole list.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            AppExpandableAdapter.this.notifyDataSetChanged();
        }
    };

    public AppExpandableAdapter(AppLockFragment fragment,
                                List<String> groupTitles, HashMap<String, ArrayList<ModelApp>> childrenByGroup) {
        this.fragment = fragment;
        FragmentActivity activity = fragment.getActivity();
        unlockType = Integer.parseInt(StringPrefs.getStringPref(activity, "unlockType", "0"));
        this.groupTitles = groupTitles;
        this.childrenByGroup = childrenByGroup;
        // Must run after groupTitles and childrenByGroup are assigned, and needs at least three
        // titles, otherwise get(2) throws IndexOutOfBoundsException.
        splitGroupLists();
        lockedAppStore = AppLockDb.getInstance(activity);
        inflater = LayoutInflater.from(activity);
        imageLoader = IconLoader.getInstance(activity, 100, 100);
    }

    private void splitGroupLists() {
        firstGroupApps = childrenByGroup.get(groupTitles.get(0));
        secondGroupApps = childrenByGroup.get(groupTitles.get(1));
        thirdGroupApps = childrenByGroup.get(groupTitles.get(2));
    }

    @SuppressLint("DefaultLocale")
    public void filterApps(String stringSearch) {
        if (TextUtils.isEmpty(stringSearch)) {
            childrenByGroup.put(groupTitles.get(0), firstGroupApps);
            childrenByGroup.put(groupTitles.get(1), secondGroupApps);
            childrenByGroup.put(groupTitles.get(2), thirdGroupApps);
        } else {
            stringSearch = stringSearch.toLowerCase();
            // A fresh list for each group leaves the cached originals untouched.
            ArrayList<ModelApp> appListFiltered = new ArrayList<>();
            for (ModelApp modelApp : firstGroupApps) {
                if (modelApp.getName().toLowerCase().contains(stringSearch)) {
                    appListFiltered.add(modelApp);
                }
            }
            childrenByGroup.put(groupTitles.get(0), appListFiltered);

            appListFiltered = new ArrayList<>();
            for (ModelApp modelApp : secondGroupApps) {
                if (modelApp.getName().toLowerCase().contains(stringSearch)) {
                    appListFiltered.add(modelApp);
                }
            }
            childrenByGroup.put(groupTitles.get(1), appListFiltered);

            appListFiltered = new ArrayList<>();
            for (ModelApp modelApp : thirdGroupApps) {
                if (modelApp.getName().toLowerCase().contains(stringSearch)) {
                    appListFiltered.add(modelApp);
                }
            }
            childrenByGroup.put(groupTitles.get(2), appListFiltered);
        }
        notifyDataSetChanged();
    }

    /**
     * Sends an implicit broadcast with the action and extra keys below; a receiver has to use
     * exactly these strings to read the package and the locked flag.
     */
    public void sendAppLockBroadcast(String packageName, boolean isAppLock) {
        Intent intent = new Intent();
        intent.setAction("action_app_lock_unlock");
        intent.putExtra("extras_package_name", packageName);
        intent.putExtra("extras_app_lock_unlock", isAppLock);
        fragment.getContext().sendBroadcast(intent);
    }

    /**
     * The flag is forwarded to every icon request made in getChildView.
     */
    public void setMultiSelectEnabled(boolean multiSelectMode) {
        this.multiSelectEnabled = multiSelectMode;
    }

    public boolean isMultiSelectEnabled() {
        return multiSelectEnabled;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws NullPointerException if the title has no list in the map, and
        // IndexOutOfBoundsException for a position beyond the current, possibly filtered, list.
        return childrenByGroup.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is just its index inside its group, as a group id is its index in the title
        // list.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is stored as a tag keyed by the root view's id, and a recycled row is read
        // back with the same key.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.icon = (ImageView) convertView.findViewById(R.id.image);
            childHolder.name = (TextView) convertView.findViewById(R.id.name);
            childHolder.sum = (TextView) convertView.findViewById(R.id.sum);
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(convertView.getId(), childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag(convertView.getId());
        }

        ModelApp lockInfo = (ModelApp) getChild(groupPosition, childPosition);
        if (lockInfo != null) {
            // A drawable already on the model is used directly; otherwise IconLoader is asked for
            // it by package and application info, with refreshRunnable passed along.
            if (lockInfo.getIcon() != null) {
                this.childHolder.icon.setImageDrawable(lockInfo.getIcon());
            } else {
                imageLoader.loadIcon(lockInfo.getPackageName(),
                        lockInfo.getApplicationInfo(), lockInfo.getResolveInfo(), childHolder.icon,
                        isMultiSelectEnabled(), refreshRunnable);
            }
            childHolder.name.setText(lockInfo.getName());
            // A null or empty summary hides the second line, so a recycled row does not keep an
            // older summary visible.
            if (TextUtils.isEmpty(lockInfo.getSummary())) {
                childHolder.sum.setVisibility(View.GONE);
            } else {
                childHolder.sum.setVisibility(View.VISIBLE);
                childHolder.sum.setText(lockInfo.getSummary());
            }
            // Listener and tags are set again on every bind because the row may be recycled;
            // onCheckedChanged reads the app and its icon back from these two tags.
            childHolder.checkBox.setOnCheckedChangeListener(this);
            childHolder.checkBox.setTag(R.id.image, childHolder.icon);
            childHolder.checkBox.setTag(R.id.check, lockInfo);
            // Keep the listener from reacting while the check state is set programmatically
            suppressCheckCallback = true;
            // The check state mirrors AppLockDb, not any field of ModelApp.
            if (lockedAppStore.isAppLocked(lockInfo.getPackageName())) {
                childHolder.checkBox.setChecked(true);
            } else {
                childHolder.checkBox.setChecked(false);
            }
            suppressCheckCallback = false;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the current, possibly filtered, list; a group with zero children gets a blank
        // header from getGroupView.
        return childrenByGroup.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The empty string is returned only when there are no titles at all; with titles, an
        // out-of-range position still throws.
        return groupTitles.size() > 0 ? groupTitles.get(groupPosition) : "";
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A group emptied by a search is given a plain empty View instead of a titled header.
        if (getChildrenCount(groupPosition) == 0) {
            return new View(fragment.getActivity());
        }
        // The header is inflated anew on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.item_expand, parent, false);
        groupHolder = new GroupViewHolder();
        ((TextView) convertView.findViewById(R.id.title)).setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs on every refresh, including those from filterApps, onCheckedChanged and
        // refreshRunnable.
        unlockType = Integer.parseInt(StringPrefs.getStringPref(fragment.getContext(), "unlockType", "0"));
        super.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is false only outside getChildView's own setChecked calls, so this branch
        // handles user taps.
        if (!suppressCheckCallback) {
            ModelApp lockInfo = (ModelApp) buttonView.getTag(R.id.check);
            ImageView imageView = (ImageView) buttonView.getTag(R.id.image);
            if (lockInfo != null) {
                // Toggles by the stored state rather than by isChecked: a locked app is removed
                // and its icon spins counter-clockwise, an unlocked one is inserted and spins
                // clockwise, each over 300 ms about the icon's centre (0.5 of its own width and
                // height).
                if (lockedAppStore.isAppLocked(lockInfo.getPackageName())) {
                    lockedAppStore.removeApp(lockInfo.getPackageName());
                    RotateAnimation animation1 = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation1.setDuration(300);
                    animation1.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation1.setRepeatMode(Animation.REVERSE);
                    imageView.startAnimation(animation1);
                } else {
                    lockedAppStore.insertApp(lockInfo);
                    RotateAnimation animation1 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation1.setDuration(300);
                    animation1.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation1.setRepeatMode(Animation.REVERSE);
                    imageView.startAnimation(animation1);
                }
                // Rebinding every row makes the checkboxes reflect the database after the change.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Views of one app row, kept as a tag on the row so a recycled row needs no new findViewById
     * calls.
     */
    class ChildViewHolder {
        TextView sum;
        TextView name;
        CheckBox checkBox;
        ImageView icon;
    }

    class GroupViewHolder {
    }
}
