package com.tencent.reading.utils.color;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Colour strings from the server, and pressed-state colours.
 */
public class ColorUtils {

    /** Whether Color.parseColor accepts the string ("#RRGGBB", "#AARRGGBB" or a colour name). */
    public static boolean isValidColor(String color) {
        if (color == null || color.length() == 0) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A colour whose alpha is 0, such as "#00000000". */
    public static boolean isEmptyColor(String color) {
        return isValidColor(color) && Color.alpha(Color.parseColor(color)) == 0;
    }

    /** The colour at 50% opacity, for the pressed state. */
    public static int getPressedColor(int color) {
        return Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static StateListDrawable createSelectorDrawable(int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getPressedColor(color)));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }
}
