package com.tencent.reading.subscription.presenter;

import java.util.List;

/**
 * A list page driven by a presenter P: it takes the loaded rows and the outcome of each load.
 */
public interface BaseView<P> {

    void onDataReceived(List data);

    /**
     * @param loadType what kind of load finished (first load, refresh, more)
     */
    void onLoadComplete(int loadType, ApiErrorCode code);
}
