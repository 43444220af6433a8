/*
 * Animates a finished mark in one play. playAnimation runs a 0-to-1 animator that stores progress
 * and redraws, and onDraw turns progress into the ring's sweep and the check's drawn length.
 * Starting a new play, or detaching the view, cancels the running animator, and a cancelled run
 * never calls onComplete.
 */
package com.security.protection.antivirusfree.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.security.myruangjian.protieoxi.R;

import unnamed.AnimatorEndListener;
import unnamed.DensityUtils;

/**
 * The "done" mark: a ring that closes, then a check mark drawn into it. The listener hears the
 * end of each play.
 */
public class CompleteMarkView extends View {

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * One stroke paint with round caps is used for both the ring and the check.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both paths are reused on every frame, so drawing allocates no new paths.
     */
    private final Path checkPath = new Path();
    private final Path checkSegment = new Path();
    private final RectF oval = new RectF();
    /**
     * Runs from 0 to 1. At 0 the arc has no sweep, so nothing shows before the first play.
     */
    private float progress;
    private ValueAnimator animator;
    private OnCompleteListener listener;

    public CompleteMarkView(Context context) {
        this(context, null);
    }

    public CompleteMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 4));
        paint.setColor(ContextCompat.getColor(context, R.color.complete_mark));
    }

    public void setAnimationListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the mark from nothing over 800 ms, then tells the listener.
     */
    public void playAnimation() {
        // Cancelling runs the old animator's end callback right away. Its cancelled flag blocks
        // onComplete, and it clears the field before the new animator is assigned.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorEndListener() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the finished animator so a later cancel does not touch it.
                animator = null;
                if (!cancelled && listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The square is inset by one stroke on each side so the stroke is not cut off. For
        // example, a 100×80 view with an 8px stroke gives size 64, left 18 and top 8.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // First half of the play closes the ring, the second half draws the check.
        float ring = Math.min(progress * 2f, 1f);
        // The sweep starts at -90°, which is 12 o'clock. At progress 0.25, ring = 0.5 gives a half
        // circle and check = 0; at 0.75 the ring is full and check = 0.5.
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, -90, 360 * ring, false, paint);
        float check = Math.max(progress * 2f - 1f, 0f);
        if (check > 0) {
            checkPath.reset();
            // The check's three points are fractions of the square, so it scales with the view.
            checkPath.moveTo(left + size * 0.28f, top + size * 0.52f);
            checkPath.lineTo(left + size * 0.44f, top + size * 0.68f);
            checkPath.lineTo(left + size * 0.74f, top + size * 0.36f);
            PathMeasure measure = new PathMeasure(checkPath, false);
            checkSegment.reset();
            // Only the first check × length of the path is drawn, so the check grows from its
            // short stroke into its long one.
            measure.getSegment(0, measure.getLength() * check, checkSegment, true);
            canvas.drawPath(checkSegment, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates to a detached view; the cancel also keeps onComplete from firing.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
