/*
 * Sends image request reports as "img_news_app_quality", adding the request URI to the base
 * fields. Records without a throwable are sampled rather than gated on enabled.
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.performance.ReportData;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.utils.ReportSampler;
import com.tencent.renews.network.utils.UrlEncoder;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class ImageReporter extends BaseReporter {
    public ImageReporter(boolean enable) {
        super(enable);
        reportName = "img_news_app_quality";
    }

    @Override
    protected void fillProperties(ReportData reportData, PropertiesSafeWrapper prop) {
        super.fillProperties(reportData, prop);
        // The message holds the request URI; it is added after the base fields, so it overwrites
        // nothing they set.
        prop.put("uri", reportData.getMessage());
    }

    @Override
    protected ReportStatus checkStatus(ReportData rpt) {
        ReportStatus status = super.checkStatus(rpt);
        if (status == ReportStatus.UNSPECIFIC) {
            long totalTime = rpt.getSendTime() - rpt.getCreateTime();
            // The enabled flag is not checked here. A record needs an unencoded URI, a positive
            // lifetime and a hit from ReportSampler.
            if (!UrlEncoder.isEncoded(rpt.getMessage()) && totalTime > 0 && ReportSampler.isSampled()) {
                status = ReportStatus.AGREE;
            } else {
                status = ReportStatus.FORBID;
            }
        }
        return status;
    }
}
