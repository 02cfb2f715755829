/*
 * Bundles one report: its data and report type, an optional OkPerformance record, an error code, a
 * result code, a message, extra info, and the times of creation, sending and report start and end.
 * The constructor stamps the creation time with SystemClock.elapsedRealtime(); callers set the
 * other times.
 */
package com.tencent.renews.network.performance;

import android.os.SystemClock;

import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.renews.network.utils.StringUtil;

public class ReportData {
    /**
     * Default until setThrowable replaces it with "1001"; setErrorCode can set any other value.
     */
    private String errorCode = "1003";
    /**
     * Stays -1 until setResultCode is called.
     */
    private int resultCode = -1;
    private Throwable throwable;
    private PerformanceReporter.DataType dataType;
    private PerformanceReporter.ReportType reportType;
    private OkPerformance performanceData;
    private String message;
    private String extraInfo = "";
    public String reportTag = "";

    //创建时间
    private long createTime;
    //发送时间
    private long sendTime;
    //上报开始时间
    private long reportStartTime;
    //上报结束时间
    private long reportEndTime;
    /**
     * Public and never set inside this class.
     */
    public long reportTime;

    public ReportData(PerformanceReporter.DataType dataType) {
        this.dataType = dataType;
        this.createTime = SystemClock.elapsedRealtime();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setReportType(PerformanceReporter.ReportType reportType) {
        this.reportType = reportType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPerformanceData(OkPerformance performanceData) {
        this.performanceData = performanceData;
    }

    public void setReportStartTime(long reportStartTime) {
        this.reportStartTime = reportStartTime;
    }

    public void setReportEndTime(long reportEndTime) {
        this.reportEndTime = reportEndTime;
    }

    public PerformanceReporter.ReportType getReportType() {
        return reportType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReportStartTime() {
        return reportStartTime;
    }

    public long getReportEndTime() {
        return reportEndTime;
    }

    public OkPerformance getPerformanceData() {
        return performanceData;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * An explicit throwable wins. Otherwise the connect exception captured on the performance
     * record is returned, and null when neither exists.
     */
    public Throwable getThrowable() {
        if (throwable != null) {
            return throwable;
        } else if (performanceData != null) {
            return performanceData.getException();
        }
        return null;
    }

    /**
     * Also switches the error code to "1001", even for a null throwable. A later setErrorCode
     * overrides it.
     */
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
        setErrorCode("1001");
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Runs the stored text through StringUtil.normalize on every read, without changing the value
     * kept by setExtraInfo.
     */
    public String getExtraInfo() {
        return StringUtil.normalize(extraInfo);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
