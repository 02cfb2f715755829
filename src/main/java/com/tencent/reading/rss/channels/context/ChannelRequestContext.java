package com.tencent.reading.rss.channels.context;

import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 直接按频道请求接口的列表配置。
 */
public interface ChannelRequestContext extends ChannelSource {
}
