package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道列表拉取结束：code 为 0 表示成功，hasNewChannel 表示下发了新频道。
 */
public class ChannelListLoadEvent extends BaseEvent {

    public int code;
    public boolean hasNewChannel;

    public ChannelListLoadEvent(int code, boolean hasNewChannel) {
        this.code = code;
        this.hasNewChannel = hasNewChannel;
    }
}
