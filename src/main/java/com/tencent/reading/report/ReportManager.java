package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.boss.BossReportHelper;
import com.tencent.reading.report.boss.ProcessReportHelper;
import com.tencent.reading.system.Application;

import java.util.Properties;

/**
 * Reporting state of the process: which process this is, and where the app was opened from.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * "MAIN_PROCESS" in the app's own process, otherwise the process suffix in capitals with
     * "_PROCESS" ("push" gives "PUSH_PROCESS"). Empty until init.
     */
    public static String processName = "";

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        String name = ProcessReportHelper.getInstance().getProcessName();
        int colon = name != null ? name.indexOf(':') : -1;
        if (colon < 0) {
            processName = "MAIN_PROCESS";
        } else {
            processName = name.substring(colon + 1).toUpperCase() + "_PROCESS";
        }
        // boss.good events go out through this app's boss reporter.
        BossReportHelper.reportBossGood();
    }

    // An empty source is not reported.
    public void reportFrom(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        BossReporter.trackEventFrom(Application.getInstance(), from, "boss_app_open_from");
    }

    public static void trackEventWithProps(Context context, String event, Properties props) {
        BossReporter.trackEventWithProps(context, event, props);
    }
}
