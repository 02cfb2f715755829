package com.tencent.reading.module.rad;

/**
 * Process-wide holder of the ad report configuration the server sends with the remote config
 * (a JSON string, empty when none).
 */
public class AdReportManager {

    private static final AdReportManager instance = new AdReportManager();

    private volatile String reportConfig = "";

    public static AdReportManager getInstance() {
        return instance;
    }

    public void setReportConfig(String reportConfig) {
        this.reportConfig = reportConfig != null ? reportConfig : "";
    }
}
