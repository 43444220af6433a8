/*
 * Static helpers that build property-animation holders and animators, combine them into sets and
 * apply start delays, plus two ready-made effects: a delayed fade-in and a scale-up from the
 * centre. The builders return the animator so calls can be nested, e.g.
 * withStartDelay(ofValues(view, alphaValues(0f, 1f)), 200).
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small factory for the property and view animations the screens share.
 */
public class AnimatorBuilder {

    public static PropertyValuesHolder alphaValues(float... values) {
        return PropertyValuesHolder.ofFloat(View.ALPHA, values);
    }

    public static PropertyValuesHolder translationYValues(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, values);
    }

    /**
     * Duration and start are left to the caller; a holder with a single value animates from the
     * property's current value to that value.
     */
    public static ObjectAnimator ofValues(View target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }

    public static ObjectAnimator ofValuesWithInterpolator(View target, TimeInterpolator interpolator,
                                                          PropertyValuesHolder... values) {
        ObjectAnimator animator = ofValues(target, values);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * The interpolator set on the set is passed on to every child animator, replacing any
     * interpolator each one had.
     */
    public static AnimatorSet together(TimeInterpolator interpolator, Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(interpolator);
        return set;
    }

    /**
     * Generic, so the caller gets back the same animator type it passed in.
     */
    public static <T extends Animator> T withStartDelay(T animator, long delay) {
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Fades the view in from transparent after the given delay.
     */
    public static void fadeIn(View view, long delay) {
        // Alpha is zeroed before the delay so the view does not show at full opacity while it
        // waits; the fade itself lasts 600 ms.
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setStartDelay(delay);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * A view animation that grows its target from nothing about its centre, starting after
     * startOffset and lasting duration.
     */
    public static Animation createAnimation(long startOffset, long duration, Animation.AnimationListener listener) {
        // A pivot of 0.5 of the view's own width and height is its centre.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }
}
