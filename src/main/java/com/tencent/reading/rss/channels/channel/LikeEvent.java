package com.tencent.reading.rss.channels.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 条目 id 的点赞状态，转给 viola 页面。
 */
public class LikeEvent extends BaseEvent {

    public String id;
    public boolean isLike;
    public long likeNum;
}
