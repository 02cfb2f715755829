package com.tencent.reading.rss.channels.source;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 列表控制器的配置：它对应的频道。
 */
public interface ChannelListConfig {

    Channel getChannel();
}
