package com.tencent.mtt.weapp.util;

import android.content.Context;
import android.graphics.Color;

public class ViewUtils {

    /** dp in pixels. */
    public static float dp(Context context, double dp) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** A colour written as "#rgb", "rgb" or "#rrggbb" made into "#rrggbb". */
    public static String normalizeHex(String color) {
        String hex = color == null ? "" : color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            StringBuilder sb = new StringBuilder(6);
            for (char c : hex.toCharArray()) {
                sb.append(c).append(c);
            }
            hex = sb.toString();
        }
        return "#" + hex;
    }

    /** True for a colour bright enough to need dark text on it. */
    public static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
