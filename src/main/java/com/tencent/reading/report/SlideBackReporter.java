package com.tencent.reading.report;

import android.content.Context;

/**
 * The page was left by the slide-back gesture.
 */
public class SlideBackReporter {

    public static void reportSlideBack(Context context) {
        BossReporter.trackEvent(context, "boss_slide_back");
    }
}
