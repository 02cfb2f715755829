package com.tencent.reading.rapidview.container;

import android.view.View;

/**
 * What an ExposureTracker watches and whom it tells: the target view, whether exposure counts
 * now, each scroll with the target's visible ratio, and the exposure itself.
 */
public interface ExposureListener {

    void onExposed();

    boolean canExpose();

    View getTargetView();

    void onScroll(int scrollState, float visibleRatio);
}
