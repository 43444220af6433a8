package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Swaps and slides views when a screen moves to its next state.
 */
public class ArrowAnimator {

    /**
     * Pops the view (scale 1 → 1.2 → 1), then calls the listener.
     */
    public static void animate(View view, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = AnimatorBuilder.ofValues(view,
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Fades shown in while hidden fades out; hidden ends GONE.
     */
    public static void switchViews(View shown, final View hidden, long duration) {
        shown.setAlpha(0f);
        shown.setVisibility(View.VISIBLE);
        shown.animate().alpha(1f).setDuration(duration).start();
        hidden.animate().alpha(0f).setDuration(duration).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hidden.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Slides the view out to the left, leaves it GONE, then calls the listener.
     */
    public static void animateOut(Context context, final View view, int duration, final AnimationEndListener listener) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                listener.onAnimationEnd(animation);
            }
        });
        view.startAnimation(animation);
    }
}
