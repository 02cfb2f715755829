package com.tencent.reading.ui;

public interface DataLoadContract {

    /**
     * Told when the page's data has been loaded.
     */
    interface DataCallback {
        void onDataReady();
    }
}
