package com.tencent.reading.rapidview.container;

import rx.Subscription;

/**
 * A list that reports its scrolling to exposure trackers. Unsubscribing stops the reports.
 */
public interface ExposureListView {

    Subscription subscribe(ExposureCallback exposureCallback);
}
