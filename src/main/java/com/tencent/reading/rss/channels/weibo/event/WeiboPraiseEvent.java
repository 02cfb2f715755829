package com.tencent.reading.rss.channels.weibo.event;

import android.view.View;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道 serverId 的列表上点了赞，anchorView 是播放点赞动画的位置。
 */
public class WeiboPraiseEvent extends BaseEvent {

    public String serverId;
    public View anchorView;

    public WeiboPraiseEvent(Class<?> eventClass, String serverId, View anchorView) {
        super(eventClass);
        this.serverId = serverId;
        this.anchorView = anchorView;
    }
}
