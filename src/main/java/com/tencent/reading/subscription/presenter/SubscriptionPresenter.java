package com.tencent.reading.subscription.presenter;

import java.util.List;

/**
 * A paged list presenter of the subscription pages, driven by its fragment's lifecycle.
 */
public interface SubscriptionPresenter<V extends BaseView> {

    /** Loads the first page again; from names the trigger, such as "refresh_init". */
    void refresh(String from);

    /** Loads the next page. */
    void loadMore(String from);

    /**
     * Reloads from the top with the server (a pull at the list head). A presenter without such a
     * refresh does nothing.
     */
    default void refreshTop(String from) {
    }

    /**
     * Loads the page after the current one. A presenter without paging does nothing.
     */
    default void loadNext(String from) {
    }

    /**
     * Loads the list of tags (categories) shown above the items. A presenter without tags does
     * nothing.
     */
    default void loadTagList(String type) {
    }

    /**
     * Refreshes without the network check and without showing a load state. A presenter without
     * such a refresh does nothing.
     */
    default void refreshSilently(String cacheKey) {
    }

    /**
     * Loads the items newer than those shown. A presenter without it does nothing.
     */
    default void loadLatest(String from) {
    }

    /**
     * Loads the first page from the given address. A presenter without it does nothing.
     */
    default void loadFirstPage(String pageUrl) {
    }

    /**
     * Told when a load starts; from names the trigger. A presenter that does not track it does
     * nothing.
     */
    default void onRequestStart(String from) {
    }

    boolean isHasMore();

    /** The items loaded so far, in list order. */
    List getItems();

    V getView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    /** Stops all loading; the presenter is not used afterwards. */
    void destroy();
}
