/*
 * Wires SettingActivity to its layout: seven fields get their switches and toolbar, and seven rows
 * get click listeners that each call one activity method. The constructor keeps each clicked row
 * in its own field, because unbind has to reach those views again to take their listeners off, and
 * the activity's fields do not lead back to them. unbind nulls the activity's fields, clears and
 * forgets each row, then drops the target, so it can run once per binding.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.SettingActivity;

/**
 * Binds SettingActivity's toolbar and switches, and its rows to their click handlers.
 */
public class SettingActivityBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Kept until unbind; the listeners below capture the constructor's final target parameter
     * instead, so they keep calling into the activity until unbind removes them.
     */
    protected T target;

    /**
     * Row views kept only for unbind; each holds the listener set on it in the constructor.
     */
    private View aboutView;
    private View policyView;
    private View updateView;
    private View historyView;
    private View advanceProtectionView;
    private View languageView;
    private View ignoreListView;

    public SettingActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each row: each lookup result is stored in its field and given its listener
        // before the next lookup overwrites it.
        View view;
        target.mSWRealTime = finder.findRequiredViewAsType(source, R.id.sw_reatime_protect, "field 'mSWRealTime'", Switch.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.swSmartLock = finder.findRequiredViewAsType(source, R.id.sw_smart_lock, "field 'swSmartLock'", Switch.class);
        target.swClipBoard = finder.findRequiredViewAsType(source, R.id.sw_clip_board, "field 'swClipBoard'", Switch.class);
        target.swAdvanceProtect = finder.findRequiredViewAsType(source, R.id.sw_advance_protect, "field 'swAdvanceProtect'", Switch.class);
        target.sw_strage_wifi = finder.findRequiredViewAsType(source, R.id.sw_strage_wifi, "field 'sw_strage_wifi'", Switch.class);
        target.sw_risky_wifi = finder.findRequiredViewAsType(source, R.id.sw_risky_wifi, "field 'sw_risky_wifi'", Switch.class);
        // findRequiredView throws when the id is missing, and the quoted text names the method
        // that needed it.
        view = finder.findRequiredView(source, R.id.about, "method 'about'");
        aboutView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
        // fast double tap on this row calls about once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.about();
            }
        });
        view = finder.findRequiredView(source, R.id.policy, "method 'policy'");
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.policy();
            }
        });
        view = finder.findRequiredView(source, R.id.update, "method 'update'");
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });
        view = finder.findRequiredView(source, R.id.historyClick, "method 'historyClick'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.historyClick();
            }
        });
        // The advance_protection row is a separate view from the sw_advance_protect switch bound
        // above; this listener is on the row only.
        view = finder.findRequiredView(source, R.id.advance_protection, "method 'advanceProtect'");
        advanceProtectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.advanceProtect();
            }
        });
        view = finder.findRequiredView(source, R.id.language, "method 'language'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.language();
            }
        });
        view = finder.findRequiredView(source, R.id.ignore_list, "method 'ignoreList'");
        ignoreListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ignoreList();
            }
        });
    }

    /**
     * The guard comes first, so a second call throws IllegalStateException before anything is
     * touched.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSWRealTime = null;
        target.mToolbar = null;
        target.swSmartLock = null;
        target.swClipBoard = null;
        target.swAdvanceProtect = null;
        target.sw_strage_wifi = null;
        target.sw_risky_wifi = null;

        // Each listener comes off before its reference is dropped; otherwise a row still on screen
        // could call into the activity after unbind.
        aboutView.setOnClickListener(null);
        aboutView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        advanceProtectionView.setOnClickListener(null);
        advanceProtectionView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        ignoreListView.setOnClickListener(null);
        ignoreListView = null;

        // Nulled last so the guard catches any later unbind.
        this.target = null;
    }
}
