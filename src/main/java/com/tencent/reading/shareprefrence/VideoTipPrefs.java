package com.tencent.reading.shareprefrence;

/**
 * How many times the video tip has been shown.
 */
public class VideoTipPrefs {
    private static final String KEY = "video_tip_count";

    public static int getVideoTipCount() {
        return SharedPrefsHelper.getPrefs().getInt(KEY, 0);
    }

    public static void setVideoTipCount(int count) {
        SharedPrefsHelper.apply(SharedPrefsHelper.getPrefs().edit().putInt(KEY, count));
    }
}
