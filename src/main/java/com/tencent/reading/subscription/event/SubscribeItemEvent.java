/*
 * Carries an Item with a subscribed flag and the sender class; neither value is checked here.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 订阅事件
 */
public class SubscribeItemEvent extends BaseEvent {
    public Item item;
    public boolean subscribed;

    public SubscribeItemEvent(Class<?> eventClass, Item item, boolean subscribed) {
        super(eventClass);
        this.item = item;
        this.subscribed = subscribed;
    }
}
