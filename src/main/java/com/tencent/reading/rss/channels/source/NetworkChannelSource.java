package com.tencent.reading.rss.channels.source;

/**
 * 数据直接来自网络接口的频道配置。
 */
public interface NetworkChannelSource extends ChannelSource {

    /**
     * 交给列表 formatter 的频道数据源
     */
    ChannelSource getChannelData();
}
