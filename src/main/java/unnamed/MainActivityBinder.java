/*
 * Fills MainActivity's view fields with views found in source through ButterKnife's Finder, and
 * attaches click listeners that call six activity methods; unbind reverses both. The constructor
 * must run after the layout holding these ids is present in source. unbind must run after it, and
 * only once, because a second call finds target already null and throws. The six clicked views are
 * also kept in this binder's own fields, since four of them have no field on the activity and
 * unbind needs every one to detach its listener.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.MainActivity;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled as the last step of unbind; the null check at the top of
     * unbind relies on this.
     */
    protected T target;

    private View scanButtonView;

    private View menuView;

    private View wifiView;

    private View lockView;

    private View deepScanView;

    private View securityView;

    /**
     * Each Finder lookup throws IllegalStateException, quoting the field or method text, when the
     * id is absent or the view is not the requested class. A layout that drops or retypes one of
     * these ids therefore fails here rather than later. Every activity member written or called
     * here must be public, because this binder sits in a different package from MainActivity.
     */
    public MainActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mGradientView = finder.findRequiredViewAsType(source, R.id.gradient_view, "field 'mGradientView'", ImageView.class);
        target.textMessageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'textMessageTitle'", TextView.class);
        target.textMessageSubTitle = finder.findRequiredViewAsType(source, R.id.message_subtitle, "field 'textMessageSubTitle'", TextView.class);
        // The scan button is fetched once as a plain View for the listener and then cast for the
        // field, so one lookup serves both bindings.
        view = finder.findRequiredView(source, R.id.main_scan_btn, "field 'mButtonScan' and method 'scan'");
        target.mButtonScan = finder.castView(view, R.id.main_scan_btn, "field 'mButtonScan'", ImageView.class);
        scanButtonView = view;
        // ButterKnife's debouncing listener shares one enabled flag across all instances and
        // re-enables it on the next posted frame, so a double tap, or taps on two bound views in
        // the same frame, runs only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scan();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_menu, "field 'mMenu' and method 'doShowMenu'");
        target.mMenu = view;
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShowMenu();
            }
        });
        target.light1 = finder.findRequiredView(source, R.id.view_light1, "field 'light1'");
        target.light2 = finder.findRequiredView(source, R.id.view_light2, "field 'light2'");
        target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = finder.findRequiredViewAsType(source, R.id.right_drawer, "field 'mNavigationView'", ListView.class);
        // Only a method is bound for the wifi, lock, deep-scan and security views, so the binder's
        // private field is the sole reference kept to each.
        view = finder.findRequiredView(source, R.id.scan_wifi, "method 'onClickWifi'");
        wifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWifi();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_lock, "method 'onClickLock'");
        lockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLock();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_deepscan, "method 'doScanDeep'");
        deepScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doScanDeep();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_security, "method 'doSecurity'");
        securityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSecurity();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind ends here instead of clearing fields on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGradientView = null;
        target.textMessageTitle = null;
        target.textMessageSubTitle = null;
        target.mButtonScan = null;
        target.mMenu = null;
        target.light1 = null;
        target.light2 = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;

        // Each anonymous listener captures target, so leaving one attached would keep the activity
        // reachable from that view.
        scanButtonView.setOnClickListener(null);
        scanButtonView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        wifiView.setOnClickListener(null);
        wifiView = null;
        lockView.setOnClickListener(null);
        lockView = null;
        deepScanView.setOnClickListener(null);
        deepScanView = null;
        securityView.setOnClickListener(null);
        securityView = null;

        // Cleared last so that a later unbind hits the guard above.
        this.target = null;
    }
}
