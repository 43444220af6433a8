/*
 * Binds nine RemoveVirus fields to views found in source and makes taps on the remove button call
 * the activity's removeVirus method. unbind nulls the nine fields, detaches the listener through
 * the view kept here, then clears target. The constructor throws on a missing or mistyped id.
 * unbind throws on a second call because target is already null.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.RemoveVirus;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.BootView;

public class RemoveVirusBinder<T extends RemoveVirus> implements Unbinder {
    protected T target;

    /**
     * Holds the same object as target.mRemoveVirus, kept separately so unbind can still detach the
     * listener after that field has been nulled.
     */
    private View removeVirusView;

    /**
     * The members assigned and called here must be public, since the binder is in a different
     * package from RemoveVirus.
     */
    public RemoveVirusBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVirus = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.txt_storage_virus, "field 'mVirus'", AntivirusTextView.class);
        target.mCountFile = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.txt_count_app, "field 'mCountFile'", AntivirusTextView.class);
        target.mSubtitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.virus_subtitle, "field 'mSubtitle'", AntivirusTextView.class);
        target.mVirusTitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.txt_detected, "field 'mVirusTitle'", AntivirusTextView.class);
        // Fetched once as a plain View and then cast to Button, so the listener and the field
        // share one lookup.
        View view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_remove_virus, "field 'mRemoveVirus' and method 'removeVirus'");
        target.mRemoveVirus = finder.castView(view, com.security.myruangjian.protieoxi.R.id.btn_remove_virus, "field 'mRemoveVirus'", Button.class);
        removeVirusView = view;
        // Debounced: repeated taps inside one frame call removeVirus only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeVirus();
            }
        });
        target.mRemoveView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.remove_view, "field 'mRemoveView'", RelativeLayout.class);
        target.mBootView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.boot_view_remove, "field 'mBootView'", BootView.class);
        target.mViewThreat = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.view_threat, "field 'mViewThreat'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mVirus = null;
        target.mCountFile = null;
        target.mSubtitle = null;
        target.mVirusTitle = null;
        target.mRemoveVirus = null;
        target.mRemoveView = null;
        target.mBootView = null;
        target.mViewThreat = null;

        // The field on the activity was already nulled above, so the listener is detached through
        // this binder's own reference.
        removeVirusView.setOnClickListener(null);
        removeVirusView = null;

        this.target = null;
    }
}
