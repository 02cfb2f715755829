package com.tencent.reading.webview.selection;

/**
 * A view whose children can be dragged.
 */
public interface DragSource {

    /** False keeps drags from starting here. */
    boolean allowDrag();

    void setDragController(DragController dragger);
}
