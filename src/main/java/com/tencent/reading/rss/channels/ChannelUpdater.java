package com.tencent.reading.rss.channels;

import com.tencent.reading.cache.StickyItemEntry;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.support.ChannelItemCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道拉到新数据后，把被用户置顶着的同一篇文章换成新拉到的那份。
 */
public class ChannelUpdater {

    public static void updateCache(ArrayList<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<StickyItemEntry> entries = ChannelItemCache.getInstance().getStoredEntries();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        Map<String, Item> fresh = new HashMap<>();
        for (Item item : items) {
            if (item != null && item.getId() != null) {
                fresh.put(item.getId(), item);
            }
        }
        for (StickyItemEntry entry : entries) {
            Item item = entry != null ? fresh.get(entry.itemId) : null;
            if (item != null) {
                ChannelItemCache.getInstance().replaceItem(entry.itemId, entry.channelId, item);
            }
        }
    }
}
