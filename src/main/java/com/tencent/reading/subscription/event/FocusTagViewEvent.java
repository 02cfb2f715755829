/*
 * Pairs a FocusTag with the SubscribeImageView tapped for it, plus the sender class;
 * FocusTagSubscribePresenter rejects events missing the tag or the view.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 关注标签的视图事件
 */
public class FocusTagViewEvent extends BaseEvent {

    public FocusTag tag;
    public SubscribeImageView view;


    public FocusTagViewEvent(Class<?> eventClass, FocusTag tag, SubscribeImageView view) {
        super(eventClass);
        this.tag = tag;
        this.view = view;
    }
}
