/*
 * Shows a full-screen, translucent overlay window that animates a hand and a tip image to steer
 * the user toward rating; the window takes neither focus nor touches, so input reaches whatever
 * lies beneath. show adds the window and starts a star fade-in, a card fade-in and, after 400 ms,
 * the hand press. The press ends in animateTipOut, whose end listener runs the press once more and
 * uses tipShown to remove the window after the second pass. show should be called once per guide
 * and the guide removes itself; calling it again first adds another window and replaces guideView.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.GplayRatingStar;

/**
 * A guide view to guide user to rate the app.
 *
 */

public class RateGuide {

    private ImageView handImage;
    private ImageView tipImage;

    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;
    private LayoutInflater inflater;
    private View guideView;

    private boolean tipShown = false;
    private Context context;

    public RateGuide(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        inflater      = LayoutInflater.from(context);
        layoutParams  = new WindowManager.LayoutParams();
        // TYPE_TOAST on API 23 and later, TYPE_SYSTEM_ALERT below, whose use needs the
        // SYSTEM_ALERT_WINDOW permission.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                WindowManager.LayoutParams.TYPE_TOAST :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // NOT_TOUCHABLE lets taps pass through to the screen below and NOT_FOCUSABLE keeps key
        // input elsewhere, so the guide never blocks the user.
        layoutParams.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
    }

    public void show() {
        guideView = inflater.inflate(R.layout.rate_guide_layout, null);
        windowManager.addView(guideView, layoutParams);

        // Looked up after addView through ViewTagCache, which caches them in the newly inflated
        // view's tag.
        handImage = ViewTagCache.findCachedView(guideView, R.id.gp_ratehand);
        tipImage  = ViewTagCache.findCachedView(guideView,  R.id.gp_ratetritip);

        final GplayRatingStar plainStar = ViewTagCache.findCachedView(guideView, R.id.star);
        final View bottomCard = ViewTagCache.findCachedView(guideView, R.id.rate_bottom_card);

        // Start times are staggered: the stars at 300 ms, the card fading at once over 600 ms, the
        // hand at 400 ms.
        plainStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                plainStar.fadeInStars();
            }
        }, 300);
        animateAlpha(bottomCard);

        handImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHand();
            }
        }, 400);
    }

    private void animateAlpha(View targetView) {
        final ValueAnimator alphaValueAnimator;
        alphaValueAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaValueAnimator);
        alphaValueAnimator.setDuration(600);
        alphaValueAnimator.start();
    }

    private void animateHand() {
        handImage.setVisibility(View.VISIBLE);

        // A small press: 3 px down, tilted 10 degrees on X and -10 on Y, all played together over
        // 500 ms.
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(
                handImage, "translationY", 0f, 3f
        );
        final ObjectAnimator rotationX = ObjectAnimator.ofFloat(
                handImage, "rotationX", 0f, 10f
        );
        final ObjectAnimator rotationY = ObjectAnimator.ofFloat(
                handImage, "rotationY", 0f, -10f
        );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, rotationX, rotationY);
        animatorSet.setDuration(500);
        // At the end of the press the tip appears and the rise-and-fade begins.
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tipImage.setVisibility(View.VISIBLE);
                handImage.clearAnimation();
                animateTipOut();
            }
        });
        animatorSet.start();
    }

    private void animateTipOut() {
        // For a 1920 px display at 3x density, 200 dp is 600 px, so the hand rises 1320 px and
        // the tip rises 660 px.
        final int displayHeight = windowManager.getDefaultDisplay().getHeight();
        // rise is the display height less 200 dp; the tip's target uses integer division, so an
        // odd rise rounds toward zero.
        int rise = displayHeight - DimenUtils.dpToPx(200);

        ValueAnimator handAlpha = ObjectAnimator.ofFloat(handImage, "alpha", 1.0f, 0.0f);
        ValueAnimator handRise = ObjectAnimator.ofObject(handImage, "translationY", new FloatEvaluator(), 0, -rise);
        ValueAnimator tipAlpha    = ObjectAnimator.ofFloat(tipImage, "alpha", 1.0f, 0.0f);
        ValueAnimator tipRise = ObjectAnimator.ofObject(tipImage, "translationY", new FloatEvaluator(), 0, -rise / 2);

        // The tip fades and rises in 300 ms, half of the hand's 600 ms, so it is gone first.
        tipAlpha.setDuration(300);
        tipRise.setDuration(300);
        handAlpha.setDuration(600);
        handRise.setDuration(600);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handAlpha, handRise, tipAlpha, tipRise);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handImage.clearAnimation();
                tipImage.clearAnimation();
                // the animation runs twice before the guide is removed
                if (tipShown) {
                    // Reset so another show on this instance starts again from the first pass.
                    tipShown = false;
                    windowManager.removeView(guideView);
                } else {
                    // The fade left the hand at alpha 0, so it is restored; translationY snaps
                    // back because the press animates from 0.
                    handImage.setAlpha(1.0f);
                    animateHand();
                    tipShown = true;
                }
            }
        });
        animatorSet.start();
    }

}
