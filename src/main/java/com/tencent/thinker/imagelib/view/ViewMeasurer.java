package com.tencent.thinker.imagelib.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adjusts a view's measure specs to keep an aspect ratio (width / height): the side left to wrap
 * its content is derived from the side that is fixed.
 */
public class ViewMeasurer {

    /** The width and height measure specs, adjusted in place. */
    public static class MeasureSpec {
        public int width;
        public int height;
    }

    public static void measure(MeasureSpec spec, float aspectRatio, ViewGroup.LayoutParams layoutParams,
                               int horizontalPadding, int verticalPadding) {
        if (aspectRatio <= 0 || layoutParams == null) {
            return;
        }
        if (shouldAdjust(layoutParams.height)) {
            int widthSize = View.MeasureSpec.getSize(spec.width);
            int desiredHeight = (int) ((widthSize - horizontalPadding) / aspectRatio + verticalPadding);
            int resolvedHeight = View.resolveSize(desiredHeight, spec.height);
            spec.height = View.MeasureSpec.makeMeasureSpec(resolvedHeight, View.MeasureSpec.EXACTLY);
        } else if (shouldAdjust(layoutParams.width)) {
            int heightSize = View.MeasureSpec.getSize(spec.height);
            int desiredWidth = (int) ((heightSize - verticalPadding) * aspectRatio + horizontalPadding);
            int resolvedWidth = View.resolveSize(desiredWidth, spec.width);
            spec.width = View.MeasureSpec.makeMeasureSpec(resolvedWidth, View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean shouldAdjust(int layoutDimension) {
        return layoutDimension == 0 || layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
