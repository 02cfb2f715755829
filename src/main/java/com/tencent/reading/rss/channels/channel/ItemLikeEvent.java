package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 条目在表态区被点赞或取消点赞。
 */
public class ItemLikeEvent extends BaseEvent {

    public String itemId;
    public long likeCount;
    public boolean liked;

    public ItemLikeEvent(Class<?> eventClass) {
        super(eventClass);
    }
}
