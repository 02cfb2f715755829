package com.tencent.reading.module.rad.report.events;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.rad.report.ExposeReportItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskManager;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends exposure reports to the server's report interface (reportName) and says how reports are
 * kept meanwhile: in the store exposureDb, in batches, for how long and how many times they are
 * tried. Subclasses tune the limits; the callbacks merge stored reports and watch the reporting.
 */
public class ExposeReporter {

    /** Merges stored reports into one report (JSON); null when they can't be merged. */
    public interface MergeCallback {
        String mergeExposeReports(List<ExposeReportItem> exposeReports);
    }

    /** What happens to the reports: stored, given up, sent from the store or sent at once. */
    public interface ReportCallback {
        void onCommitToDb(int size);

        void onRetryCountExceed();

        void onCacheReport(int size);

        void onCacheReportResult(boolean result, int size);

        void onCacheRunError(Throwable throwable);

        void onRtReportResult(boolean success);

        void onRtRunError(Throwable throwable);
    }

    /** Told once a send is done. */
    public interface SendCallback {
        void onResult(boolean success);
    }

    private static final int MAX_BATCH_COUNT = 20;
    private static final long CACHE_EXPIRED_TIME = 3 * 24 * 3600 * 1000L;
    private static final int MAX_CACHE_COUNT = 500;
    private static final int MAX_CACHE_REPORT_RETRY_COUNT = 3;
    private static final long FLUSH_TO_CACHE_DELAY = 10 * 1000L;

    private String reportName;
    private final String exposureDb;
    private String logName = "expose_log";
    private String dispatchName = "expose_dispatch";
    private boolean realtime = true;
    private MergeCallback mergeCallback;
    private ReportCallback reportCallback;

    public ExposeReporter(String reportName, String exposureDb) {
        this.reportName = reportName;
        this.exposureDb = exposureDb;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setDispatchName(String dispatchName) {
        this.dispatchName = dispatchName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public void setMergeCallback(MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public String getExposureDb() {
        return exposureDb;
    }

    public String getDispatchName() {
        return dispatchName;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public MergeCallback getMergeCallback() {
        return mergeCallback;
    }

    public ReportCallback getReportCallback() {
        return reportCallback;
    }

    public int getMaxBatchCount() {
        return MAX_BATCH_COUNT;
    }

    public long getCacheExpiredTime() {
        return CACHE_EXPIRED_TIME;
    }

    public int getMaxCacheCount() {
        return MAX_CACHE_COUNT;
    }

    public int getMaxCacheReportRetryCount() {
        return MAX_CACHE_REPORT_RETRY_COUNT;
    }

    public long getFlushToCacheDelay() {
        return FLUSH_TO_CACHE_DELAY;
    }

    /** Whether the stored reports are loaded and sent when the app comes and goes. */
    public boolean isReportMonitorOpen() {
        return true;
    }

    public void log(String msg) {
        LogUploader.info(logName, msg);
    }

    /**
     * Posts one report (a JSON object of string values) to the report interface; the callback
     * gets the result.
     */
    public void send(String reportJson, final SendCallback callback) {
        Map<String, String> params = reportJson == null ? null
                : JSON.parseObject(reportJson, new TypeReference<HashMap<String, String>>() {
                });
        if (params == null || params.isEmpty()) {
            callback.onResult(false);
            return;
        }
        HttpRequest request = NewsApiRequests.getInstance().buildReportExposeRequest(params);
        request.setUrl(NewsApiRequests.resolveDebugUrl(NewsApiRequests.INTEREST_BASE_URL, reportName) + reportName);
        TaskManager.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                callback.onResult(true);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode errorCode, String msg) {
                log("send failed: " + errorCode + " " + msg);
                callback.onResult(false);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                callback.onResult(false);
            }
        });
    }
}
