/*
 * Event carrying one RssMediaCategory and the sender class passed to BaseEvent; the category is
 * not checked for null.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 某一个分类的事件
 */
public class CategoryEvent extends BaseEvent {

    public RssMediaCategory category;

    public CategoryEvent(Class<?> eventClass, RssMediaCategory category) {
        super(eventClass);
        this.category = category;
    }
}
