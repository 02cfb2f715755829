package com.tencent.thinker.framework.base.account.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent on the event bus when the account changes; mEventType tells what happened (1 login,
 * 3 logout, 5 login cancelled, ...).
 */
public class AccountEvent extends BaseEvent {

    /**
     * The login type the event is about (-1 none).
     */
    public final int loginType;

    /**
     * The event type under the names some callers read; the same value as mEventType.
     */
    public final int eventCode;
    public final int type;

    public AccountEvent(Class<?> eventClass, int loginType, int eventType) {
        super(eventClass);
        this.loginType = loginType;
        this.mEventType = eventType;
        this.eventCode = eventType;
        this.type = eventType;
    }
}
