package com.tencent.reading.rss.special2.presenter;

import com.tencent.reading.subscription.exposure.ExposureReporterBase;

/**
 * The data side of the special list: tells the given callback of each item clicked.
 */
public interface SpecialDataProvider {

    void setItemClickCallback(ExposureReporterBase.ItemClickCallback itemClickCallback);
}
