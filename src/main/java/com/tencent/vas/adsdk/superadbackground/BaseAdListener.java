package com.tencent.vas.adsdk.superadbackground;

import android.view.View;

/**
 * The host list of an ad card: the list view, and its scroll events for the card's listener.
 */
public interface BaseAdListener {

    View getListView();

    void subscribeScroll(ScrollListener scrollListener);

    void unsubscribeScroll(ScrollListener scrollListener);

    /** The list view, under the name the background card reads it by. */
    default View getContainerView() {
        return getListView();
    }

    default void addScrollListener(ScrollListener scrollListener) {
        subscribeScroll(scrollListener);
    }

    default void removeScrollListener(ScrollListener scrollListener) {
        unsubscribeScroll(scrollListener);
    }
}
