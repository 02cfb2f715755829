package com.tencent.reading.rapidview.container;

import android.widget.AbsListView;

/**
 * Scroll events of a ListView, as a scroll host passes them on.
 */
public interface ScrollObserver {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView view, int scrollState);
}
