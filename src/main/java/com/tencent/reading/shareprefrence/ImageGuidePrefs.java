package com.tencent.reading.shareprefrence;

/**
 * Whether the image page still shows its gesture guide.
 */
public class ImageGuidePrefs {
    private static final String KEY = "image_guide_show";

    public static void setShowGuide(boolean show) {
        SharedPrefsHelper.apply(SharedPrefsHelper.getPrefs().edit().putBoolean(KEY, show));
    }
}
