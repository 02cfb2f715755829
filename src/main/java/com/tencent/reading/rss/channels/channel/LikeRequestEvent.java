package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 要求把条目的点赞状态同步出去（详情页点了赞）。
 */
public class LikeRequestEvent extends BaseEvent {

    public String itemId;
    public int likeCount;
    public boolean liked;

    public LikeRequestEvent(Class<?> eventClass) {
        super(eventClass);
    }
}
