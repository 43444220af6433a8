/*
 * Runs the end of a scan screen. showResult stores the result type and fades in two light views.
 * It then animates the mask background, and when that ends the completion mark takes its place and
 * plays. When the mark reports that it is done, a further 200 ms arrow animation runs. After that,
 * ResultActivity opens with an isWifi extra taken from the stored type, and the hosting activity
 * finishes. playCompleteAnimation is a separate way in that fades the mark in while it plays.
 */
package com.security.protection.antivirusfree.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.ResultActivity;

import unnamed.AnimationEndListener;
import unnamed.AnimatorBuilder;
import unnamed.AnimatorEndListener;
import unnamed.ArrowAnimator;

public class BootView extends LinearLayout {
    private ImageView maskBg;
    private CompleteMarkView completeMark;
    private View lightView1, lightView2;
    /**
     * Defaults to 0, so a completion that happens before showResult is called reports isWifi 0.
     */
    private int resultType = 0;

    public BootView(Context context) {
        super(context);
        initViews();
    }

    public BootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_boot, this);
        maskBg = (ImageView) findViewById(R.id.mask_bg);
        completeMark = (CompleteMarkView) findViewById(R.id.scan_progress_complete_mark);
        lightView1 = findViewById(R.id.view_light1);
        lightView2 = findViewById(R.id.view_light2);

        // This runs once for each completion the mark reports, so each one starts the closing
        // animation and the activity change.
        completeMark.setAnimationListener(new CompleteMarkView.OnCompleteListener() {
            @Override
            public void onComplete() {
                ArrowAnimator.animate(completeMark, 200L, new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Bundle bundle = new Bundle();
                        // A type other than 0 or 1 leaves the bundle empty, so ResultActivity gets
                        // no isWifi key at all.
                        if (resultType == 0) {
                            bundle.putInt("isWifi", 0);
                        } else if (resultType == 1) {
                            bundle.putInt("isWifi", 1);
                        }

                        Intent i = new Intent(getContext(), ResultActivity.class);
                        i.putExtras(bundle);
                        // The casts below need the view's context to be an Activity, or they throw
                        // ClassCastException after the new activity has already started.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                        ((Activity) getContext()).overridePendingTransition(R.anim.activity_in_from_bottom,
                                R.anim.activity_out_to_top);
                        ((Activity) getContext()).finish();
                    }
                });
            }
        });
    }

    public void playCompleteAnimation() {
        // With no target, ofFloat just produces values from 0 to 1 over 200 ms. The update
        // listener copies each value into the mark's alpha.
        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(0f, 1f);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(200L);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                completeMark.setAlpha(value);
            }
        });
        alphaAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The mark is made visible only when the fade begins, not before start is called.
                completeMark.setVisibility(View.VISIBLE);
            }
        });

        alphaAnim.start();
        // The fade and the mark's own animation run at the same time, and the mark's completion
        // still leads to the listener set in initViews.
        completeMark.playAnimation();
    }

    public void showResult(int state) {
        // Stored first, because the completion listener reads it later, after the mask and mark
        // animations finish.
        resultType = state;
        AnimatorBuilder.fadeIn(lightView1, 0L);
        AnimatorBuilder.fadeIn(lightView2, 200L);
        maskBg.startAnimation(AnimatorBuilder.createAnimation(210L, 805L, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the mask animation ends, the mark is swapped in for the mask over 100 ms
                // and plays; its completion leads to the result screen.
                ArrowAnimator.switchViews(completeMark, maskBg, 100L);
                completeMark.playAnimation();
            }
        }));
    }
}
