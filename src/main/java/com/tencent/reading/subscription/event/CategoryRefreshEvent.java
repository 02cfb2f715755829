/*
 * Carries one RssMediaCategory and the sender class, in the same shape as CategoryEvent but as a
 * distinct type, so subscribers can tell the two apart by class.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 刷新某一个分类的事件
 */
public class CategoryRefreshEvent extends BaseEvent {

    public RssMediaCategory category;

    public CategoryRefreshEvent(Class<?> eventClass, RssMediaCategory category) {
        super(eventClass);
        this.category = category;
    }
}
