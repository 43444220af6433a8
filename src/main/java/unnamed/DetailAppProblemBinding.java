/*
 * Butter Knife binder for DetailAppProblemActivity: the constructor fills the activity's view
 * fields from source and wires the two buttons, so that a click calls the activity's fix or ignore
 * method. Unbind clears every field and click listener the constructor set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.DetailAppProblemActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;

/**
 * Binds DetailAppProblemActivity: header, warning list and the two action buttons, whose
 * listeners are detached in unbind.
 */
public class DetailAppProblemBinding<T extends DetailAppProblemActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the listener after the activity's mFix field has been
     * cleared.
     */
    private View fixView;

    private View ignoreView;

    public DetailAppProblemBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIcon = finder.findRequiredViewAsType(source, R.id.iv_problem_icon, "field 'mIcon'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.tv_problem_name, "field 'mName'", AntivirusTextView.class);
        target.mWarnings = finder.findRequiredViewAsType(source, R.id.rv_warnings, "field 'mWarnings'", RecyclerView.class);
        // One lookup serves both the field and the click listener, so the button is found once and
        // then cast.
        view = finder.findRequiredView(source, R.id.btn_fix, "field 'mFix' and method 'fix'");
        target.mFix = finder.castView(view, R.id.btn_fix, "field 'mFix'", Button.class);
        fixView = view;
        // The listener holds target, which is why the parameter is final; the listener stays
        // attached until unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fix();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ignore, "field 'mIgnore' and method 'ignore'");
        target.mIgnore = finder.castView(view, R.id.btn_ignore, "field 'mIgnore'", Button.class);
        ignoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ignore();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mIcon = null;
        target.mName = null;
        target.mWarnings = null;
        target.mFix = null;
        target.mIgnore = null;

        // Removing the listeners drops their reference to the activity, so views that outlive the
        // binding do not keep the activity alive.
        fixView.setOnClickListener(null);
        fixView = null;
        ignoreView.setOnClickListener(null);
        ignoreView = null;

        this.target = null;
    }
}
