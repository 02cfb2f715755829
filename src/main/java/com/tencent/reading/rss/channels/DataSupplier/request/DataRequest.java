package com.tencent.reading.rss.channels.DataSupplier.request;

import com.tencent.reading.rss.channels.source.ChannelParams;

/**
 * 一次数据请求：频道的固定参数加上本次请求的参数。
 */
public class DataRequest {

    private ChannelParams channelParams;
    private ChannelRequestParam requestParam;

    public ChannelParams getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(ChannelParams channelParams) {
        this.channelParams = channelParams;
    }

    public ChannelRequestParam getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(ChannelRequestParam requestParam) {
        this.requestParam = requestParam;
    }
}
