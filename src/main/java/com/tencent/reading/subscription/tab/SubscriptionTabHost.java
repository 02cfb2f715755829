package com.tencent.reading.subscription.tab;

/**
 * An activity that hosts the subscription channel; it is the SubscriptionTabView that refreshes
 * on subscription changes.
 */
public interface SubscriptionTabHost extends SubscriptionTabView {
}
