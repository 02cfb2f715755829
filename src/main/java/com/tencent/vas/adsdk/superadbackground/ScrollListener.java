package com.tencent.vas.adsdk.superadbackground;

import android.widget.AbsListView;

/**
 * Scrolling of the list an ad card sits in, as the host list passes it on.
 */
public interface ScrollListener {

    void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView listView, int scrollState);
}
