package com.tencent.reading.webview.selection;

import android.view.View;

/**
 * A view that dragged views are moved within.
 */
public interface DropTarget {

    /**
     * Moves the dragged view so its top-left is at (x, y) in this target's content.
     */
    void onDragOver(View dragView, int x, int y);
}
