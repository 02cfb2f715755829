package com.tencent.thinker.framework.core.video.helper;

import com.tencent.reading.model.pojo.Item;

/**
 * Tells a video item from other items.
 */
public class VideoTypeUtils {

    public static boolean isVideo(Item item) {
        return VideoItemHelper.isVideoItem(item);
    }
}
