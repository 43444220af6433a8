/*
 * Layout that shows concentric circles expanding from its center and fading out, staggered so they
 * pulse outward one after another. init reads the styling from attributes, adds one RippleCircle
 * child per ripple and gives each a scaleX, scaleY and alpha animator, all gathered into one
 * AnimatorSet. startAnimation and stopAnimation start and end that set, with the running flag
 * keeping repeated calls from starting or ending it twice. RippleCircle draws with the outer
 * class's paint and strokeWidth.
 */
package com.security.protection.antivirusfree.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.security.myruangjian.protieoxi.R;

import java.util.ArrayList;

/**
 * Custom Ripple Background
 */
public class RippleBackground extends RelativeLayout {
    /**
     * Ripple color
     */
    private int rippleColor;
    /**
     * Ripple line width
     */
    private float strokeWidth;
    /**
     * Radius
     */
    private float radius;
    /**
     * Animation Time
     */
    private int duration;
    /**
     * Number of Animations
     */
    private int rippleCount;
    /**
     * Scale of animation
     */
    private float scale;
    /**
     * Animation styles
     */
    private int style;
    /**
     * Paint brush
     */
    private Paint paint;
    /**
     * Layout params of each ripple
     */
    private LayoutParams layoutParams;
    /**
     * Animation
     */
    private AnimatorSet animatorSet;
    /**
     * Three animators per ripple, played together by animatorSet.
     */
    private ArrayList<Animator> animators;
    /**
     * Children added by init, made visible by startAnimation.
     */
    private ArrayList<RippleCircle> ripples = new ArrayList<>();
    /**
     * Set and cleared only by startAnimation and stopAnimation, not by the animators themselves.
     */
    private boolean running = false;
    /**
     * Delay
     */
    private int delay;


    public RippleBackground(Context context) {
        // Skips init, so no circles are added and animatorSet stays null; the animation methods
        // rely on the constructors that take attributes.
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Initialization
     */
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview nothing is read and no circles are added.
        if (!isInEditMode()) {
            if (attrs == null) {
                throw new IllegalArgumentException("Attributes should be provided to this view,");
            }

            // Indexes 0–6 give color, stroke width, radius, duration, count, scale and style;
            // defaults are 3000 ms, 3 ripples, scale 6 and style 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
            rippleColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            strokeWidth = typedArray.getDimension(1, getResources().getDimension(R.dimen.rippleStrokeWidth));
            radius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
            duration = typedArray.getInt(3, 3000);
            rippleCount = typedArray.getInt(4, 3);
            scale = typedArray.getFloat(5, 6.0f);
            style = typedArray.getInt(6, 0);
            typedArray.recycle();

            // Offset between ripple starts: duration 3000 and 3 ripples give 1000 ms, so each
            // ripple runs a third of a cycle behind the previous one. A count of 0 makes this
            // integer division throw ArithmeticException.
            delay = duration / rippleCount;
            paint = new Paint();
            paint.setAntiAlias(true);
            //Ripple Style
            if (style == 0) {
                // Style 0 fills the circles, and a zero stroke width keeps the fill at the full
                // radius in both the child size and RippleCircle.onDraw.
                strokeWidth = 0;
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            paint.setColor(rippleColor);
            //Ripple size, centered in parent
            layoutParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
            // Each child is a square of side 2 * (radius + strokeWidth) centered in this layout,
            // so all circles share one center.
            layoutParams.addRule(CENTER_IN_PARENT, TRUE);
            //Animation
            animatorSet = new AnimatorSet();
            // The set's interpolator is applied to each child animation, so every pass eases in
            // and out.
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animators = new ArrayList<>();

            for (int i = 0; i < rippleCount; i++) {
                RippleCircle rippleCircle = new RippleCircle(getContext());
                addView(rippleCircle, layoutParams);
                ripples.add(rippleCircle);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", 1.0f, scale);
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                // A ripple's three animators share delay i * delay and the same duration, so each
                // pass grows the circle from its own size to scale times it while alpha falls to
                // 0, then restarts at size 1 and alpha 1.
                scaleXAnimator.setStartDelay(i * delay);
                scaleXAnimator.setDuration(duration);
                animators.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", 1.0f, scale);
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
                scaleYAnimator.setStartDelay(i * delay);
                scaleYAnimator.setDuration(duration);
                animators.add(scaleYAnimator);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleCircle, "Alpha", 1.0f, 0f);
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
                alphaAnimator.setStartDelay(i * delay);
                alphaAnimator.setDuration(duration);
                animators.add(alphaAnimator);
            }

            animatorSet.playTogether(animators);
        }
    }

    /**
     * Start Animation
     */
    public void startAnimation() {
        // The running flag guards against restarting a set that is already playing.
        if (!isRippling()) {
            for (RippleCircle rippleCircle : ripples) {
                rippleCircle.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    /**
     * Stop Animation
     */
    public void stopAnimation() {
        if (isRippling()) {
            animatorSet.end();
            // Clearing the flag lets a later startAnimation start the set again.
            running = false;
        }
    }

    /**
     * Whether the animation is running
     *
     * @return true :   Playing
     */
    public boolean isRippling() {
        return running;
    }

    /**
     * Single Ripple
     */
    class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            // Starts invisible, so nothing shows until startAnimation.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The local radius is half the smaller side. Example: radius 64 and stroke 4 give a
            // 136 px view, half 68 and a drawn radius of 64, so a stroke centered on that path
            // stays inside the view.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
