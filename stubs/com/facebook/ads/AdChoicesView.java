// Stand-in for Facebook Audience Network's AdChoices badge (an ad service, not rebuilt): an empty
// view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
