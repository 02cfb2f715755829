package com.tencent.reading.webview.selection;

/**
 * Told when a drag starts, moves and ends.
 */
public interface DragListener {

    void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction);

    void onDragMove();

    void onDragEnd();
}
