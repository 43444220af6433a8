/*
 * Plays an intro animation of the app icon, title and subtitle, then sends the user to
 * MainActivity, automatically only if the privacy policy was already accepted. initViews loads
 * Prefs and hides the policy text and start button for users who agreed; for everyone else,
 * tapping start records acceptance and opens MainActivity. onCreate defers the animation to the
 * icon's first pre-draw, so it starts once the views are laid out and about to appear.
 */
package com.security.protection.antivirusfree.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import unnamed.AnimatorBuilder;
import unnamed.AnimatorEndListener;
import unnamed.BaseLayoutActivity;
import unnamed.Prefs;

public class SplashActivity extends BaseLayoutActivity {

    @BindView(R.id.btn_start)
    public RelativeLayout mStart;
    @BindView(R.id.lbl_scurity_content)
    public AntivirusTextView appSubtitle;
    @BindView(R.id.lbl_security)
    public AntivirusTextView appTitleContainer;
    @BindView(R.id.img_top_flash)
    public ImageView appIcon;
    @BindView(R.id.lbl_rules)
    public AntivirusTextView mPolicy;
    /**
     * Set in initViews and read again when the intro animation ends, so it must be loaded before
     * then.
     */
    private Prefs prefs;

    private void startIntroAnimation() {
        // Slide distance of 45 dp in pixels: at density 2.0 this is 90 px, the distance from which
        // the title and subtitle rise into place.
        int slideDistance = (int) (45 * getResources().getDisplayMetrics().density);

        // The views start hidden so their final state does not flash before the first animation
        // frame.
        appIcon.setAlpha(0f);
        appTitleContainer.setAlpha(0f);
        appTitleContainer.setTranslationY(50);
        appSubtitle.setAlpha(0f);
        appSubtitle.setTranslationY(50);

        AnimatorSet animatorSet = new AnimatorSet();
        // Three parts run in parallel, each lasting 700 ms. The icon fades in linearly after a
        // delay of 100. The title and subtitle each fade in and slide from slideDistance to 0 with
        // deceleration after a delay of 200.
        animatorSet.playTogether(
                AnimatorBuilder.withStartDelay(
                        AnimatorBuilder.ofValuesWithInterpolator(appIcon, new LinearInterpolator(),
                                new PropertyValuesHolder[]{AnimatorBuilder.alphaValues(new float[]{0f, 1f})}), 100).setDuration(700),
                AnimatorBuilder.withStartDelay(
                        AnimatorBuilder.together(new DecelerateInterpolator(),
                                new Animator[]{AnimatorBuilder.ofValues(appTitleContainer, new PropertyValuesHolder[]{AnimatorBuilder.alphaValues(new float[]{0f, 1f})}),
                                AnimatorBuilder.ofValues(appTitleContainer, new PropertyValuesHolder[]{AnimatorBuilder.translationYValues(slideDistance, 0f)})}), 200).setDuration(700),
                AnimatorBuilder.withStartDelay(
                        AnimatorBuilder.together(new DecelerateInterpolator(),
                                new Animator[]{AnimatorBuilder.ofValues(appSubtitle, new PropertyValuesHolder[]{AnimatorBuilder.alphaValues(new float[]{0f, 1f})}),
                                AnimatorBuilder.ofValues(appSubtitle, new PropertyValuesHolder[]{AnimatorBuilder.translationYValues(slideDistance, 0f)})}), 200).setDuration(700)

        );
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only users who already accepted the policy move on automatically. Everyone else
                // stays here until they tap start, which has already left for the main screen.
                if (prefs.isAgreePolicy() && !isFinishing()) {
                    openActivity(MainActivity.class);
                    finish();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        prefs = Prefs.getInstance(this);
        // Users who already agreed see neither the policy text nor the start button and only wait
        // for the animation.
        if (prefs.isAgreePolicy()) {
            mPolicy.setVisibility(View.GONE);
            mStart.setVisibility(View.GONE);
        }
        // Tapping the policy text opens PrivacyPolicyActivity without leaving the splash.
        mPolicy.setText(Html.fromHtml(getString(R.string.text_policy)));
        mPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PrivacyPolicyActivity.class);
            }
        });
    }

    @OnClick(R.id.bt_start)
    public void doMainActivity() {
        // Acceptance is saved before leaving, so the next launch hides the start button and
        // continues on its own after the animation.
        prefs.setAgreePolicy(true);
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener removes itself on its first call, so the intro starts only once; returning
        // true lets that frame draw.
        appIcon.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        startIntroAnimation();
                        appIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        appIcon.clearAnimation();
        appTitleContainer.clearAnimation();
        appSubtitle.clearAnimation();
        super.onDestroy();
    }
}
