package com.security.protection.antivirusfree.view.sm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shimmer library's text view under the name the layouts and screens use.
 */
public class ShimmerTextView extends com.romainpiel.shimmer.ShimmerTextView {
    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
