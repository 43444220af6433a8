/*
 * Text view that, when built from XML, takes one of five bundled asset fonts by an integer
 * attribute and can turn on marquee scrolling by selecting itself. The code-only constructor skips
 * attribute handling, so it keeps the default typeface and is not selected.
 */
package com.security.protection.antivirusfree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.security.myruangjian.protieoxi.R;

import java.util.Arrays;
import java.util.List;

public class AntivirusTextView extends TextView {
  private List<String> fontPaths = Arrays.asList("fonts/linotte_regular.ttf",
      "fonts/linotte_light.ttf", "fonts/linotte_heavy.ttf", "fonts/linotte_bold.ttf",
      "fonts/linotte_semi_bold.ttf");

  public AntivirusTextView(Context context) {
    super(context);
  }

  public AntivirusTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(context, attrs);
  }

  public AntivirusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AntivirusTextView, 0, 0);
    try {
      // attribute 0: index into fontPaths, attribute 1: marquee enabled
      int fontId = a.getInteger(0, 0);
      boolean marquee = a.getBoolean(1, false);
      setSelected(marquee);
      super.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(fontId)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startMarquee() {
    // A TextView that uses marquee ellipsizing scrolls only while it is selected or focused, so
    // selecting it starts the scroll.
    setSelected(true);
  }

  public void setTextWithMarquee(CharSequence text) {
    super.setText(text);
    startMarquee();
  }
}
