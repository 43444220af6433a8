package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;

/**
 * Staggers the fade-in of list items: each newly shown position starts a little after the one
 * before it. A position is animated at most once, unless lastPosition is set lower again.
 */
public class StaggeredAnimator {
    @NonNull
    private final ListHost adapter;
    @NonNull
    private final SparseArray<Animator> animators = new SparseArray<>();
    private int initialDelay = 150;
    private int itemDelay = 100;
    private int duration = 300;
    private boolean enabled = true;
    private long startTime;
    private int firstPosition;
    private int lastPosition;

    /**
     * creates an {@link StaggeredAnimator} for the items of a {@link ListHost}.
     *
     * @param adapter the {@link ListHost} to use
     */
    public StaggeredAnimator(@NonNull ListHost adapter) {
        this.adapter = adapter;
        // -1 marks "not set yet". animate and animateItem test for it before the first item is
        // animated.
        startTime = -1;
        firstPosition = -1;
        lastPosition = -1;
    }

    /**
     * computes the delay depending on the child views position
     *
     * @param position the position the fading child is displayed at
     * @return the delay of the start of this items animation
     */
    @SuppressLint("NewApi")
    private int computeDelay(int position) {
        int delay;
        // True once position is more than a screenful past the first animated position. For
        // example, with 10 visible rows and firstPosition 0, this holds from position 12 on. Such
        // items get a flat delay; earlier ones are scheduled against startTime.
        boolean beyondFirstScreen = adapter.getLastVisiblePosition() - adapter.getFirstVisiblePosition() + 1 < position - 1 - firstPosition;
        if (beyondFirstScreen) {
            delay = itemDelay;
            if (adapter.getListView() instanceof GridView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                GridView gridView = (GridView) adapter.getListView();
                // In a grid, each column adds another itemDelay. With 3 columns and 100 ms,
                // columns 0, 1 and 2 start after 100, 200 and 300 ms.
                delay += (position % gridView.getNumColumns()) * itemDelay;
            }
        } else {
            // Item n after firstPosition is due at startTime + initialDelay + n * itemDelay, less
            // the time already passed. For example, 50 ms after start, firstPosition + 2 waits 150
            // + 200 - 50 = 300 ms. It is clamped to 0 if already due.
            delay = (int) (-SystemClock.uptimeMillis() + startTime + initialDelay + (position - firstPosition) * itemDelay);
            delay = Math.max(0, delay);
        }

        return delay;
    }

    /**
     * starts the animation for a child view
     *
     * @param position    the position for which will be faded in
     * @param view        the view for which the animation will be applied
     * @param animations the animations that will be applied
     */
    private void animateItem(int position, @NonNull View view, @NonNull Animator[] animations) {
        // Set by the first animated item and never reset, so every later delay is measured from
        // it.
        if (startTime == -1) {
            startTime = SystemClock.uptimeMillis();
        }

        // Hidden before the start delay so the item does not show at full opacity and then fade.
        view.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animations);
        animatorSet.setStartDelay(computeDelay(position));
        animatorSet.setDuration(duration);
        animatorSet.start();
        // Keyed by the view's hash code so cancelAnimation can find and end the set for that view.
        animators.put(view.hashCode(), animatorSet);
    }

    /**
     * tells the animator which position is the last one that doesn't need the animation even
     * though this instance never animated the view at this views position
     *
     * @param position the position of the last view that rather shouldn't be animated
     */
    public void setLastPosition(int position) {
        lastPosition = position;
    }

    /**
     * animates the view at the specified position
     *
     * @param position   the position of the child view
     * @param view       the displayed view at this position
     * @param animations the animations collection that should be played
     */
    public void animate(int position, @NonNull View view, @NonNull Animator[] animations) {
        // Only positions past the highest one seen are animated, so scrolling back does not replay
        // them.
        if (enabled && position > lastPosition) {
            if (firstPosition == -1) {
                firstPosition = position;
            }
            animateItem(position, view, animations);
            lastPosition = position;
        }
    }

    /**
     * ends the running animation of the specified view
     *
     * @param view the view whose animation should be ended
     */
    public void cancelAnimation(@NonNull View view) {
        int hash = view.hashCode();
        Animator animator = animators.get(hash);
        if (animator != null) {
            animator.end();
            animators.remove(hash);
        }
    }
}
