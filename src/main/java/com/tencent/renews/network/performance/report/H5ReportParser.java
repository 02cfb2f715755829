/*
 * Turns strings returned by WebView JavaScript into H5_REQUEST records for H5Reporter.
 * parseH5Timing receives five ready-made durations and stores each as a phase that starts at 0 and
 * ends at that duration, so BaseReporter's end-minus-start subtraction gets the duration back. A
 * null input gives null, which PerformanceReporter.report ignores.
 */
package com.tencent.renews.network.performance.report;

import android.os.SystemClock;

import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class H5ReportParser {

    public static ReportData parseH5Timing(String url, String result) {

        if (result == null) {
            return null;
        }

        String[] timing = null;
        ReportData reportData = null;

        try {
            // The pipe is escaped because split takes a regular expression.
            timing = result.split("\\|");
            // Any count other than five leaves reportData null, so nothing is reported.
            if (timing.length == 5) {
                reportData = new ReportData(PerformanceReporter.DataType.H5_REQUEST);
                reportData.setReportType(PerformanceReporter.ReportType.H5_REQUEST);
                reportData.setMessage(url);

                OkPerformance okPerf = new OkPerformance();
                reportData.setPerformanceData(okPerf);

                // The send time is placed one transfer duration after now, so ImageReporter-style
                // total-time checks see a positive lifetime.
                reportData.setSendTime(SystemClock.elapsedRealtime() + Long.parseLong(timing[4]));

                okPerf.setDnsStartTime(0);
                okPerf.setDnsEndTime(Long.parseLong(timing[0]));
                okPerf.setConnectStartTime(0);
                okPerf.setConnectEndTime(Long.parseLong(timing[1]));
                okPerf.setSecureConnectStartTime(0);
                okPerf.setSecureConnectEndTime(Long.parseLong(timing[2]));
                okPerf.setRequestHeadersEndTime(0);
                // This is the stamp H5Reporter requires to be positive; the request-headers end
                // stays 0.
                okPerf.setResponseHeadersStartTime(Long.parseLong(timing[3]));
                okPerf.setResponseBodyStartTime(0);
                okPerf.setResponseBodyEndTime(Long.parseLong(timing[4]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return reportData;
    }

    /**
     * The summary must have exactly five ';' fields, and only fields 1, 2 and 4 are read; such a
     * page error is reported as a failure with field 2 as its message. Any other count returns a
     * record without performance data, which H5Reporter then forbids.
     */
    public static ReportData parseH5Summary(String url, String result) {

        String[] summary;

        ReportData reportData;

        if (result == null) {
            return null;
        }

        reportData = new ReportData(PerformanceReporter.DataType.H5_REQUEST);
        reportData.setReportType(PerformanceReporter.ReportType.H5_REQUEST);
        reportData.setMessage(url);

        summary = result.split(";");
        if (5 == summary.length) {
            // The description is wrapped in an Exception so the base checkStatus sees a throwable
            // and can agree without the H5 timing checks.
            reportData.setThrowable(new Exception(summary[2]));
            reportData.setErrorCode(summary[1]);
            reportData.setExtraInfo(summary[2]);

            OkPerformance okPerf = new OkPerformance();
            reportData.setPerformanceData(okPerf);

            okPerf.setConnectIp(summary[4]);
        }

        return reportData;
    }
}
