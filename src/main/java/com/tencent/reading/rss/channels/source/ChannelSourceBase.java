package com.tencent.reading.rss.channels.source;

import android.content.Context;

/**
 * ChannelConfig 的公共部分：id、Context 和缓存 key（父 key 加 id）。
 */
public abstract class ChannelSourceBase implements ChannelConfig {

    private final Context context;
    private final String id;
    private final String parentCacheKey;

    public ChannelSourceBase(Context context, String id, String parentCacheKey) {
        this.context = context;
        this.id = id;
        this.parentCacheKey = parentCacheKey;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return getChannel() != null ? getChannel().getChannelName() : id;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public ChannelSource getFallback() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return parentCacheKey == null || parentCacheKey.length() == 0 ? id : parentCacheKey + "_" + id;
    }
}
