package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Carries the type of the tab just switched to in mMsg.
 */
public class NavigateMessageEvent extends BaseEvent {

    public String mMsg;

    public NavigateMessageEvent(String msg) {
        this.mMsg = msg;
    }

}
