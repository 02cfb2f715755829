package com.tencent.thinker.basecomponent.widget.sliding;

/**
 * What a page that can be slid away offers to its parts: the slide direction, switching the slide
 * off, the dim mask, edge-only dragging and dragging at all.
 */
public interface SlidingCallbacks {

    void setSlideDirection(int direction);

    void disableSlide(boolean disable);

    boolean isSlideDisable();

    void setNeedDimMaskView(boolean need);

    void setOnlyLeftEdge(boolean onlyLeftEdge);

    void setDraggable(boolean draggable);
}
