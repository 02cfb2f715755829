package com.tencent.reading.ui;

/**
 * Told when a view group draws its children. Views report the first draw and each later one;
 * a listener overrides the calls it cares about.
 */
public interface DispatchDrawListener {
    default void onFirstDraw() {
    }

    default void onFirstDispatchDraw() {
    }

    default void onDraw() {
    }

    default void onDrawFinished() {
    }

    default void onDispatchDraw() {
    }

    default void onRedraw() {
    }
}
