/*
 * Sends timeline request reports under the same rule as NewsDetailReporter. report() is overridden
 * to choose the event name from the built properties: slow records go to a backup event instead of
 * "cgi_news_app_quality".
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.utils.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class TimelineReporter extends BaseReporter {
    public TimelineReporter(boolean enable) {
        super(enable);
        reportName = "cgi_news_app_quality";
    }

    @Override
    protected ReportStatus checkStatus(ReportData rpt) {
        ReportStatus status = super.checkStatus(rpt);
        if (status == ReportStatus.UNSPECIFIC) {
            long totalTime = rpt.getSendTime() - rpt.getCreateTime(); // 本次调用的整个生命周期时长
            if (totalTime > 0 && enabled) {
                status = ReportStatus.AGREE;
            } else {
                status = ReportStatus.FORBID;
            }
        }
        return status;
    }

    @Override
    public void report(ReportData reportData) {
        // The properties are built before the health check because isHealthy reads the computed
        // durations.
        if (checkStatus(reportData) == ReportStatus.AGREE) {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            fillProperties(reportData, prop);
            if (isHealthy(prop)) {
                BossReporter.report(reportName, prop);
            } else {
                BossReporter.report("cgi_news_app_quality_backup", prop);
            }
        }
    }

    /**
     * Healthy means no duration is over its limit: 45 s total, 30 s transfer, and 15 s each for
     * tcp, tls, dns, parsing and initial phase. A present server code other than 200 counts as
     * healthy before any limit is checked. For example, code 200 with tcpTime 16000 goes to
     * backup, while code 500 with totalTime 60000 goes to the main event.
     */
    private boolean isHealthy(Properties prop) {
        if (prop == null) {
            return true;
        }
        try {
            // Any exception while reading, such as a value of another type failing its cast, is
            // caught, and the record is treated as healthy.
            if (prop.get("server_code") != null && 200 != (Integer) prop.get("server_code")) {
                return true;
            }
            // Duration fields hold Long values because Math.max(long, 0) is boxed on put, so the
            // (long) cast unboxes them.
            if (prop.get("totalTime") != null && (long) prop.get("totalTime") > 45 * 1000) {
                return false;
            }
            if (prop.get("tcpTime") != null && (long) prop.get("tcpTime") > 15 * 1000) {
                return false;
            }
            if (prop.get("tlsTime") != null && (long) prop.get("tlsTime") > 15 * 1000) {
                return false;
            }
            if (prop.get("dnsTime") != null && (long) prop.get("dnsTime") > 15 * 1000) {
                return false;
            }
            if (prop.get("transferTime") != null && (long) prop.get("transferTime") > 30 * 1000) {
                return false;
            }
            if (prop.get("dataParseTime") != null && (long) prop.get("dataParseTime") > 15 * 1000) {
                return false;
            }
            if (prop.get("initialTime") != null && (long) prop.get("initialTime") > 15 * 1000) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
