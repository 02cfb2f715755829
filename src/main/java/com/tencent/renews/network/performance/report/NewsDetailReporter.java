/*
 * Sends news detail reports as "push_news_app_quality". It is also the parent of
 * PushDetailReporter, which inherits this name and rule.
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.performance.ReportData;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class NewsDetailReporter extends BaseReporter {

    public NewsDetailReporter(boolean enable) {
        super(enable);
        reportName = "push_news_app_quality";
    }

    @Override
    protected ReportStatus checkStatus(ReportData rpt) {
        ReportStatus status = super.checkStatus(rpt);
        if (status == ReportStatus.UNSPECIFIC) {
            // Without a throwable, the record is sent only when enabled and the send time is after
            // the creation time; equal stamps, 0 ms, are forbidden.
            long totalTime = rpt.getSendTime() - rpt.getCreateTime();
            if (totalTime > 0 && enabled) {
                status = ReportStatus.AGREE;
            } else {
                status = ReportStatus.FORBID;
            }
        }
        return status;
    }
}
