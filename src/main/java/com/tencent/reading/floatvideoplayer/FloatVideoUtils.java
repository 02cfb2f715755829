package com.tencent.reading.floatvideoplayer;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Helpers of the floating video player.
 */
public final class FloatVideoUtils {

    private FloatVideoUtils() {
    }

    /** A portrait video is one marked vertical, or whose width is less than its height. */
    public static boolean isPortrait(Item item) {
        return VideoItemHelper.isVerticalVideo(item);
    }
}
