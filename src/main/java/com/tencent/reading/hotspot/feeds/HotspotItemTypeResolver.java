package com.tencent.reading.hotspot.feeds;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;

/**
 * Registers the hotspot card types with the channel list: the same answer as
 * {@link HotSpotTypeResolver}, through the ItemTypeResolver interface the list uses.
 */
public final class HotspotItemTypeResolver implements ItemTypeResolver {

    private static final HotspotItemTypeResolver INSTANCE = new HotspotItemTypeResolver();

    private HotspotItemTypeResolver() {
    }

    public static HotspotItemTypeResolver getInstance() {
        return INSTANCE;
    }

    /** The hotspot card type, or -1 when item is not a hotspot ("29") item. */
    @Override
    public int resolveItemType(Item item) {
        return HotSpotTypeResolver.getInstance().resolveType(item);
    }
}
