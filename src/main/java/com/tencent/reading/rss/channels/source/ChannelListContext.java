package com.tencent.reading.rss.channels.source;

/**
 * 频道列表用的配置。
 */
public interface ChannelListContext extends ChannelConfig {
}
