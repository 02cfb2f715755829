package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Carries its text in the inherited mMsg field.
 */
public class NavigateMessageEvent extends BaseEvent {

    public NavigateMessageEvent(String msg) {
        this.mMsg = msg;
    }

}
