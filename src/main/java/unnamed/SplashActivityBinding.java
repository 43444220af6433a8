/*
 * Binds SplashActivity's five fields to layout views and sets one debounced click listener that
 * calls doMainActivity. The clicked view is kept in its own field because no activity field holds
 * it and unbind needs it to remove the listener. unbind clears the fields, then the listener, then
 * the target, and a second call throws IllegalStateException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.SplashActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;

/**
 * Binds SplashActivity's views. The start field is the button's frame (btn_start); the click goes
 * to the button inside it (bt_start).
 */
public class SplashActivityBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can reach bt_start; the activity has no field for it.
     */
    private View startButtonView;

    public SplashActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mStart = finder.findRequiredViewAsType(source, R.id.btn_start, "field 'mStart'", RelativeLayout.class);
        target.appSubtitle = finder.findRequiredViewAsType(source, R.id.lbl_scurity_content, "field 'appSubtitle'", AntivirusTextView.class);
        target.appTitleContainer = finder.findRequiredViewAsType(source, R.id.lbl_security, "field 'appTitleContainer'", AntivirusTextView.class);
        target.appIcon = finder.findRequiredViewAsType(source, R.id.img_top_flash, "field 'appIcon'", ImageView.class);
        target.mPolicy = finder.findRequiredViewAsType(source, R.id.lbl_rules, "field 'mPolicy'", AntivirusTextView.class);
        // Required: a layout without bt_start throws here, naming doMainActivity in the message.
        view = finder.findRequiredView(source, R.id.bt_start, "method 'doMainActivity'");
        startButtonView = view;
        // Taps before the debounce resets are ignored, so a quick double tap calls doMainActivity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doMainActivity();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStart = null;
        target.appSubtitle = null;
        target.appTitleContainer = null;
        target.appIcon = null;
        target.mPolicy = null;

        // The listener is removed before the reference is dropped, so a button still on screen
        // cannot call doMainActivity after unbind.
        startButtonView.setOnClickListener(null);
        startButtonView = null;

        this.target = null;
    }
}
