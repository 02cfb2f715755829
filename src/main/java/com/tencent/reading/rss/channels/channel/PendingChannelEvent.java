package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 等首页就绪后要切到的频道。
 */
public class PendingChannelEvent extends BaseEvent {

    private final String channelId;

    public PendingChannelEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
