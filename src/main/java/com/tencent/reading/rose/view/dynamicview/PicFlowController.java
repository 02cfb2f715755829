package com.tencent.reading.rose.view.dynamicview;

import android.graphics.Canvas;

/**
 * Animates the pictures of a {@link PicFlowView}.
 */
public interface PicFlowController {

    void addItem(PicFlowItem item);

    /** Advances every item one tick and schedules the next tick. */
    void update();

    void resume();

    void pause();

    void draw(Canvas canvas);
}
