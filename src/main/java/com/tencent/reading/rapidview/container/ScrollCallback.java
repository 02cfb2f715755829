package com.tencent.reading.rapidview.container;

/**
 * The scroll observer that ad widgets hand to a list's subscribeScroll.
 */
public interface ScrollCallback extends ScrollObserver {
}
