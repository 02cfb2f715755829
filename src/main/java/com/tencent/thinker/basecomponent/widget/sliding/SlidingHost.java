package com.tencent.thinker.basecomponent.widget.sliding;

/**
 * A page whose sliding layout more listeners can follow.
 */
public interface SlidingHost {

    void composeStateListener(SlidingLayout.PanelSlideListener listener);
}
