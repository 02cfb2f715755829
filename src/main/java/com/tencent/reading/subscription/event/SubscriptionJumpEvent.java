package com.tencent.reading.subscription.event;

/**
 * Asks the home screen to open the follow tab on its recommendations.
 */
public class SubscriptionJumpEvent {
}
