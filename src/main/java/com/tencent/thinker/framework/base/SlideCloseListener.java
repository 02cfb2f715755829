package com.tencent.thinker.framework.base;

/**
 * Told when a page on top of it was slid away.
 */
public interface SlideCloseListener {

    void onSlideClose();
}
