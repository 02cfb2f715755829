package com.tencent.reading.hotspot.feeds;

import com.tencent.reading.model.pojo.Item;

/**
 * Values of hot spot feed items for the click reports.
 */
public class HotspotFeedUtils {

    /**
     * The style the item is shown with, as the server set it in the item's extra info.
     */
    public static String getStyle(Item item) {
        return FeedsUtils.getParam(item, "style", "-1");
    }
}
