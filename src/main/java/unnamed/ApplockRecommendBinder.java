/*
 * Binds views from a layout onto an ApplockRecommend screen's fields, and routes clicks on the
 * proguard button to its startProguard method. The constructor does every lookup and sets up the
 * listener in one pass. unbind later clears those same fields and the listener. unbind may run
 * only once per binder, because the second call finds target already null and throws.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.ApplockRecommend;
import com.security.protection.antivirusfree.view.AntivirusTextView;

public class ApplockRecommendBinder<T extends ApplockRecommend> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener that the constructor sets.
     */
    private View proguardButton;

    public ApplockRecommendBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler_applock_recommend, "field 'mRecycler'", RecyclerView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.statusbar = finder.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
        target.countApp = finder.findRequiredViewAsType(source, R.id.count_app_check, "field 'countApp'", AntivirusTextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_proguard, "method 'startProguard'");
        proguardButton = view;
        // A debouncing listener, so taps that arrive in quick succession do not each start
        // startProguard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startProguard();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRecycler = null;
        target.mToolbar = null;
        target.statusbar = null;
        target.countApp = null;

        proguardButton.setOnClickListener(null);
        proguardButton = null;


        this.target = null;
    }
}
