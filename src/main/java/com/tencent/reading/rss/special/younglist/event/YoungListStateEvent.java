/*
 * Event bus message with a state code and a tab id; the constructor also copies the state into the
 * base event type field.
 */
package com.tencent.reading.rss.special.younglist.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class YoungListStateEvent extends BaseEvent {

    public int state;

    public String tabId;

    public YoungListStateEvent(Class<?> sender, int state, String tabId) {
        super(sender);
        this.state = state;
        this.mEventType = state;
        this.tabId = tabId;
    }
}
