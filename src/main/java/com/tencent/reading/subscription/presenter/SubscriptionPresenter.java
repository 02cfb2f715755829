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
