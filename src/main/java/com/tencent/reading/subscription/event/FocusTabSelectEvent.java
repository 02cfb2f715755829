package com.tencent.reading.subscription.event;

/**
 * Asks the home page to switch to its follow channel.
 */
public class FocusTabSelectEvent {
}
