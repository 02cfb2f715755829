package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 微博详情页上点赞数变了，列表据此更新。
 */
public class WeiboDetailEvent extends BaseEvent {

    public String itemId;
    public int likeCount;

    public WeiboDetailEvent(Class<?> eventClass, String itemId, int likeCount) {
        super(eventClass);
        this.itemId = itemId;
        this.likeCount = likeCount;
    }
}
