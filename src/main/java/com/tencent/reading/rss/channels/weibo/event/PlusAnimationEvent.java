package com.tencent.reading.rss.channels.weibo.event;

import android.view.View;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 在频道 channelId 的 view 上播放“+1”动画。
 */
public class PlusAnimationEvent extends BaseEvent {

    public String channelId;
    public View view;

    public PlusAnimationEvent(Class<?> eventClass, String channelId, View view) {
        super(eventClass);
        this.channelId = channelId;
        this.view = view;
    }
}
