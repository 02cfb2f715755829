package com.tencent.reading.rss.channels.source;

/**
 * 带请求参数的列表配置，媒体页、个人页等非频道条上的列表用它。
 */
public interface ChannelContext extends ChannelConfig {

    /**
     * 请求接口时附加的参数体，没有时为 null
     */
    ChannelParams getParams();

    default ChannelParams getChannelParams() {
        return getParams();
    }

    /**
     * 以本配置为数据源的 ChannelSource
     */
    ChannelSource getSource();

    default ChannelSource getChannelSource() {
        return getSource();
    }

    default ChannelSource getChannelInfo() {
        return getSource();
    }
}
