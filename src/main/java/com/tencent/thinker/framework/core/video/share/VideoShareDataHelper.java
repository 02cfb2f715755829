package com.tencent.thinker.framework.core.video.share;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * What a video share is made from: the item's vid.
 */
public class VideoShareDataHelper {

    public static String createShareData(Item item) {
        return VideoItemHelper.getVid(item);
    }
}
