/*
 * Assigns seven OptimizationActivity fields from views found in source and routes clicks on one
 * button to the activity's reslove method. unbind later nulls those fields, detaches the listener
 * and clears target. The constructor throws if any id is missing or has the wrong class, and a
 * second unbind throws because target is already null.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.OptimizationActivity;
import com.security.protection.antivirusfree.view.BootView;

/**
 * Binds OptimizationActivity's issue list, header views and resolve button.
 */
public class OptimizationActivityBinder<T extends OptimizationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener; the activity holds no field for this button.
     */
    private View resolveView;

    public OptimizationActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The three header and info views are bound as plain View, so any view class is accepted
        // for them, while the other lookups cast and throw on a class mismatch.
        target.mLauyoutInfoIssues = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.info_issues, "field 'mLauyoutInfoIssues'");
        target.mLauyoutInfoIssuesHeader = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.info_issues_header, "field 'mLauyoutInfoIssuesHeader'");
        target.mLauyoutInfoIssuesTopHeader = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.topheader, "field 'mLauyoutInfoIssuesTopHeader'");
        target.mBootView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.boot_view, "field 'mBootView'", BootView.class);
        target.mListViewIssues = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.issues, "field 'mListViewIssues'", ListView.class);
        target.mTextNumIssues = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.tv_num_of_issues, "field 'mTextNumIssues'", TextView.class);
        View view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.reslove_btn, "method 'reslove'");
        resolveView = view;
        // Debounced: a second tap before the next frame does not call reslove again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reslove();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mLauyoutInfoIssues = null;
        target.mLauyoutInfoIssuesHeader = null;
        target.mLauyoutInfoIssuesTopHeader = null;
        target.mBootView = null;
        target.mListViewIssues = null;
        target.mTextNumIssues = null;

        // The listener captures target, so it is removed before target is dropped to keep the
        // button from pointing at the activity.
        resolveView.setOnClickListener(null);
        resolveView = null;

        // This null is what makes a second unbind throw.
        this.target = null;
    }
}
