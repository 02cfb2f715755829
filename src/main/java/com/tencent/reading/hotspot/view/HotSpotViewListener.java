package com.tencent.reading.hotspot.view;

import android.view.View;

/**
 * Told of the attach, detach and visibility changes of a hot spot card's root view. Each step has
 * an empty default, so a listener takes only the steps it needs.
 */
public interface HotSpotViewListener {

    default void onStartTemporaryDetach() {
    }

    default void onFinishTemporaryDetach() {
    }

    default void onDetachedFromWindow() {
    }

    default void onAttachedToWindow() {
    }

    default void onWindowVisibilityChanged(int visibility) {
    }

    default void onVisibilityChanged(View changedView, int visibility) {
    }
}
