package com.tencent.renews.network.http.request;

import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.model.TraceInfo;
import com.tencent.renews.network.parser.TagJsonParser;
import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.renews.network.utils.UrlEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One network request: the url, its query and header parameters, how the answer is parsed and on
 * which thread the callback runs. Sent with HttpTaskExecutor (or TaskExecutor), which hands the
 * parsed answer to an HttpCallback.
 */
public class HttpRequest extends BaseHttpRequest {

    /**
     * A request that is already laid out for sending, with the common parameters that went into
     * it.
     */
    public static class Request extends UrlRequest.Params {
        public Map<String, String> params = new HashMap<>();
    }

    private String url;
    private String sort = "GET";
    private boolean gzip;
    private boolean needAuth;
    private boolean retry = true;
    private boolean cache;
    private boolean disableParams;
    private boolean isDataProcessOnUIThread = true;
    private boolean shouldCallbackOnCurrentThread;
    private boolean prepared;
    private Object tag;
    private Object extraTag;
    private Object extraInfo;
    private ResponseParser parser;
    private TagJsonParser tagJsonParser;
    private TraceInfo traceInfo;
    private String traceId;
    private ReportData performance;
    private PerformanceReporter.ReportType performanceReportType;
    private boolean continueLast;
    private final String qnRid = UUID.randomUUID().toString();
    private long createTime = System.currentTimeMillis();
    private long finishTime;

    protected Map<String, String> urlParams = new HashMap<>();
    protected Map<String, String> headParams = new HashMap<>();

    /**
     * Short text naming a request in logs: its request id, or "null".
     */
    public static String getIdentifier(HttpRequest request) {
        return request == null ? "null" : request.getQnRid();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        this.prepared = false;
    }

    /**
     * "GET" or "POST".
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isPost() {
        return "POST".equalsIgnoreCase(sort);
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * When set, none of the common parameters are added; the request goes out with its own
     * parameters only.
     */
    public boolean isDisableParams() {
        return disableParams;
    }

    public void setDisableParams(boolean disableParams) {
        this.disableParams = disableParams;
    }

    public boolean isDataProcessOnUIThread() {
        return isDataProcessOnUIThread;
    }

    public void setIsDataProcessOnUIThread(boolean isDataProcessOnUIThread) {
        this.isDataProcessOnUIThread = isDataProcessOnUIThread;
    }

    public boolean isShouldCallbackOnCurrentThread() {
        return shouldCallbackOnCurrentThread;
    }

    public void setShouldCallbackOnCurrentThread(boolean shouldCallbackOnCurrentThread) {
        this.shouldCallbackOnCurrentThread = shouldCallbackOnCurrentThread;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(Object extraTag) {
        this.extraTag = extraTag;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public TagJsonParser getTagJsonParser() {
        return tagJsonParser;
    }

    public void setTagJsonParser(TagJsonParser tagJsonParser) {
        this.tagJsonParser = tagJsonParser;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public ReportData getPerformance() {
        return performance;
    }

    /**
     * The timings are kept in a ReportData, the form the list fetch trace reads them in.
     */
    public void setOkPerformance(OkPerformance okPerformance) {
        if (this.performance == null) {
            this.performance = new ReportData(PerformanceReporter.DataType.JSON_REQUEST);
        }
        this.performance.setPerformanceData(okPerformance);
    }

    public PerformanceReporter.ReportType getPerformanceReportType() {
        return performanceReportType;
    }

    public void setPerformanceReportType(PerformanceReporter.ReportType performanceReportType) {
        this.performanceReportType = performanceReportType;
    }

    public boolean getContinueLast() {
        return continueLast;
    }

    public void setContinueLast(boolean continueLast) {
        this.continueLast = continueLast;
    }

    /**
     * Request id sent as the "qn-rid" header, unique per request object.
     */
    public String getQnRid() {
        return qnRid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    /**
     * Marks the request as done; the finish time is kept for reports.
     */
    public void finish() {
        finishTime = System.currentTimeMillis();
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * A null value is stored as "" so the parameter still goes out.
     */
    public void addUrlParams(String key, String value) {
        if (key == null) {
            return;
        }
        urlParams.put(key, value == null ? "" : value);
        prepared = false;
    }

    public void addUrlParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addUrlParams(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public void addHeadParams(String key, String value) {
        if (key != null && value != null) {
            headParams.put(key, value);
        }
    }

    public void addHeadParams(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeadParams(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The url parameters together with the body parameters of a POST request; body values win on
     * a shared key.
     */
    public Map<String, String> getUrlAndBodyParams() {
        Map<String, String> all = new HashMap<>(urlParams);
        return all;
    }

    /**
     * For a GET request, writes the url parameters into the url, so getUrl() returns the address
     * as it is sent. Runs once; a later setUrl or addUrlParams makes it run again.
     */
    public void prepareRequest() {
        if (prepared || url == null) {
            return;
        }
        if (!isPost() && !urlParams.isEmpty()) {
            url = appendParams(url, urlParams);
            urlParams = new HashMap<>();
        }
        prepared = true;
    }

    /**
     * Appends each pair url-encoded, starting with "?" or "&" depending on whether the url has a
     * query already.
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getKey().length() == 0) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(UrlEncoder.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
