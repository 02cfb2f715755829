package com.tencent.reading.cache;

import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.cache.DefaultChannelDataSupplier;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * The subscription channels' caches on disk, by kind.
 */
public class RssChannelCacheProxy {
    private static final RssChannelCacheProxy INSTANCE = new RssChannelCacheProxy();

    /** The kinds of subscription channel caches. */
    public enum RssCacheType {
        RECOMMEND
    }

    public static RssChannelCacheProxy getInstance() {
        return INSTANCE;
    }

    /**
     * A list cache over the channel's ids and items on disk, for the list named key. Every kind
     * reads the same per-channel files.
     */
    public BaseChannelDataSupplier getCache(String channelId, Channel channel, RssCacheType type, String key) {
        return new DefaultChannelDataSupplier(channelId, channel, key);
    }

    /** Deletes every subscription channel's cache. */
    public void clearCache() {
        FileUtils.delete(new File(AppDirs.rssDir), true);
    }
}
