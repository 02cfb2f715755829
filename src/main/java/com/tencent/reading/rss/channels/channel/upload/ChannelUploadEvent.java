package com.tencent.reading.rss.channels.channel.upload;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 用户改了频道（增、删、移动），要把频道列表上报。opera 是操作类型。
 */
public class ChannelUploadEvent extends BaseEvent {

    public int opera;

    public ChannelUploadEvent(Class<?> eventClass, int opera) {
        super(eventClass);
        this.opera = opera;
        this.mEventType = opera;
    }
}
