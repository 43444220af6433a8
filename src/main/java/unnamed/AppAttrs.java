package unnamed;

import com.security.myruangjian.protieoxi.R;

/**
 * Attribute arrays of the custom text view (res/values/attrs.xml).
 */
public class AppAttrs {
    public static class styleable {
        public static final int[] AntivirusTextView = R.styleable.AntivirusTextView;
    }
}
