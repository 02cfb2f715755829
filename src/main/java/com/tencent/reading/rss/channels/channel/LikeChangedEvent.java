package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 条目的点赞状态或点赞数变了。mEventType 为 2 时只变状态，不变点赞数。
 */
public class LikeChangedEvent extends BaseEvent {

    public String itemId;
    public int likeCount;
    public boolean liked;

    public LikeChangedEvent(Class<?> eventClass) {
        super(eventClass);
    }
}
