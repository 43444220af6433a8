package com.security.protection.antivirusfree.applock.view;

import android.view.View;

/**
 * Gives a view a touch ripple through com.balysv's MaterialRippleLayout (material-ripple), under
 * the short names the screens call: a(view) starts, then a(int) colour, b(int) background,
 * a(float) alpha, a(boolean) overlay, b(boolean) hover, and a() wraps the view.
 */
public class MaterialRippleLayout {

    public static Builder a(View view) {
        return new Builder(com.balysv.materialripple.MaterialRippleLayout.on(view));
    }

    public static class Builder {
        private final com.balysv.materialripple.MaterialRippleLayout.RippleBuilder builder;

        Builder(com.balysv.materialripple.MaterialRippleLayout.RippleBuilder builder) {
            this.builder = builder;
        }

        public Builder a(int color) {
            builder.rippleColor(color);
            return this;
        }

        public Builder b(int color) {
            builder.rippleBackground(color);
            return this;
        }

        public Builder a(float alpha) {
            builder.rippleAlpha(alpha);
            return this;
        }

        public Builder a(boolean overlay) {
            builder.rippleOverlay(overlay);
            return this;
        }

        public Builder b(boolean hover) {
            builder.rippleHover(hover);
            return this;
        }

        public com.balysv.materialripple.MaterialRippleLayout a() {
            return builder.create();
        }
    }
}
