package com.tencent.renews.network.http.request;

import com.tencent.renews.network.http.model.HttpBody;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.HttpResult;
import com.tencent.renews.network.http.network.RequestExecutor;
import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.PerformanceRecorder;
import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.performance.report.PerformanceReporter;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a url as a stream, for images. The body stays open for the caller to read; attempts
 * are repeated after connection failures up to the maximum.
 */
public class HttpFetcher {

    public static class FetchResult {
        public HttpResult httpResult;
        public HttpBody body;
    }

    private final HttpRequest request;
    private int maxAttempts = 1;
    private boolean continueLast;
    private long startTime;
    private OkPerformance performance;

    public HttpFetcher(HttpRequest request) {
        this.request = request;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    /**
     * When set, an answer with an error status is tried again like a failed connection.
     */
    public void setContinueLast(boolean continueLast) {
        this.continueLast = continueLast;
    }

    public FetchResult execute() {
        startTime = System.currentTimeMillis();
        FetchResult result = new FetchResult();
        int attempts = Math.max(1, maxAttempts);
        for (int i = 0; i < attempts && !request.isCancelled(); i++) {
            performance = new OkPerformance();
            Request.Builder builder = new Request.Builder().url(request.getUrl()).get();
            for (Map.Entry<String, String> header : request.getHeadParams().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            Call call = null;
            try {
                call = RequestExecutor.getClient().newCall(builder.build());
                PerformanceRecorder.register(call, performance);
                Response response = call.execute();
                result.httpResult = new HttpResult(response.isSuccessful() ? HttpCode.STATUS_OK : HttpCode.ERROR_SERVICE_ACCESS);
                result.httpResult.setResponseCode(response.code());
                result.httpResult.setPerformance(performance);
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    result.body = new HttpBody(body.byteStream(), body.contentLength());
                    return result;
                }
                response.close();
                if (!continueLast) {
                    return result;
                }
            } catch (IOException | IllegalArgumentException e) {
                result.httpResult = new HttpResult(HttpCode.ERROR_NET_ACCESS);
                result.httpResult.setPerformance(performance);
            } finally {
                if (call != null) {
                    PerformanceRecorder.unregister(call);
                }
            }
        }
        return result;
    }

    /**
     * Ends the fetch: the image timings are reported.
     */
    public void setEndTime(long endTime) {
        report(endTime, null);
    }

    /**
     * The image could not be used; the failure is reported.
     */
    public void setError(Exception error) {
        report(System.currentTimeMillis(), error);
    }

    private void report(long endTime, Throwable error) {
        ReportData data = new ReportData(PerformanceReporter.DataType.IMAGE_REQUEST);
        data.setReportType(PerformanceReporter.ReportType.IMAGE_REQUEST);
        data.setMessage(request.getUrl());
        data.setPerformanceData(performance);
        data.setCreateTime(startTime);
        data.setSendTime(endTime);
        data.setThrowable(error);
        data.setResultCode(performance == null ? -1 : performance.getStatusCode());
        PerformanceReporter.getInstance().report(data);
    }
}
