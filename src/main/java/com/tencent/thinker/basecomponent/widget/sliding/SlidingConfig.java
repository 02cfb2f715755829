package com.tencent.thinker.basecomponent.widget.sliding;

import android.content.res.Resources;

/**
 * App-wide settings of slide-to-go-back: whether it is allowed at all, and how a drag is judged
 * (minimum fling speed, how far to drag, the largest angle off the slide direction).
 */
public class SlidingConfig {

    private static volatile boolean sLocked;

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Switches sliding off for the whole app.
     */
    public static void lockSliding() {
        sLocked = true;
    }

    public static boolean isSlideForbidden() {
        return sLocked;
    }

    public static boolean isSlidingDisabled() {
        return sLocked;
    }

    public static boolean isGlobalSlideDisabled() {
        return sLocked;
    }

    public static boolean isSlideEnabled() {
        return !sLocked;
    }

    /**
     * Fling speed, in px per second, that closes the page whatever the distance.
     */
    public static float getMinVelocity() {
        return 400 * DENSITY;
    }

    /**
     * Part of the width a drag must pass to close the page when released.
     */
    public static float getDragOffsetPercent() {
        return 0.3f;
    }

    /**
     * Largest angle, in degrees, between a drag and the slide direction that still starts a slide.
     */
    public static float getSlideAngle() {
        return 30f;
    }

    public static int getShadowWidth() {
        return (int) (10 * DENSITY);
    }

    /**
     * Darkness of the mask over the page below at the start of a slide.
     */
    public static float getMaskAlpha() {
        return 0.5f;
    }
}
