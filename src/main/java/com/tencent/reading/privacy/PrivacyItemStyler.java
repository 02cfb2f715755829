package com.tencent.reading.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Styles the login entries by whether the user has agreed to the privacy policy: greyed and
 * disabled until then, in their own colours after.
 */
public class PrivacyItemStyler {

    public interface Style {
        void applyTo(View view);
    }

    /**
     * Tints a text or icon view with one colour.
     */
    public static class ColorStyle implements Style {
        private final int color;

        public ColorStyle(int color) {
            this.color = color;
        }

        public ColorStyle withColor(int newColor) {
            return new ColorStyle(newColor);
        }

        @Override
        public void applyTo(View view) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
        }
    }

    /**
     * Enables or disables a view.
     */
    public static class BoolStyle implements Style {
        private final boolean enabled;

        public BoolStyle(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void applyTo(View view) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Sets a view's alpha and whether it is enabled.
     */
    public static class PrivacyItemStyle implements Style {
        private final float alpha;
        private final boolean enabled;

        public PrivacyItemStyle(float alpha, boolean enabled) {
            this.alpha = alpha;
            this.enabled = enabled;
        }

        @Override
        public void applyTo(View view) {
            view.setAlpha(alpha);
            view.setEnabled(enabled);
        }
    }

    /**
     * Null views are skipped.
     */
    public static void apply(Style style, View... views) {
        for (View view : views) {
            if (view != null) {
                style.applyTo(view);
            }
        }
    }

    public static void applyStyle(PrivacyItemStyle style, View... views) {
        apply(style, views);
    }
}
