package com.tencent.thinker.framework.base.share.model;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent when a share ends: where it went (shareTo) and how it ended (mEventType: 1 success,
 * 3 cancelled, other values failure), with the shared item.
 */
public class ShareEvent extends BaseEvent {

    public int shareTo;

    /**
     * The page the share was started from.
     */
    public String from;

    public Item item;

    public ShareEvent(Class<?> eventClass, int shareTo, int eventType, Item item) {
        super(eventClass);
        this.shareTo = shareTo;
        this.mEventType = eventType;
        this.item = item;
    }
}
