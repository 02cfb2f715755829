package com.tencent.reading.event.newsdetail;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the list has scrolled past the super-stick item.
 */
public class OverSuperStickEvent extends BaseEvent {
}
