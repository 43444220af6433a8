/*
 * Wraps a BaseAdapter so each row it hands out fades from alpha 0 to 1 through a StaggeredAnimator
 * tied to this decorator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Fades the list's rows in one after another as they first show (StaggeredAnimator).
 */
public class ListAdapterDecorator extends AdapterDecorator {
    private final StaggeredAnimator animator;

    public ListAdapterDecorator(@NonNull BaseAdapter decoratedAdapter) {
        super(decoratedAdapter);
        animator = new StaggeredAnimator(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row may still have an animation from its old position, so that animation
            // is cancelled before the row is bound again.
            animator.cancelAnimation(convertView);
        }
        View view = super.getView(position, convertView, parent);
        // No fade is started while getListView returns null.
        if (getListView() != null) {
            animator.animate(position, view, new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1)});
        }
        return view;
    }
}
