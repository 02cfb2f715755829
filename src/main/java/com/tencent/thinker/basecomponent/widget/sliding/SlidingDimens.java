package com.tencent.thinker.basecomponent.widget.sliding;

import android.content.res.Resources;

/**
 * Sizes of the sliding page's shadow.
 */
public class SlidingDimens {

    /**
     * The shadow runs the screen's height.
     */
    public static int shadowHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
