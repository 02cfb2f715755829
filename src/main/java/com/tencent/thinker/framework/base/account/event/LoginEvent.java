package com.tencent.thinker.framework.base.account.event;

/**
 * An {@link AccountEvent} of a login flow, observed on its own type.
 */
public class LoginEvent extends AccountEvent {

    public LoginEvent(Class<?> eventClass, int loginSource, int eventType) {
        super(eventClass, loginSource, eventType);
    }
}
