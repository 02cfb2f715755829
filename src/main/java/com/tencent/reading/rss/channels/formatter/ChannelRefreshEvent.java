package com.tencent.reading.rss.channels.formatter;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Posted on the RxBus when a channel list is refreshed: whether the user asked for it, the
 * channel and what triggered it.
 */
public class ChannelRefreshEvent {

    public final boolean userClick;
    public final Channel channel;
    public final String triggerType;

    public ChannelRefreshEvent(boolean userClick, Channel channel, String triggerType) {
        this.userClick = userClick;
        this.channel = channel;
        this.triggerType = triggerType;
    }
}
