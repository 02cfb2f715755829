/*
 * Event bus message naming the tab id that YoungListActivityPresenter passes to its view's
 * setCurrentTab.
 */
package com.tencent.reading.rss.special.younglist.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class YoungListTabEvent extends BaseEvent {

    public String tabId;

    public YoungListTabEvent(Class<?> sender, String tabId) {
        super(sender);
        this.tabId = tabId;
    }
}
