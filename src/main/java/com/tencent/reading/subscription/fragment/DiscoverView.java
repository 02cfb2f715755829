package com.tencent.reading.subscription.fragment;

/**
 * A page of the follow tab that the tab can refresh; referer says what asked for it.
 */
public interface DiscoverView {

    void onManualRefresh(String referer);
}
