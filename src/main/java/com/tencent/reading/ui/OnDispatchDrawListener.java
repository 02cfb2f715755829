package com.tencent.reading.ui;

/**
 * Told when a list draws its children: once when the first draw has finished, then on each draw.
 */
public interface OnDispatchDrawListener {
    default void onFirstDispatchDrawFinished() {
    }

    default void onDispatchDraw() {
    }
}
