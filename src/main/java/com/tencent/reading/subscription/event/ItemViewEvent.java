/*
 * Pairs an Item with its subscribe button view and the sender class; ItemSubscribePresenter
 * rejects events missing either the item or the view.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 订阅的对象及其按钮视图
 */
public class ItemViewEvent  extends BaseEvent {

    public SubscribeImageView view;
    public Item item;

    public ItemViewEvent(Class<?> eventClass, Item item, SubscribeImageView view) {
        super(eventClass);
        this.item = item;
        this.view = view;
    }
}
