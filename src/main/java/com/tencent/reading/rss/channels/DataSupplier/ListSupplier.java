package com.tencent.reading.rss.channels.DataSupplier;

/**
 * 频道列表的数据 Supplier，可以按标签（source/id）切换要拉的数据。
 */
public interface ListSupplier<T> extends ChannelSource<T> {

    void setChannelData(String source, String id);

    /**
     * 把当前数据存到缓存 key 下；isMemoryCache 为 true 时只存内存。
     */
    void saveCache(String key, boolean isMemoryCache);

    /**
     * 这个 Supplier 能不能提供该类型的条目。
     */
    boolean isSupportedType(int type);
}
