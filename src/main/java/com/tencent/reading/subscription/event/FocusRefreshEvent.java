package com.tencent.reading.subscription.event;

/**
 * Asks the home page to refresh its follow channel.
 */
public class FocusRefreshEvent {
}
