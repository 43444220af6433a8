/*
 * Connects ResultActivity's result header, recommendation rows and rating buttons: it fills
 * sixteen activity fields with views found in source and attaches nine click listeners. Three
 * activity methods are each reachable from two views: doScanWifi, doLockApp and checkApp. Every
 * listener view is stored here so unbind can detach each one before nulling target. The
 * constructor throws on the first missing or mistyped id. unbind must run only once, because a
 * repeat finds target null and throws.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.ResultActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;

public class ResultActivityBinder<T extends ResultActivity> implements Unbinder {
    protected T target;

    /**
     * There is one field per click binding, even where two views call the same method, so unbind
     * detaches each listener separately.
     */
    private View lockAppView;

    private View clickWifiView;

    private View clickSdCardView;

    private View scanWifiView;

    private View appLockLayoutView;

    private View checkAppButtonView;

    private View checkAppClickView;

    private View rateSureView;

    private View rateLaterView;

    /**
     * Every activity member written or called here must be public, since this binder lives in
     * another package.
     */
    public ResultActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mItems = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.items, "field 'mItems'", LinearLayout.class);
        // The arrow and the three recommendation rows are bound as plain View, so any view class
        // passes; the other fields are cast and throw on a class mismatch.
        target.mArrow = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.slide_arrow, "field 'mArrow'");
        target.mResultHeaderTitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.result_header_title, "field 'mResultHeaderTitle'", AntivirusTextView.class);
        target.mResultHeaderSubTitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.result_header_subtitle, "field 'mResultHeaderSubTitle'", AntivirusTextView.class);
        target.mRecomendWifi = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.recommend_wifi, "field 'mRecomendWifi'");
        target.mRecommendAppLock = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.recomned_applock, "field 'mRecommendAppLock'");
        target.mRecommendSdcard = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.recommend_sdcard, "field 'mRecommendSdcard'");
        // One lookup supplies both the listener view and the field cast to AntivirusTextView.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_app_lock, "field 'mLockApp' and method 'doLockApp'");
        target.mLockApp = finder.castView(view, com.security.myruangjian.protieoxi.R.id.btn_app_lock, "field 'mLockApp'", AntivirusTextView.class);
        lockAppView = view;
        // ButterKnife's debouncing flag is shared by all nine listeners, so taps on two of these
        // views in the same frame run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLockApp();
            }
        });
        target.mTxtTitleWifi = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.rc_wifi_message1, "field 'mTxtTitleWifi'", AntivirusTextView.class);
        target.mTxtTitleSdCard = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.rc_sdcard_message, "field 'mTxtTitleSdCard'", AntivirusTextView.class);
        target.mTxtCheckAppTitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.check_app_title, "field 'mTxtCheckAppTitle'", AntivirusTextView.class);
        target.mTxtAppLockSubtitle = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.rc_app_lock_message, "field 'mTxtAppLockSubtitle'", AntivirusTextView.class);
        // The wifi and SD-card rows are cast to LinearLayout for their fields, so the layout must
        // declare those ids as LinearLayout.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.view_wifi_click, "field 'mClickWifi' and method 'doScanWifi'");
        target.mClickWifi = finder.castView(view, com.security.myruangjian.protieoxi.R.id.view_wifi_click, "field 'mClickWifi'", LinearLayout.class);
        clickWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doScanWifi();
            }
        });
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.view_sdcard_click, "field 'mClickSdCard' and method 'doScanSdCard'");
        target.mClickSdCard = finder.castView(view, com.security.myruangjian.protieoxi.R.id.view_sdcard_click, "field 'mClickSdCard'", LinearLayout.class);
        clickSdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doScanSdCard();
            }
        });
        target.mLayoutCheckApp = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.check_app, "field 'mLayoutCheckApp'");
        // This is the second view that calls doScanWifi; it has no activity field, so only this
        // binder keeps it.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_scan_wifi, "method 'doScanWifi'");
        scanWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doScanWifi();
            }
        });
        // This is the second route to doLockApp, alongside the app-lock button above.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.layout_rc_applock, "method 'doLockApp'");
        appLockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLockApp();
            }
        });
        // btn_check_app and view_check_app_click below both call checkApp, each through its own
        // listener instance.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_check_app, "method 'checkApp'");
        checkAppButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkApp();
            }
        });
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.view_check_app_click, "method 'checkApp'");
        checkAppClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkApp();
            }
        });
        // Each rating button calls its own activity method.
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_rate_sure, "method 'rateApp'");
        rateSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rateApp();
            }
        });
        view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.btn_rate_later, "method 'rateLater'");
        rateLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rateLater();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target at its end, so a repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The sixteen activity fields are cleared before the listeners, in the same order the
        // constructor assigned them.
        target.mToolbar = null;
        target.mItems = null;
        target.mArrow = null;
        target.mResultHeaderTitle = null;
        target.mResultHeaderSubTitle = null;
        target.mRecomendWifi = null;
        target.mRecommendAppLock = null;
        target.mRecommendSdcard = null;
        target.mLockApp = null;
        target.mTxtTitleWifi = null;
        target.mTxtTitleSdCard = null;
        target.mTxtCheckAppTitle = null;
        target.mTxtAppLockSubtitle = null;
        target.mClickWifi = null;
        target.mClickSdCard = null;
        target.mLayoutCheckApp = null;

        // Each listener captures target, so all nine are removed before target is dropped; a
        // missed one would keep the activity reachable from its view.
        lockAppView.setOnClickListener(null);
        lockAppView = null;
        clickWifiView.setOnClickListener(null);
        clickWifiView = null;
        clickSdCardView.setOnClickListener(null);
        clickSdCardView = null;
        scanWifiView.setOnClickListener(null);
        scanWifiView = null;
        appLockLayoutView.setOnClickListener(null);
        appLockLayoutView = null;
        checkAppButtonView.setOnClickListener(null);
        checkAppButtonView = null;
        checkAppClickView.setOnClickListener(null);
        checkAppClickView = null;
        rateSureView.setOnClickListener(null);
        rateSureView = null;
        rateLaterView.setOnClickListener(null);
        rateLaterView = null;

        // Nulling target last arms the guard that rejects a second unbind.
        this.target = null;
    }
}
