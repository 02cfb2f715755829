package com.tencent.reading.cache;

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

    /** Deletes every subscription channel's cache. */
    public void clearCache() {
        FileUtils.delete(new File(AppDirs.rssDir), true);
    }
}
