package com.tencent.reading.subscription.data;

/**
 * A change of a subscription: its type and the subscribed target (a media, tag or question).
 */
public class SubscriptionChangeEvent {

    private final int type;
    private final Object target;

    public SubscriptionChangeEvent(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public Object getTarget() {
        return target;
    }
}
