package com.tencent.thinker.bizmodule.redirect.report;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

import java.util.Properties;

/**
 * Sends the report of how the app was opened into an article: the news id and where it came from
 * (push, an outside scheme...).
 */
public class ReportDispatcher {

    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void report(TLReport report) {
        if (report == null) {
            return;
        }
        Properties props = new Properties();
        props.put("newsId", report.getNewsId());
        props.put("sourceType", report.getSourceType());
        BossReporter.reportEvent(Application.getInstance(), "boss_tl_report", props);
    }

    /** Same as report, for reports made on the way in from outside the app. */
    public void dispatch(TLReport report) {
        report(report);
    }
}
