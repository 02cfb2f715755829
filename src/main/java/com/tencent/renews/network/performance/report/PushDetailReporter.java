/*
 * Sends the same events with the same send rules as NewsDetailReporter, through the inherited
 * report name and checkStatus, so push records differ only by the extra field.
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.performance.ReportData;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * push详情上报，附带pushMark标记
 */
public class PushDetailReporter extends NewsDetailReporter{

    public PushDetailReporter(boolean enable) {
        super(enable);
    }

    @Override
    protected void fillProperties(ReportData reportData, PropertiesSafeWrapper prop) {
        super.fillProperties(reportData, prop);
        prop.put("pushMark", 1);
    }
}
