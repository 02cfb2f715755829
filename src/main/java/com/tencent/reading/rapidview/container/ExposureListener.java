package com.tencent.reading.rapidview.container;

import android.view.View;

/**
 * What an ExposureTracker watches and whom it tells: the target view, whether exposure counts
 * now, each scroll with the target's visible ratio, and the exposure itself. Listeners name the
 * exposure, enable and scroll calls in several ways; the tracker makes every call, so a listener
 * overrides the names it uses and the rest do nothing (or allow exposure).
 */
public interface ExposureListener {

    View getTargetView();

    default void onExposed() {
    }

    default void onExposure() {
    }

    default void reportExposure() {
    }

    default boolean canExpose() {
        return true;
    }

    default boolean isEnabled() {
        return true;
    }

    default boolean isExposeEnabled() {
        return true;
    }

    default boolean isExposureEnabled() {
        return true;
    }

    default void onScroll(int scrollState, float visibleRatio) {
    }

    default void onScrollChanged(int scrollState, float visibleRatio) {
    }

    default void onScrolled(int scrollState, float visibleRatio) {
    }
}
