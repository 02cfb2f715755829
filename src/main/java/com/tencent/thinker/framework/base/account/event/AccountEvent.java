package com.tencent.thinker.framework.base.account.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent on the event bus when the account changes; mEventType tells what happened (1 login,
 * 3 logout, 5 login cancelled, ...), loginSource where the login came from (-1 none).
 */
public class AccountEvent extends BaseEvent {

    public int loginSource;

    public AccountEvent(Class<?> eventClass, int loginSource, int eventType) {
        super(eventClass);
        this.loginSource = loginSource;
        this.mEventType = eventType;
    }
}
