package unnamed;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that only reports the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
