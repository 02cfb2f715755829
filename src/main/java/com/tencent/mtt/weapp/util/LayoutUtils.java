package com.tencent.mtt.weapp.util;

import android.content.Context;
import android.os.Build;

public class LayoutUtils {

    /** dp in whole pixels. */
    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True where pages draw under a translucent status bar. */
    public static boolean hasStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
