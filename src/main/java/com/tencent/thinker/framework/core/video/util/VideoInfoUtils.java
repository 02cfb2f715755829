package com.tencent.thinker.framework.core.video.util;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Short checks on an item's video.
 */
public class VideoInfoUtils {

    public static boolean isVertical(Item item) {
        return VideoItemHelper.isVerticalVideo(item);
    }

    /**
     * True when the item comes with a card of its own.
     */
    public static boolean isFeedCard(Item item) {
        return item != null && item.getCard() != null;
    }

    /**
     * The key the video's play parameters are kept under.
     */
    public static String getKey(Item item) {
        return VideoItemHelper.getVid(item);
    }
}
