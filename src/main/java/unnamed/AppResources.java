package unnamed;

import com.security.myruangjian.protieoxi.R;

/**
 * Attribute arrays of the custom views (res/values/attrs.xml).
 */
public class AppResources {
    public static class Styleable {
        public static final int[] DeepScanningView = R.styleable.DeepScanningView;
        public static final int[] RippleBackground = R.styleable.RippleBackground;
    }
}
