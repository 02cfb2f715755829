package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道数据刷新了，频道编辑页要重新读。
 */
public class ChannelsRefreshEvent extends BaseEvent {
}
