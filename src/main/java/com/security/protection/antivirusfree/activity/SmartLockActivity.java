/*
 * Runs a lock-style screen showing a clock and date updated every second, a native ad, and one of
 * two warning banners picked at random; each banner and button opens another screen. onCreate
 * binds views with Butter Knife before initialize, because the clock ticks, the banner choice and
 * the ad callbacks all write to bound views. The AdListener callbacks then fill or hide the ad
 * area. onResume starts the LockScreenHelper on the shimmering slide text. onDestroy cancels the
 * timer, stops the helper if it is running and destroys the ad.
 */
package com.security.protection.antivirusfree.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;
import com.security.protection.antivirusfree.view.sm.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import unnamed.AntivirusBaseActivity;
import unnamed.LockScreenHelper;

public class SmartLockActivity extends AntivirusBaseActivity implements AdListener {

    /**
     * The only ad this screen requests. onAdLoaded ignores callbacks for any other ad, and
     * onDestroy destroys this one.
     */
    private NativeAd nativeAd;

    @BindView(R.id.rc_wifi_message1)
    public AntivirusTextView rcWifi;

    @BindView(R.id.check_app_title)
    public AntivirusTextView checkApp;

    @BindView(R.id.slide_text)
    public ShimmerTextView mSlideText;

    @BindView(R.id.text_time)
    public AntivirusTextView textTime;

    @BindView(R.id.txt_day)
    public AntivirusTextView textDay;

    @BindView(R.id.layout_ads)
    public View mLayoutAds;

    @BindView(R.id.view_warring)
    public RelativeLayout mViewWarring;

    @BindView(R.id.view_wifi)
    public RelativeLayout mViewWifi;

    @BindView(R.id.native_ad_title)
    public AntivirusTextView mAdsTitle;

    @BindView(R.id.native_ad_body)
    public AntivirusTextView mAdsBody;

    @BindView(R.id.native_ad_call_to_action)
    public AntivirusTextView mAdsButton;

    @BindView(R.id.native_ad_icon)
    public ImageView mAdsIcon;

    @BindView(R.id.native_ad_media)
    public MediaView mAdsMedia;

    @BindView(R.id.ad_choices_container)
    public LinearLayout mAdchoiceContainer;

    private Point screenSize;
    private CountDownTimer clockTimer;
    private String hour;
    private String minute;
    private String dayOfMonth;
    private String monthName;
    private String dayOfWeek;
    /**
     * Created in initialize, started on each onResume and stopped in onDestroy only while
     * isRunning reports true.
     */
    private LockScreenHelper lockHelper;
    private Random random;

    private void initialize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        random = new Random();
        display.getSize(screenSize);
        lockHelper = new LockScreenHelper();

        startClock();
        loadNativeAd();
        showRandomWarning();
    }

    private void startClock() {
        // A 1,000,000,000 ms countdown with 1000 ms ticks acts as a one-second clock for about
        // 11.6 days. onFinish does nothing, and onDestroy cancels the timer.
        clockTimer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Calendar.HOUR is the 12-hour field (0–11), so 3 PM shows as "03 PM"; 0 is
                    // shown as 12.
                    Calendar calendar = Calendar.getInstance();
                    hour = String.valueOf(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
                    // The hour and minutes are zero-padded by hand: at 9:05 AM, hour "9" and
                    // minute "5" become "09:05", followed by the locale's short AM/PM name.
                    minute = String.valueOf(calendar.get(Calendar.MINUTE));
                    textTime.setText((hour.length() < 2 ? ("0" + hour) : hour) + ":" + (minute.length() < 2 ? ("0" + minute) : minute)
                            + " " + calendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault()));

                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMMMMMMM",
                            Locale.getDefault());
                    SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

                    dayOfMonth = String.valueOf(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                    monthName = monthFormat.format(calendar.getTime());
                    dayOfWeek = weekFormat.format(new Date());

                    // Vietnamese puts the day number before the month name. Other languages get
                    // weekday, month, day, e.g. "Monday, July 7" in English.
                    if (Locale.getDefault().getLanguage().equals("vi")) {
                        textDay.setText(dayOfWeek + ", " + dayOfMonth + " " + monthName);
                    } else {
                        textDay.setText(dayOfWeek + ", " + monthName + " " + dayOfMonth);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        clockTimer.start();
    }

    /**
     * The listener is set before loadAd so that the load result arrives at onError or onAdLoaded
     * here.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // INVISIBLE hides the ad area but keeps its space in the layout, so the rest of the screen
        // does not shift.
        mLayoutAds.setVisibility(View.INVISIBLE);
        Analytics.logEvent("FB_NT_CHARGE_SMART_ERRO_AD");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Skips callbacks for any ad other than the one this screen loaded.
        if(nativeAd != ad) return;

        Analytics.logEvent("FB_NT_CHARGE_SMART_LOAD_AD");

        mLayoutAds.setVisibility(View.VISIBLE);

        mAdsTitle.setText(nativeAd.getAdTitle());
        mAdsBody.setText(nativeAd.getAdBody());
        mAdsButton.setText(nativeAd.getAdCallToAction());
        // A TextView only scrolls as a marquee while it is selected or focused, so selecting the
        // title and body lets marquee ellipsizing run if their layout sets it.
        mAdsBody.setSelected(true);
        mAdsTitle.setSelected(true);

        mAdsMedia.setNativeAd(nativeAd);

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), mAdsIcon);

        // Makes the whole ad container the clickable area for this ad.
        nativeAd.registerViewForInteraction(mLayoutAds);

        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);

        mAdchoiceContainer.addView(adChoicesView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Analytics.logEvent("FB_NT_CHARGE_SMART_CLICK_AD");
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Analytics.logEvent("CHARGE_SMART_ONCREATE");
        setContentView(R.layout.activity_smart_lock);
        ButterKnife.bind(this);

        initialize();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that no further tick writes to views once the activity
        // is gone.
        if(clockTimer != null) {
            clockTimer.cancel();
        }
        Analytics.logEvent("CHARGE_SMART_ONDESTROY");
        if (lockHelper != null && lockHelper.isRunning()) {
            lockHelper.stop();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first, and relies on initialize
        // having created lockHelper during onCreate.
        lockHelper.start(mSlideText);
    }

    /**
     * The settings and scan buttons each open their screen on top of this one without finishing
     * it.
     */
    @OnClick(R.id.btn_setting)
    public void viewSettingClick() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.btn_scan)
    public void viewScanClick() {
        startActivity(new Intent(this, ScanActivity.class));
    }

    /**
     * nextInt(2) returns 0 or 1 with equal chance, so each banner appears about half the time and
     * exactly one is made visible. Both banner texts are filled from HTML string resources either
     * way.
     */
    void showRandomWarning() {
        // randomly show warning: wifi checker warning or app scan warning
        if(random.nextInt(2) == 1) {
            mViewWifi.setVisibility(View.VISIBLE);
        } else {
            mViewWarring.setVisibility(View.VISIBLE);
        }
        rcWifi.setText(Html.fromHtml(getString(R.string.wifi_message)));
        checkApp.setText(Html.fromHtml(getString(R.string.rc_app_warning_title)));
    }

    /**
     * The app warning banner opens the privacy scan and the Wi-Fi banner opens the Wi-Fi scan;
     * this screen stays open beneath them.
     */
    @OnClick(R.id.view_warring)
    public void viewWarringClick() {
        startActivity(new Intent(this, PrivacyCensorScanActivity.class));
    }

    @OnClick(R.id.view_wifi)
    public void viewWifiClick() {
        startActivity(new Intent(this, WifiScanActivity.class));
    }

}
