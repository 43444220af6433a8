/*
 * Fills four PrivacyCensorScanActivity fields with views found in source and nulls them again in
 * unbind. No click handlers are attached, so unbind has only fields to reset. A missing or
 * mistyped id makes the constructor throw, and a second unbind throws because target is already
 * null.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.PrivacyCensorScanActivity;
import com.security.protection.antivirusfree.view.DeepScanningView;

public class PrivacyCensorScanActivityBinder<T extends PrivacyCensorScanActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup also casts, so each id must resolve to the exact class the matching field
     * expects.
     */
    public PrivacyCensorScanActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mDeepScanningView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.scanview, "field 'mDeepScanningView'", DeepScanningView.class);
        target.mScanApp = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.permission_scan_app, "field 'mScanApp'", TextView.class);
        target.mScanAppCount = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.permission_scan_counter, "field 'mScanAppCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so any repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mDeepScanningView = null;
        target.mScanApp = null;
        target.mScanAppCount = null;

        this.target = null;
    }
}
