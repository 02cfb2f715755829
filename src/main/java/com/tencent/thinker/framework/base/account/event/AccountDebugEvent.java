package com.tencent.thinker.framework.base.account.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Debug builds send this when login cookies were built, for the debug panel.
 */
public class AccountDebugEvent extends BaseEvent {

    public static final String EVENT_NAME = "account_cookie_created";

    public final String name;

    public AccountDebugEvent(Class<?> eventClass, String name) {
        super(eventClass);
        this.name = name;
    }
}
