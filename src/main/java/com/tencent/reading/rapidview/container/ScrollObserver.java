package com.tencent.reading.rapidview.container;

import android.view.View;

/**
 * Scroll events of a list, as a scroll host passes them on.
 */
public interface ScrollObserver {

    void onScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(View view, int scrollState);
}
