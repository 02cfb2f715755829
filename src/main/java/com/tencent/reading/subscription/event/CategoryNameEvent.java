/*
 * Event pairing a RssMediaCategory with a name string and the sender class; both are stored as
 * given, with no validation.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 某个分类及其名称的事件
 */
public class CategoryNameEvent extends BaseEvent {
    public RssMediaCategory category;
    public String name;

    public CategoryNameEvent(Class<?> eventClass, RssMediaCategory category, String name) {
        super(eventClass);
        this.category = category;
        this.name = name;
    }
}
