package com.tencent.renews.network.config;

import com.tencent.renews.network.performance.report.PerformanceReporter;

/**
 * Settings of the performance reports.
 */
public interface NetworkConfig {
    /**
     * Draws once whether this report is sampled.
     */
    boolean shouldReportSpeed();

    /**
     * The sample rate as text, e.g. "0.0003".
     */
    String getReportRate();

    /**
     * 1 when local timeouts are checked by a server detection before they are reported.
     */
    int getSpeedDetectSwitch();

    /**
     * How long a server detection result stays valid, in ms.
     */
    long getSpeedExpiredTime();

    boolean isSpeedReportEnabled(PerformanceReporter.ReportType type);

    String getDeviceBrand();

    /**
     * Kind of terminal the reports come from.
     */
    String getTermType();
}
