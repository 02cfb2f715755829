package com.tencent.reading.system.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent when the network layer has set up its account and token state; -1 marks a value that is
 * not known.
 */
public class NetInitEvent extends BaseEvent {
    public final int accountType;
    public final int tokenType;
    public final int defaultTokenType;
    public final int delayInterval;

    public NetInitEvent(Class<?> eventClass, int accountType, int tokenType, int defaultTokenType, int delayInterval) {
        super(eventClass);
        this.accountType = accountType;
        this.tokenType = tokenType;
        this.defaultTokenType = defaultTokenType;
        this.delayInterval = delayInterval;
    }
}
