package com.tencent.reading.rss.special3.audio;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 专题音频浮层的状态事件，mEventType 为 0 表示关闭浮层。
 */
public class ZtAudioEvent extends BaseEvent {

    public ZtAudioEvent(int type) {
        this.mEventType = type;
    }
}
