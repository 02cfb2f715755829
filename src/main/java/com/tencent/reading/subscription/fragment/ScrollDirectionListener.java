package com.tencent.reading.subscription.fragment;

import android.widget.AbsListView;

/**
 * Tells from successive onScroll calls whether a list moves down (its first visible row grows) or
 * up (the first visible row shrinks). Calls where the first visible row stays the same report
 * nothing.
 */
abstract class ScrollDirectionListener {

    private AbsListView listView;
    private int lastFirstVisibleItem = -1;

    /**
     * Starts over from the given list: the next onScroll only records the position.
     */
    void attachTo(AbsListView listView) {
        this.listView = listView;
        this.lastFirstVisibleItem = listView != null ? listView.getFirstVisiblePosition() : -1;
    }

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView != null && view != listView) {
            return;
        }
        if (lastFirstVisibleItem < 0) {
            lastFirstVisibleItem = firstVisibleItem;
            return;
        }
        if (firstVisibleItem > lastFirstVisibleItem) {
            onScrollDown(view, firstVisibleItem, visibleItemCount, totalItemCount);
        } else if (firstVisibleItem < lastFirstVisibleItem) {
            onScrollUp(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    abstract void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    abstract void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
