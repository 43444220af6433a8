package unnamed;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose callbacks all do nothing, so a caller overrides only the
 * ones it needs.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
