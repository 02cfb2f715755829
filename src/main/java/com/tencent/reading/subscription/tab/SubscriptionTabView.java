package com.tencent.reading.subscription.tab;

import com.tencent.reading.rss.channels.controller.ChannelController;

/**
 * A screen that shows the subscription channel: it is told to refresh when the followed media or
 * topics change, and gives the channel controller whose state decides whether a refresh waits.
 */
public interface SubscriptionTabView {

    /**
     * @param stateChanged whether the subscriptions turned from empty to non-empty or back since
     *                     the last refresh
     */
    void refreshData(boolean stateChanged);

    ChannelController getController();
}
