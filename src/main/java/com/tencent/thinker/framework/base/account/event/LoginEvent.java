package com.tencent.thinker.framework.base.account.event;

/**
 * An {@link AccountEvent} of a login flow, observed on its own type.
 */
public class LoginEvent extends AccountEvent {

    /**
     * Where the login was started from.
     */
    public final int loginSource;

    public LoginEvent(Class<?> eventClass, int loginSource, int eventType) {
        super(eventClass, -1, eventType);
        this.loginSource = loginSource;
    }
}
