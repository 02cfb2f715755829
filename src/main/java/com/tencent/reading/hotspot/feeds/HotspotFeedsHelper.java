package com.tencent.reading.hotspot.feeds;

import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.model.pojo.Item;

/**
 * Exposure report values of hot spot feed items; the same values FeedsUtils gives, under the
 * names the channel exposure reporter uses.
 */
public class HotspotFeedsHelper {

    /**
     * The report area the item is exposed in, or "" when it has none.
     */
    public static String getExposeTag(Item item) {
        return FeedsUtils.getFeedType(item);
    }

    public static String getExtraValue(Item item, String key, String defaultValue) {
        return FeedsUtils.getParam(item, key, defaultValue);
    }

    public static String getStyle(Item item) {
        return HotspotFeedUtils.getStyle(item);
    }

    public static void addExtraInfo(AreaElementReport report, Item item) {
        FeedsUtils.attachExtra(report, item);
    }
}
