/*
 * Final screen after a scan, laid out by BaseLayoutActivity with views bound by Butter Knife.
 * initViews sets the header from the "isWifi" extra, fills the cards' HTML texts, hides the rating
 * card once the app is rated, and slides the cards up into place. Each card click opens its screen
 * and finishes this one, so pressing back does not return here. The rating buttons hide the rating
 * card; the sure button also opens the store page and stores the rated flag in Prefs.
 */
package com.security.protection.antivirusfree.activity;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.MainLockActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import unnamed.BaseLayoutActivity;
import unnamed.Prefs;
import unnamed.ProblemChecker;

/**
 * End of a scan. The header tells which job finished (extra "isWifi": 0 optimization, 1 virus
 * removal, 2 Wi-Fi check); the cards below lead to the other checks, the app lock and the store.
 */
public class ResultActivity extends BaseLayoutActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.items)
    public LinearLayout mItems;
    @BindView(R.id.slide_arrow)
    public View mArrow;
    @BindView(R.id.result_header_title)
    public AntivirusTextView mResultHeaderTitle;
    @BindView(R.id.result_header_subtitle)
    public AntivirusTextView mResultHeaderSubTitle;
    @BindView(R.id.recommend_wifi)
    public View mRecomendWifi;
    @BindView(R.id.recomned_applock)
    public View mRecommendAppLock;
    @BindView(R.id.recommend_sdcard)
    public View mRecommendSdcard;
    @BindView(R.id.btn_app_lock)
    public AntivirusTextView mLockApp;
    @BindView(R.id.rc_wifi_message1)
    public AntivirusTextView mTxtTitleWifi;
    @BindView(R.id.rc_sdcard_message)
    public AntivirusTextView mTxtTitleSdCard;
    @BindView(R.id.check_app_title)
    public AntivirusTextView mTxtCheckAppTitle;
    @BindView(R.id.rc_app_lock_message)
    public AntivirusTextView mTxtAppLockSubtitle;
    @BindView(R.id.view_wifi_click)
    public LinearLayout mClickWifi;
    @BindView(R.id.view_sdcard_click)
    public LinearLayout mClickSdCard;
    @BindView(R.id.check_app)
    public View mLayoutCheckApp;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(mToolbar, R.string.app_name);

        // The card of the check that just ran is left out.
        int from = getIntent().getIntExtra("isWifi", 0);
        // Any other value, including a missing extra (read as 0), gives the optimization header
        // with every recommendation card shown.
        if (from == 2) {
            mResultHeaderTitle.setText(R.string.result_wifi_title);
            mResultHeaderSubTitle.setText(R.string.result_wifi_sub);
            mRecomendWifi.setVisibility(View.GONE);
        } else if (from == 1) {
            mResultHeaderTitle.setText(R.string.result_virus_title);
            mResultHeaderSubTitle.setText(R.string.result_virus_sub);
            mRecommendSdcard.setVisibility(View.GONE);
        } else {
            mResultHeaderTitle.setText(R.string.result_optimized_title);
            mResultHeaderSubTitle.setText(R.string.result_optimized_sub);
        }

        // Html.fromHtml renders the tags inside these string resources as styling instead of
        // showing them as text.
        mTxtTitleWifi.setText(Html.fromHtml(getString(R.string.wifi_message)));
        mTxtTitleSdCard.setText(Html.fromHtml(getString(R.string.result_sdcard_message)));
        mTxtCheckAppTitle.setText(Html.fromHtml(getString(R.string.rc_app_warning_title)));
        mTxtAppLockSubtitle.setText(R.string.result_app_lock_message);
        // Once rateApp has stored the flag, the rating card stays hidden on every later visit.
        if (Prefs.getInstance(this).isAppRated()) {
            findViewById(R.id.rc_rate).setVisibility(View.GONE);
        }

        // The cards rise in under the header.
        mItems.setTranslationY(getResources().getDisplayMetrics().heightPixels / 2f);
        // Example: on a display 1920 pixels tall, the cards start 960 pixels down and reach their
        // place in 500 ms.
        mItems.animate().translationY(0).setDuration(500).start();
    }

    @OnClick({R.id.view_wifi_click, R.id.btn_scan_wifi})
    public void doScanWifi() {
        openActivity(WifiScanActivity.class);
        // Finishing here keeps this screen off the back stack, and the same holds for each card
        // action below.
        finish();
    }

    @OnClick({R.id.btn_app_lock, R.id.layout_rc_applock})
    public void doLockApp() {
        openActivity(MainLockActivity.class);
        finish();
    }

    @OnClick(R.id.view_sdcard_click)
    public void doScanSdCard() {
        openActivity(DeepScanVirusActicity.class);
        finish();
    }

    @OnClick({R.id.btn_check_app, R.id.view_check_app_click})
    public void checkApp() {
        openActivity(PrivacyCensorScanActivity.class);
        finish();
    }

    @OnClick(R.id.btn_rate_sure)
    public void rateApp() {
        ProblemChecker.openPlayStore(this, getPackageName());
        // The flag is set right after the store opens, whether or not the user rates there, and
        // initViews then keeps the card hidden.
        Prefs.getInstance(this).setAppRated(true);
        findViewById(R.id.rc_rate).setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_rate_later)
    public void rateLater() {
        // Hides the card for this visit only; no flag is stored, so the card shows again next
        // time.
        findViewById(R.id.rc_rate).setVisibility(View.GONE);
    }
}
