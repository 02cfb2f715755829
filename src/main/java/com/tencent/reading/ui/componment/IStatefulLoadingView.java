package com.tencent.reading.ui.componment;

import android.view.View;

/**
 * A view that shows one of the states of a page being loaded. Status codes: 0 content (nothing
 * shown), 1 empty, 2 error, 3 loading, 7 loading finished.
 */
public interface IStatefulLoadingView {
    int STATUS_NORMAL = 0;
    int STATUS_EMPTY = 1;
    int STATUS_ERROR = 2;
    int STATUS_LOADING = 3;
    int STATUS_LOADED = 7;

    void setStatus(int status);

    void setOnErrorLayoutClickListener(View.OnClickListener listener);

    void setNeedLoadingDelay(boolean needLoadingDelay);
}
