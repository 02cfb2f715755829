package com.tencent.reading.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Which channels' lists in memory are stale and must be read again from their cache, and which
 * have fresh data loaded.
 */
public class ChannelDataCache {
    private static final ChannelDataCache INSTANCE = new ChannelDataCache();
    private final Map<String, Boolean> loaded = new HashMap<String, Boolean>();

    public static ChannelDataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void invalidate(String channelId) {
        loaded.remove(channelId);
    }

    public synchronized void markChannel(String channelId, boolean hasData) {
        if (channelId != null) {
            loaded.put(channelId, hasData);
        }
    }
}
