package com.tencent.reading.rss.channels.context;

import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 分类（cy）频道的列表配置。
 */
public interface CategoryChannelContext extends ChannelSource {
}
