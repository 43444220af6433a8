/*
 * Connects a WifiScanActivity to the views of its layout and later releases them. The constructor
 * looks up every view by id in source and writes it into a field of the target, and unbind sets
 * the same fields back to null. The activity may use those fields only between the two calls, and
 * unbind may be called once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.WifiScanActivity;
import com.security.protection.antivirusfree.view.CompleteMarkView;
import com.security.protection.antivirusfree.view.GradientView;
import com.security.protection.antivirusfree.view.RippleBackground;

/**
 * Binds the Wi-Fi check's background, check mark, step rows and toolbar.
 */
public class WifiScanActivityBinding<T extends WifiScanActivity> implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Each lookup uses findRequiredView or findRequiredViewAsType. A layout that lacks one of
     * these ids, or holds another view class under it, therefore fails here at bind time rather
     * than later as a null field. The quoted string names the field in that failure.
     */
    public WifiScanActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.background = finder.findRequiredViewAsType(source, R.id.background, "field 'background'", GradientView.class);
        target.mCompleteMarkView = finder.findRequiredViewAsType(source, R.id.scan_progress_complete_mark, "field 'mCompleteMarkView'", CompleteMarkView.class);
        // content_scan, layout_message and layout_content_check_connection are fetched as plain
        // views with no class check, so any view type works for these three fields.
        target.mLayoutContentScan = finder.findRequiredView(source, R.id.content_scan, "field 'mLayoutContentScan'");
        target.layoutMessage = finder.findRequiredView(source, R.id.layout_message, "field 'layoutMessage'");
        target.ImagePortalProgress = finder.findRequiredViewAsType(source, R.id.progress_scanning_portal, "field 'ImagePortalProgress'", ImageView.class);
        target.layoutContentCheckConnection = finder.findRequiredView(source, R.id.layout_content_check_connection, "field 'layoutContentCheckConnection'");
        target.mProgressCheckConnection = finder.findRequiredViewAsType(source, R.id.progress_check_connection, "field 'mProgressCheckConnection'", ImageView.class);
        target.mImageCheckConnection = finder.findRequiredViewAsType(source, R.id.check_connection, "field 'mImageCheckConnection'", ImageView.class);
        target.progress_scanning_internet = finder.findRequiredViewAsType(source, R.id.progress_scanning_internet, "field 'progress_scanning_internet'", ImageView.class);
        target.progress_scanning_security = finder.findRequiredViewAsType(source, R.id.progress_scanning_security, "field 'progress_scanning_security'", ImageView.class);
        target.progress_strength = finder.findRequiredViewAsType(source, R.id.progress_strength, "field 'progress_strength'", ImageView.class);
        target.check_internet = finder.findRequiredViewAsType(source, R.id.check_internet, "field 'check_internet'", ImageView.class);
        target.check_security = finder.findRequiredViewAsType(source, R.id.check_security, "field 'check_security'", ImageView.class);
        target.imageCheckPortal = finder.findRequiredViewAsType(source, R.id.check_portal, "field 'imageCheckPortal'", ImageView.class);
        target.check_strength = finder.findRequiredViewAsType(source, R.id.check_strength, "field 'check_strength'", ImageView.class);
        target.rippleBackground = finder.findRequiredViewAsType(source, R.id.rippleBackground, "field 'rippleBackground'", RippleBackground.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means bindings were already cleared, so calling unbind twice throws
        // instead of passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here, in the same order. A field added to
        // one list must be added to the other, or the activity keeps holding that view after
        // unbind.
        target.background = null;
        target.mCompleteMarkView = null;
        target.mLayoutContentScan = null;
        target.layoutMessage = null;
        target.ImagePortalProgress = null;
        target.layoutContentCheckConnection = null;
        target.mProgressCheckConnection = null;
        target.mImageCheckConnection = null;
        target.progress_scanning_internet = null;
        target.progress_scanning_security = null;
        target.progress_strength = null;
        target.check_internet = null;
        target.check_security = null;
        target.imageCheckPortal = null;
        target.check_strength = null;
        target.rippleBackground = null;
        target.mToolbar = null;

        this.target = null;
    }
}
