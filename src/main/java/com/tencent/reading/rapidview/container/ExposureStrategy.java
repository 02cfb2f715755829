package com.tencent.reading.rapidview.container;

/**
 * When a view counts as exposed: at least half of it is on screen.
 */
public class ExposureStrategy {

    private static final float MIN_VISIBLE_RATIO = 0.5f;

    public boolean isExposed(float visibleRatio) {
        return visibleRatio >= MIN_VISIBLE_RATIO;
    }
}
