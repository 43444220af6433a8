/*
 * Paints the whole view as a top-to-bottom gradient between two colours taken from a GradientType.
 * setType changes the colours at once; animateTo blends the current colours toward the target
 * ones, frame by frame. Both paths end in setColors, which drops the cached shader. onDraw then
 * builds a LinearGradient over the view's current height. Starting a new fade, calling setType or
 * detaching the view cancels a running fade, and a cancelled fade never calls onEnd.
 */
package com.security.protection.antivirusfree.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.security.myruangjian.protieoxi.R;

import unnamed.AnimatorEndListener;

/**
 * Screen background drawn as a vertical two-colour gradient whose colours tell the device state:
 * normal (blue), orange or red. It can jump to a state or fade to it.
 */
public class GradientView extends View {

    /**
     * Each type pairs a top and a bottom colour resource.
     */
    public enum GradientType {
        NORMAL(R.color.scan_gradient_normal_top, R.color.scan_gradient_normal_bottom),
        ORANGE(R.color.scan_gradient_orange_top, R.color.scan_gradient_orange_bottom),
        RED(R.color.scan_gradient_red_top, R.color.scan_gradient_red_bottom);

        final int topColorRes;
        final int bottomColorRes;

        GradientType(int topColorRes, int bottomColorRes) {
            this.topColorRes = topColorRes;
            this.bottomColorRes = bottomColorRes;
        }
    }

    /**
     * Hears a fade start and end.
     */
    public abstract static class GradientListener {
        public void onStart() {
        }

        public void onEnd() {
        }
    }

    private final Paint paint = new Paint();
    /**
     * The constructor applies NORMAL, so the colours are set before the first draw.
     */
    private GradientType currentType = GradientType.NORMAL;
    /**
     * The colours shown now; each fade starts from them, even midway through a cancelled fade.
     */
    private int topColor;
    private int bottomColor;
    private ValueAnimator animator;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setType(GradientType.NORMAL);
    }

    public GradientType getCurrentType() {
        return currentType;
    }

    /**
     * Shows the type at once, ending any fade in progress.
     */
    public void setType(GradientType type) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        currentType = type;
        setColors(color(type.topColorRes), color(type.bottomColorRes));
    }

    public void animateTo(GradientType type, long duration) {
        animateTo(type, duration, null);
    }

    /**
     * Fades from the colours shown now to the type's colours. The type counts as current from the
     * start of the fade.
     */
    public void animateTo(GradientType type, long duration, final GradientListener listener) {
        // The old fade's cancelled flag blocks its onEnd. The new fade then starts from whatever
        // colours the old one had reached.
        if (animator != null) {
            animator.cancel();
        }
        final int fromTop = topColor;
        final int fromBottom = bottomColor;
        final int toTop = color(type.topColorRes);
        final int toBottom = color(type.bottomColorRes);
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        // If this fade is cancelled later, the type stays the target while the colours stay where
        // they stopped.
        currentType = type;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends each channel on its own. At fraction 0.5, a channel going
                // from 0 to 200 is 100.
                float fraction = animation.getAnimatedFraction();
                setColors((Integer) evaluator.evaluate(fraction, fromTop, toTop),
                        (Integer) evaluator.evaluate(fraction, fromBottom, toBottom));
            }
        });
        animator.addListener(new AnimatorEndListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // Called from within start(), before the first colour update.
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Resolves the resource through ContextCompat so it works on every supported API level.
     */
    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private void setColors(int top, int bottom) {
        topColor = top;
        bottomColor = bottom;
        // Dropping the cached shader makes onDraw rebuild it with the new colours.
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built here because the height is known at draw time. During a fade, each frame builds a
        // new gradient.
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point follows the height, so a resize must rebuild it.
        paint.setShader(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a fade from updating a detached view; the cancel also keeps onEnd from firing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
