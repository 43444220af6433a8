/*
 * Connects ScanActivity's fields to the views of its layout and clears them again. The constructor
 * fills each field from the source through the Finder. unbind sets the same sixteen fields back to
 * null and then drops the target, so one binding serves one view lifecycle and unbind may run only
 * once. No click handlers are set, so nothing beyond the fields has to be undone.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.ScanActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.GradientView;

/**
 * Binds the quick scan's background, the three rows with their counters, the progress text,
 * the spinners and the toolbar.
 */
public class ScanActivityBinding<T extends ScanActivity> implements Unbinder {
    /**
     * Held so unbind can reach the activity; it becomes null after unbind, which is how a second
     * unbind is caught.
     */
    protected T target;

    /**
     * Each lookup is required: ButterKnife's Finder throws when the id is absent or the view is
     * not of the given class, and the quoted text names the field in that message. So every id
     * must exist in the layout before construction; a missing one stops the activity here instead
     * of leaving a null field.
     */
    public ScanActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mGradientView = finder.findRequiredViewAsType(source, R.id.background, "field 'mGradientView'", GradientView.class);
        target.tvBooster = finder.findRequiredViewAsType(source, R.id.tv_booster, "field 'tvBooster'", TextView.class);
        target.tvPrivacy = finder.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.tvThreat = finder.findRequiredViewAsType(source, R.id.tv_threat, "field 'tvThreat'", TextView.class);
        target.imgBosster = finder.findRequiredViewAsType(source, R.id.img_booster, "field 'imgBosster'", ImageView.class);
        target.imgPrivacy = finder.findRequiredViewAsType(source, R.id.img_privacy, "field 'imgPrivacy'", ImageView.class);
        target.imgThreat = finder.findRequiredViewAsType(source, R.id.img_threat, "field 'imgThreat'", ImageView.class);
        target.bottomIssues_booster = finder.findRequiredViewAsType(source, R.id.bottomIssues_booster, "field 'bottomIssues_booster'", TextView.class);
        target.bottomIssues_privacy = finder.findRequiredViewAsType(source, R.id.bottomIssues_privacy, "field 'bottomIssues_privacy'", TextView.class);
        // bottomIssues, tvLoading and tvStep are typed as the app's AntivirusTextView, so the
        // layout must declare those ids with that class, not a plain TextView.
        target.bottomIssues = finder.findRequiredViewAsType(source, R.id.bottomIssues, "field 'bottomIssues'", AntivirusTextView.class);
        target.tvLoading = finder.findRequiredViewAsType(source, R.id.scan_button_loading_main_title, "field 'tvLoading'", AntivirusTextView.class);
        target.tvStep = finder.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", AntivirusTextView.class);
        target.mScanningRotate = finder.findRequiredViewAsType(source, R.id.scanning_rotate_iv, "field 'mScanningRotate'", ImageView.class);
        target.mScanningRotate2 = finder.findRequiredViewAsType(source, R.id.scanning_rotate_iv2, "field 'mScanningRotate2'", ImageView.class);
        target.mScanningRotate3 = finder.findRequiredViewAsType(source, R.id.scanning_rotate_iv3, "field 'mScanningRotate3'", ImageView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Copies the field into a local so the check and the clearing work on one value; the check
        // turns a repeated unbind into an IllegalStateException rather than a silent no-op.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGradientView = null;
        target.tvBooster = null;
        target.tvPrivacy = null;
        target.tvThreat = null;
        target.imgBosster = null;
        target.imgPrivacy = null;
        target.imgThreat = null;
        target.bottomIssues_booster = null;
        target.bottomIssues_privacy = null;
        target.bottomIssues = null;
        target.tvLoading = null;
        target.tvStep = null;
        target.mScanningRotate = null;
        target.mScanningRotate2 = null;
        target.mScanningRotate3 = null;
        target.mToolbar = null;

        // Cleared last, after the fields, so the guard above fires on any later call.
        this.target = null;
    }
}
