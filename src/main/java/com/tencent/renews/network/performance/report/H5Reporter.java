/*
 * Sends H5 page reports as "news_app_h5_quality". Error summaries with a throwable pass through
 * the base rule, while timing records must pass the stricter checks below.
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.utils.UrlEncoder;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class H5Reporter extends BaseReporter {

    public H5Reporter(boolean enable) {
        super(enable);
        reportName = "news_app_h5_quality";
    }

    @Override
    protected ReportStatus checkStatus(ReportData rpt) {
        ReportStatus status = super.checkStatus(rpt);

        // Without a throwable, a record is sent only if the reporter is enabled, all five H5
        // stamps are positive, the URL is not encoded and transfer is under 20 s. A page without
        // TLS has a secure-connect time of 0, so it is forbidden; a transfer of 25000 ms is
        // forbidden too.
        if (status == ReportStatus.UNSPECIFIC) {
            OkPerformance performanceData = rpt.getPerformanceData();

            if (performanceData == null) {
                status = ReportStatus.FORBID;
            } else {
                if (enabled
                        && performanceData.getDnsEndTime() > 0
                        && performanceData.getConnectEndTime() > 0
                        && performanceData.getSecureConnectEndTime() > 0
                        && performanceData.getResponseBodyEndTime() > 0
                        && performanceData.getResponseHeadersStartTime() > 0
                        && !UrlEncoder.isEncoded(rpt.getMessage())
                        && performanceData.getResponseBodyEndTime() - performanceData.getResponseBodyStartTime() < 20 * 1000) {
                    status = ReportStatus.AGREE;
                } else {
                    status = ReportStatus.FORBID;
                }
            }
        }
        return status;
    }
}
