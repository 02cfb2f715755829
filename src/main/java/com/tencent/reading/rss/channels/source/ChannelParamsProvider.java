package com.tencent.reading.rss.channels.source;

/**
 * 能给出请求参数体的配置。
 */
public interface ChannelParamsProvider {

    ChannelParams buildParams();
}
