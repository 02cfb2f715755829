package com.tencent.reading.dynamicload.exportView.ptr;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out used by the header timers: fast at first, settling softly. 0 maps to 0 and 1
 * to 1; input outside [0, 1] is clamped.
 */
public class PullInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = Math.max(0f, Math.min(1f, input)) - 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
