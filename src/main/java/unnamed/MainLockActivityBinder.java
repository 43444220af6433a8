/*
 * Binds the toolbar and status bar views onto a MainLockActivity's fields, and unbind sets them
 * back to null. A second call to unbind throws IllegalStateException, because the first call
 * clears target.
 */
package unnamed;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.MainLockActivity;

public class MainLockActivityBinder<T extends MainLockActivity> implements Unbinder {
    protected T target;

    public MainLockActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Both lookups are required-view finds, so a layout that lacks either id fails here rather
        // than later.
        target.statusbar = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.statusbar, "field 'statusbar'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mToolbar = null;
        target.statusbar = null;


        this.target = null;
    }
}
