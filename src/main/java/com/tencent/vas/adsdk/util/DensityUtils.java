package com.tencent.vas.adsdk.util;

import android.content.Context;
import android.util.TypedValue;

/** Size conversions of the ad SDK views. */
public class DensityUtils {

    private DensityUtils() {
    }

    /** The pixel size of a dimension resource; 0 without a context. */
    public static int toPx(Context context, int dimenRes) {
        return context == null ? 0 : context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dimenToPixels(Context context, int dimenRes) {
        return toPx(context, dimenRes);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
