package com.tencent.reading.rss.channels.custom;

import com.tencent.reading.utils.DisplayUtils;

/**
 * Sizes shared by the channel edit grids.
 */
public final class DimenConstants {

    /**
     * Gap between a grid cell's frame and the button inside it, in px.
     */
    public static final int GRID_SPACING = DisplayUtils.dp2px(2);

    private DimenConstants() {
    }
}
