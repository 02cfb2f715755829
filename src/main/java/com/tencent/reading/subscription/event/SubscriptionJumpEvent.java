package com.tencent.reading.subscription.event;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;

/**
 * Asks the home screen to open the follow tab on its recommendations. refElement and refArea
 * name the element and area the jump came from, for the page visit report; both may be null.
 */
public class SubscriptionJumpEvent {
    public ElementInfoWrapper refElement;
    public String refArea;

    public SubscriptionJumpEvent() {
    }

    public SubscriptionJumpEvent(ElementInfoWrapper refElement, String refArea) {
        this.refElement = refElement;
        this.refArea = refArea;
    }
}
