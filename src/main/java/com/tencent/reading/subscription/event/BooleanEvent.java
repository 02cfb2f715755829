/*
 * Event carrying a single boolean flag along with the sender class handed to BaseEvent.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 boolean 事件
 */
public class BooleanEvent extends BaseEvent {
  public boolean flag;

  public BooleanEvent(Class<?> eventClass, boolean flag) {
    super(eventClass);
    this.flag = flag;
  }
}
