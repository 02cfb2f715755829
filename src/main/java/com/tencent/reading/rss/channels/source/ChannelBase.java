package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 不在频道条上的列表（媒体页、个人页等）的配置。id 同时是频道的服务端 id。
 */
public abstract class ChannelBase extends ChannelSourceBase implements ChannelContext {

    protected String canonicalName;
    private final String name;
    private Channel channel;

    public ChannelBase(Context context, String id, String name) {
        super(context, id, "");
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Channel getChannel() {
        if (channel == null) {
            channel = new Channel();
            channel.setServerId(getId());
            channel.setChannelName(name);
        }
        return channel;
    }

    @Override
    public ChannelParams getParams() {
        return this instanceof ChannelParamsProvider ? ((ChannelParamsProvider) this).buildParams() : null;
    }

    @Override
    public ChannelSource getSource() {
        return new ChannelListSource(getContext(), getChannel(), name);
    }
}
