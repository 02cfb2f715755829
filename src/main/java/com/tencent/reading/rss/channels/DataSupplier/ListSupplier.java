package com.tencent.reading.rss.channels.DataSupplier;

/**
 * 频道列表的数据 Supplier，可以按标签（source/id）切换要拉的数据。
 */
public interface ListSupplier<T> extends ChannelSource<T> {

    void setChannelData(String source, String id);
}
