package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 条目的点赞数变了。
 */
public class LikeCountEvent extends BaseEvent {

    public String itemId;
    public int likeCount;

    public LikeCountEvent(Class<?> eventClass, String itemId, int likeCount) {
        super(eventClass);
        this.itemId = itemId;
        this.likeCount = likeCount;
    }
}
