package com.tencent.reading.life.entity;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道列表变化时发送的事件
 */
public class ChannelUpdateEvent extends BaseEvent {
}
