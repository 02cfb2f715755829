/*
 * Reads the screen width and height once, when the class loads, and derives the aspect ratio and a
 * vertical offset from them as constants shared by the small-video code.
 */
package com.tencent.reading.kkvideo.detail.small;

import com.tencent.reading.utils.DisplayUtils;

public class ScreenSizes {
    /**
     * For a height of 1920 this is 1920 * 0.6666667 / 2 + 1920 * 0.3333333, about 640 + 640 =
     * 1280.
     */
    public static final int COMMENT_OFFSET;
    public static final int SCREEN_HEIGHT;
    public static final float SCREEN_RATIO;
    public static final int SCREEN_WIDTH;
    public static boolean sDisplayFlag;

    static {
        SCREEN_WIDTH = DisplayUtils.getScreenWidth();
        SCREEN_HEIGHT = DisplayUtils.getScreenHeight();
        // The cast makes this float division: 1920 / 1080 is about 1.78, and a width of 0 gives
        // Infinity rather than an exception.
        SCREEN_RATIO = (float) SCREEN_HEIGHT / SCREEN_WIDTH;
        // Middle of the screen area below the top third
        COMMENT_OFFSET = (int) (SCREEN_HEIGHT * 0.6666667F / 2.0F + SCREEN_HEIGHT * 0.3333333F);
        sDisplayFlag = false;
    }
}
