package com.tencent.reading.rss.channels.info;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 列表页要知道的频道信息。
 */
public interface ChannelInfo {

    Channel getChannel();

    /**
     * 请求和缓存用的频道 key
     */
    String getChannelKey();

    /**
     * 打开详情时带上的来源类型
     */
    String getChannelType();
}
