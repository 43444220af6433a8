/*
 * Butter Knife binder that sets the activity's toolbar field and makes the Wi-Fi button call
 * doChoseWifi; unbind undoes both.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.DisConnectWifiActivity;

/**
 * Binds the not-on-Wi-Fi screen: its toolbar and the button that opens the Wi-Fi picker
 * (btn_chose_wifi).
 */
public class DisConnectWifiBinding<T extends DisConnectWifiActivity> implements Unbinder {
    protected T target;

    private View choseWifiView;

    public DisConnectWifiBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The button has no field in the activity, so its view is held here only so that unbind
        // can detach the listener.
        View view = finder.findRequiredView(source, R.id.btn_chose_wifi, "method 'doChoseWifi'");
        choseWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doChoseWifi();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        // Clearing the listener drops its reference to target.
        choseWifiView.setOnClickListener(null);
        choseWifiView = null;

        this.target = null;
    }
}
