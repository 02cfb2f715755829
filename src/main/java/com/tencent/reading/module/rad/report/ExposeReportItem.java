package com.tencent.reading.module.rad.report;

/**
 * One exposure report kept in the report store until it is sent: the report (JSON), when it was
 * made and how often sending it failed.
 */
public class ExposeReportItem {

    public long id;
    public String reportJson;
    public long createTime;
    public int retryCount;

    public ExposeReportItem() {
    }

    public ExposeReportItem(String reportJson, long createTime) {
        this.reportJson = reportJson;
        this.createTime = createTime;
    }
}
