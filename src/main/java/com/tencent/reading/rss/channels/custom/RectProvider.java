package com.tencent.reading.rss.channels.custom;

import android.graphics.Rect;

/**
 * Screen rects a removed channel flies to when its grid cell is not shown.
 */
public interface RectProvider {

    /**
     * The rect of the channel type tab that is not selected.
     */
    Rect getRect();

    /**
     * The rect of the "more" text below the grids.
     */
    Rect getMoreTextRect();
}
