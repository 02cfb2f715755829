package com.tencent.reading.rss.channels.source;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 数据源<br/>
 * 1. 关联Channel<br/>
 * 2. 通过getSourceKey获取请求数据时对应的key<br/>
 */
public interface ChannelSource extends ChannelListContext {

    /**
     * @return 本数据源对应的频道
     */
    @Override
    Channel getChannel();

    /**
     * @return 请求数据时对应的key
     */
    String getSourceKey();
}
