/*
 * Ties SmartLockActivity to its layout: fourteen fields receive views, and four views get click
 * listeners that each call one activity method. The warning and Wi-Fi cards are fetched once and
 * used twice, cast into their field and given a listener, so the field and the click target are
 * the same object. The four clicked views are kept here so unbind can take their listeners off
 * after nulling the fields. Then the target is dropped, and a second unbind throws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.ads.MediaView;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.SmartLockActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.sm.ShimmerTextView;

/**
 * Binds SmartLockActivity's clock, warning cards, buttons and ad views. The two cards are both
 * fields and click targets.
 */
public class SmartLockActivityBinding<T extends SmartLockActivity> implements Unbinder {
    /**
     * Null after unbind; the listeners use the constructor's target parameter, not this field.
     */
    protected T target;

    /**
     * Kept only for unbind: each holds a listener that has to be cleared.
     */
    private View warningView;
    private View wifiView;
    private View settingView;
    private View scanView;

    public SmartLockActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.rcWifi = finder.findRequiredViewAsType(source, R.id.rc_wifi_message1, "field 'rcWifi'", AntivirusTextView.class);
        target.checkApp = finder.findRequiredViewAsType(source, R.id.check_app_title, "field 'checkApp'", AntivirusTextView.class);
        target.mSlideText = finder.findRequiredViewAsType(source, R.id.slide_text, "field 'mSlideText'", ShimmerTextView.class);
        target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", AntivirusTextView.class);
        target.textDay = finder.findRequiredViewAsType(source, R.id.txt_day, "field 'textDay'", AntivirusTextView.class);
        // Bound as a plain View with no type check, so any view class may sit at layout_ads.
        target.mLayoutAds = finder.findRequiredView(source, R.id.layout_ads, "field 'mLayoutAds'");
        // The quoted text names both the field and the method, so a missing view_warring is
        // reported against both of its uses.
        view = finder.findRequiredView(source, R.id.view_warring, "field 'mViewWarring' and method 'viewWarringClick'");
        // castView checks that the view already found is a RelativeLayout and throws otherwise;
        // that same object then gets the listener.
        target.mViewWarring = finder.castView(view, R.id.view_warring, "field 'mViewWarring'", RelativeLayout.class);
        warningView = view;
        // Debounced: a tap that comes before the listener's posted reset is dropped, so a quick
        // double tap calls viewWarringClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewWarringClick();
            }
        });
        view = finder.findRequiredView(source, R.id.view_wifi, "field 'mViewWifi' and method 'viewWifiClick'");
        target.mViewWifi = finder.castView(view, R.id.view_wifi, "field 'mViewWifi'", RelativeLayout.class);
        wifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewWifiClick();
            }
        });
        target.mAdsTitle = finder.findRequiredViewAsType(source, R.id.native_ad_title, "field 'mAdsTitle'", AntivirusTextView.class);
        target.mAdsBody = finder.findRequiredViewAsType(source, R.id.native_ad_body, "field 'mAdsBody'", AntivirusTextView.class);
        target.mAdsButton = finder.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'mAdsButton'", AntivirusTextView.class);
        target.mAdsIcon = finder.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'mAdsIcon'", ImageView.class);
        // MediaView comes from the Facebook Audience Network library, so native_ad_media must be
        // declared with that class and the library must be present.
        target.mAdsMedia = finder.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mAdsMedia'", MediaView.class);
        target.mAdchoiceContainer = finder.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'mAdchoiceContainer'", LinearLayout.class);
        // These buttons have no field; only the listener ties them to the activity, and
        // settingView and scanView keep them for unbind.
        view = finder.findRequiredView(source, R.id.btn_setting, "method 'viewSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewSettingClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_scan, "method 'viewScanClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewScanClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local and checked before use, so a repeated unbind fails before touching
        // anything.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcWifi = null;
        target.checkApp = null;
        target.mSlideText = null;
        target.textTime = null;
        target.textDay = null;
        target.mLayoutAds = null;
        target.mViewWarring = null;
        target.mViewWifi = null;
        target.mAdsTitle = null;
        target.mAdsBody = null;
        target.mAdsButton = null;
        target.mAdsIcon = null;
        target.mAdsMedia = null;
        target.mAdchoiceContainer = null;

        // The cards' fields in the activity are already null, but these references still reach the
        // same views, so their listeners can be removed.
        warningView.setOnClickListener(null);
        warningView = null;
        wifiView.setOnClickListener(null);
        wifiView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        scanView.setOnClickListener(null);
        scanView = null;

        this.target = null;
    }
}
