/*
 * Compound view that inflates five star views into itself and fades them in together on request;
 * fadeInStars relies on onFinishInflate having filled stars, which happens when the view is
 * inflated from XML.
 */
package com.security.protection.antivirusfree.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.security.myruangjian.protieoxi.R;

public class GplayRatingStar extends LinearLayout {

    private View[] stars = new View[5];

    private ValueAnimator[] starAnimators = new ValueAnimator[5];

    public GplayRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.gpguide_ratestar, this);
    }

    public void fadeInStars() {
        for (int i = 0; i < 5; i++) {
            // New alpha animators from 0 to 1 are built on each call, replacing the previous ones.
            starAnimators[i] = ObjectAnimator.ofFloat(stars[i], "alpha", 0f, 1f);
        }

        for (int i = 0; i < 5 ; i++) {
            stars[i].setVisibility(VISIBLE);
            // Each star gets its own 800 ms set and all start in the same loop, so the stars fade
            // in at once.
            AnimatorSet set = new AnimatorSet();
            set.play(starAnimators[i]);
            set.setDuration(800);
            set.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        stars[0] = findViewById(R.id.star_1);
        stars[1] = findViewById(R.id.star_2);
        stars[2] = findViewById(R.id.star_3);
        stars[3] = findViewById(R.id.star_4);
        stars[4] = findViewById(R.id.star_5);
    }

}
