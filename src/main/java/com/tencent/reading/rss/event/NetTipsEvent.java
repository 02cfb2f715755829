package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 网络提示条：mEventType 为 1 时显示。
 */
public class NetTipsEvent extends BaseEvent {

    public NetTipsEvent(int type) {
        this.mEventType = type;
    }
}
