/*
 * Animates a five-step Wi-Fi check. Each step slides a message panel up, then spins that step's
 * progress icon and checks that Wi-Fi is still connected. currentStep carries the flow: a slide's
 * end listener starts the current step's spin, and a successful spin marks the step checked and
 * either slides on or, at step 5, plays the completion mark, whose listener opens ResultActivity.
 * A lost connection at any spin opens DisConnectWifiActivity and ends this screen. A background
 * gradient cycle and a ripple run beside the steps.
 */
package com.security.protection.antivirusfree.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.CompleteMarkView;
import com.security.protection.antivirusfree.view.GradientView;
import com.security.protection.antivirusfree.view.RippleBackground;

import unnamed.AnimatorEndListener;
import unnamed.ArrowAnimator;
import unnamed.BaseLayoutActivity;
import unnamed.DensityUtils;
import unnamed.NetworkUtils;

public class WifiScanActivity extends BaseLayoutActivity {
    @BindView(R.id.background)
    public GradientView background;

    @BindView(R.id.scan_progress_complete_mark)
    public CompleteMarkView mCompleteMarkView;

    @BindView(R.id.content_scan)
    public View mLayoutContentScan;

    @BindView(R.id.layout_message)
    public View layoutMessage;

    @BindView(R.id.progress_scanning_portal)
    public ImageView ImagePortalProgress;

    @BindView(R.id.layout_content_check_connection)
    public View layoutContentCheckConnection;

    @BindView(R.id.progress_check_connection)
    public ImageView mProgressCheckConnection;

    @BindView(R.id.check_connection)
    public ImageView mImageCheckConnection;

    @BindView(R.id.progress_scanning_internet)
    public ImageView progress_scanning_internet;

    @BindView(R.id.progress_scanning_security)
    public ImageView progress_scanning_security;

    @BindView(R.id.progress_strength)
    public ImageView progress_strength;

    @BindView(R.id.check_internet)
    public ImageView check_internet;

    @BindView(R.id.check_security)
    public ImageView check_security;

    @BindView(R.id.check_portal)
    public ImageView imageCheckPortal;

    @BindView(R.id.check_strength)
    public ImageView check_strength;

    @BindView(R.id.rippleBackground)
    public RippleBackground rippleBackground;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * The step in progress, from 1 to 5: 1 is the connection check, followed by portal, internet,
     * security and strength. It rises only after a spin ends with Wi-Fi connected.
     */
    private int currentStep = 1;
    /**
     * The latest slide and spin animators, replaced at each step; onDestroy cancels whichever ones
     * are current.
     */
    private ObjectAnimator moveAnimator;
    private ValueAnimator rotateAnimator;


    /**
     * Spins spinView one full turn in 1500 ms at constant speed, after a 200 ms delay. If Wi-Fi is
     * connected when the spin ends, finalImage shows the checked icon, and then either step 5
     * finishes the scan or the counter advances and the next slide starts.
     */
    private void animateCheckStep(View spinView, final ImageView finalImage) {
        rotateAnimator = ObjectAnimator.ofFloat(spinView, "rotation", 0f, 360f);
        rotateAnimator.setStartDelay(200);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (NetworkUtils.isWifiConnected(WifiScanActivity.this)) {
                    finalImage.setImageResource(com.security.myruangjian.protieoxi.R.drawable.wifi_checked);
                    if (currentStep == 5) {
                        showCompletion();
                    } else {
                        currentStep++;
                        slideStep();
                    }

                } else {
                    goToDisconnected();
                }
            }
        });
        rotateAnimator.start();
    }


    /**
     * Each slide moves the panel up another 40 dp, or 56 dp on step 1. Steps 1 to 3 move
     * layoutMessage, and steps 4 and 5 move layoutContentCheckConnection.
     */
    private void slideStep() {
        float offsetDp = -40;
        if (currentStep == 1)
            offsetDp = -56;
        View viewMessage = layoutMessage;

        if (currentStep > 3)
            viewMessage = layoutContentCheckConnection;

        // Offsets add to the current translation. If dpToPx turns -56 into -112 and -40 into -80,
        // layoutMessage goes to -112 px at step 1 and -192 px at step 2, while step 4 starts the
        // other panel from its own translation.
        float newPosition = DensityUtils.dpToPx(this, offsetDp) + viewMessage.getTranslationY();
        // Given a single value, ObjectAnimator animates from the property's current value to that
        // value.
        moveAnimator = ObjectAnimator.ofFloat(viewMessage, "translationY", new float[]{newPosition});
        moveAnimator.setDuration(600);
        moveAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                switch (currentStep) {
                    case 1:
                        animateConnectionCheck();
                        break;
                    case 2:
                        animateCheckStep(ImagePortalProgress, imageCheckPortal);
                        break;
                    case 3:
                        animateCheckStep(progress_scanning_internet, check_internet);
                        break;
                    case 4:
                        animateCheckStep(progress_scanning_security, check_security);
                        break;
                    case 5:
                        animateCheckStep(progress_strength, check_strength);
                        break;
                    default:
                        break;
                }
            }
        });
        moveAnimator.start();
    }

    /**
     * Step 1's spin is kept apart from animateCheckStep because it always advances to a next step
     * and never completes the scan.
     */
    private void animateConnectionCheck() {
        rotateAnimator = ObjectAnimator.ofFloat(mProgressCheckConnection, "rotation", 0f, 360f);
        rotateAnimator.setStartDelay(200);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (NetworkUtils.isWifiConnected(WifiScanActivity.this)) {
                    currentStep++;
                    mImageCheckConnection.setImageResource(com.security.myruangjian.protieoxi.R.drawable.wifi_checked);
                    slideStep();
                } else {
                    goToDisconnected();
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Stops the ripple, switches from the scan content to the completion mark and plays the mark.
     * The mark's listener from initViews then leaves for the result screen.
     */
    private void showCompletion() {
        rippleBackground.stopAnimation();
        ArrowAnimator.switchViews(mCompleteMarkView, mLayoutContentScan, 100);
        mCompleteMarkView.playAnimation();
    }

    private void goToDisconnected() {
        // Finishing here means that pressing back on the disconnected page does not return to a
        // half-finished scan.
        openActivity(DisConnectWifiActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_scan_wf;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(com.security.myruangjian.protieoxi.R.string.wifi_page_title));
        }

        rippleBackground.startAnimation();

        // On completion, ResultActivity opens with "isWifi" set to 2. The transition override
        // follows openActivity so the result screen slides in from the bottom.
        mCompleteMarkView.setAnimationListener(new CompleteMarkView.OnCompleteListener() {
            @Override
            public void onComplete() {
                Bundle bundle = new Bundle();
                bundle.putInt("isWifi", 2);
                openActivity(ResultActivity.class, bundle);
                WifiScanActivity.this.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_to_top);
                finish();
            }
        });

        // The background goes to red, then orange, then normal, 2000 ms each, with each animation
        // started from the previous one's onEnd. It runs independently of the check steps.
        background.animateTo(GradientView.GradientType.RED, 2000, new GradientView.GradientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                background.animateTo(GradientView.GradientType.ORANGE, 2000, new GradientView.GradientListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        background.animateTo(GradientView.GradientType.NORMAL, 2000);
                    }
                });
            }
        });

        // Starts step 1 only after the toolbar, ripple and completion listener are in place.
        slideStep();
    }

    @Override
    protected void onDestroy() {
        // Stops the running step, so that its end listener does not reach the views unbound below.
        moveAnimator.removeAllListeners();
        moveAnimator.cancel();
        // rotateAnimator stays null until step 1's slide has ended, so it is checked before use.
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        // Replaces the completion listener so that a mark finishing after destruction only calls
        // finish instead of opening ResultActivity.
        mCompleteMarkView.setAnimationListener(new CompleteMarkView.OnCompleteListener() {
            @Override
            public void onComplete() {
                WifiScanActivity.this.finish();
            }
        });
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen; any other item goes to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

}
