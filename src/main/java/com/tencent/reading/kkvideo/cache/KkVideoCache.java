package com.tencent.reading.kkvideo.cache;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.DataSupplier.cache.ChannelDataCache;
import com.tencent.reading.rss.channels.channel.Channel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of the video tab channel: the last list saved for each channel id, with the video entities
 * of its items and the change info that came with it.
 */
public class KkVideoCache extends ChannelDataCache {

    private static final ConcurrentHashMap<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private final String channelId;

    private static final class Entry {
        final List<Item> items;
        final int env;
        final HashMap<String, VideosEntity> vidMap;
        final RssChangeInfo changeInfo;

        Entry(List<Item> items, int env, HashMap<String, VideosEntity> vidMap, RssChangeInfo changeInfo) {
            this.items = items;
            this.env = env;
            this.vidMap = vidMap;
            this.changeInfo = changeInfo;
        }
    }

    public KkVideoCache(String channelKey, Channel channel, String channelId) {
        super(channelKey, channel, channelId);
        this.channelId = channelId;
    }

    /** Replaces what is kept for channelId (or this cache's channel when null). */
    public void saveItems(Item[] items, int env, String channelId, HashMap<String, VideosEntity> vidMap, RssChangeInfo rssChangeInfo) {
        String key = channelId != null ? channelId : this.channelId;
        if (key == null || items == null) {
            return;
        }
        HashMap<String, VideosEntity> vids = vidMap != null ? new HashMap<>(vidMap) : new HashMap<String, VideosEntity>();
        ENTRIES.put(key, new Entry(Arrays.asList(items.clone()), env, vids, rssChangeInfo));
    }
}
