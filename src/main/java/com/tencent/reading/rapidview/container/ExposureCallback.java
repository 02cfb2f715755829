package com.tencent.reading.rapidview.container;

import android.view.View;

/**
 * Scroll events of an ExposureListView: the visible range after each scroll, and state changes.
 */
public interface ExposureCallback {

    void onExposed(View listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(View listView, int scrollState);
}
