package com.tencent.renews.network.http.network;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.HttpResponse;
import com.tencent.renews.network.http.model.HttpResult;
import com.tencent.renews.network.http.model.RequestParamBuilder;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.PerformanceEventListener;
import com.tencent.renews.network.performance.PerformanceRecorder;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.renews.network.performance.ReportData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends an HttpRequest with OkHttp and waits for the answer. Unless the request disables them,
 * the common parameters go into the url of a GET or the form body of a POST.
 */
public class RequestExecutor implements HttpTask {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static volatile OkHttpClient client;

    private final HttpRequest request;
    private volatile Call call;
    private volatile int responseCode = -2;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (RequestExecutor.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .eventListener(new PerformanceEventListener(new PerformanceRecorder()));
                    if (NetworkServiceLocator.getRequestSender() != null
                            && NetworkServiceLocator.getRequestSender().getDebugProxy() != null) {
                        builder.proxy(NetworkServiceLocator.getRequestSender().getDebugProxy());
                    }
                    client = builder.build();
                }
            }
        }
        return client;
    }

    @Override
    public HttpResult execute() {
        if (request.isCancelled()) {
            return null;
        }
        if (!NetStatusReceiver.isNetworkAvailable() && NetworkServiceLocator.getContext() != null) {
            return new HttpResult(HttpCode.ERROR_NO_CONNECT);
        }
        long createTime = System.currentTimeMillis();
        if (request.getTraceInfo() != null) {
            request.getTraceInfo().setStartTime(createTime);
        }
        OkPerformance performance = new OkPerformance();
        HttpResult result;
        Throwable failure = null;
        try {
            call = getClient().newCall(buildOkRequest());
            PerformanceRecorder.register(call, performance);
            Response response = call.execute();
            try {
                responseCode = response.code();
                result = new HttpResult(response.isSuccessful() ? HttpCode.STATUS_OK : HttpCode.ERROR_SERVICE_ACCESS);
                result.setResponseCode(responseCode);
                ResponseBody body = response.body();
                if (body != null) {
                    byte[] bytes = body.bytes();
                    if (request.isGzip() && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                        bytes = gunzip(bytes);
                    }
                    result.setBytes(bytes);
                }
                if (NetworkServiceLocator.getResponseHandler() != null) {
                    NetworkServiceLocator.getResponseHandler().onResponse(
                            new HttpResponse(request.getUrl(), responseCode, response.headers().toMultimap()), false);
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            failure = e;
            result = new HttpResult(codeOf(e));
        } catch (IllegalArgumentException e) {
            failure = e;
            result = new HttpResult(HttpCode.ERROR_NET_ACCESS);
        } finally {
            if (call != null) {
                PerformanceRecorder.unregister(call);
            }
        }
        if (request.isCancelled()) {
            result.setResultCode(HttpCode.USER_CANCELLED);
        }
        result.setPerformance(performance);
        request.setOkPerformance(performance);
        if (request.getTraceInfo() != null) {
            request.getTraceInfo().setEndTime(System.currentTimeMillis());
        }
        report(result, performance, failure, createTime);
        return result;
    }

    private Request buildOkRequest() {
        Map<String, String> params = new HashMap<>();
        if (!request.isDisableParams()) {
            params.putAll(new RequestParamBuilder().buildForUrl(request.getUrl(), null).params);
        }
        Request.Builder builder = new Request.Builder();
        String url = request.getUrl();
        if (request.isPost()) {
            Map<String, String> form = new HashMap<>(params);
            form.putAll(request.getUrlParams());
            HttpPostRequest post = request instanceof HttpPostRequest ? (HttpPostRequest) request : null;
            if (post != null && post.getBodyParams() != null) {
                form.putAll(post.getBodyParams());
            }
            if (post != null && !post.getUploadFiles().isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> field : form.entrySet()) {
                    multipart.addFormDataPart(field.getKey(), field.getValue());
                }
                for (Map.Entry<String, File> file : post.getUploadFiles().entrySet()) {
                    multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                            RequestBody.create(OCTET_STREAM, file.getValue()));
                }
                builder.url(url).post(multipart.build());
            } else {
                builder.url(url).post(RequestBody.create(FORM, RequestParamBuilder.formEncode(form)));
            }
        } else {
            params.putAll(request.getUrlParams());
            builder.url(params.isEmpty() ? url : HttpRequest.appendParams(url, params)).get();
        }
        if (request.isNeedAuth() && NetworkServiceLocator.getSessionManager() != null) {
            String cookie = NetworkServiceLocator.getSessionManager().getCookie();
            if (cookie != null && cookie.length() > 0) {
                builder.header("Cookie", cookie);
            }
        }
        if (NetworkServiceLocator.getHeaderProvider() != null
                && NetworkServiceLocator.getHeaderProvider().getUserAgent() != null) {
            builder.header("User-Agent", NetworkServiceLocator.getHeaderProvider().getUserAgent());
        }
        builder.header("qn-rid", request.getQnRid());
        for (Map.Entry<String, String> header : request.getHeadParams().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private static HttpCode codeOf(IOException e) {
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return HttpCode.ERROR_NET_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return HttpCode.ERROR_UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return HttpCode.ERROR_NO_CONNECT;
        }
        return HttpCode.ERROR_NET_ACCESS;
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(bytes));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Requests marked with a performance report type are reported with their timings.
     */
    private void report(HttpResult result, OkPerformance performance, Throwable failure, long createTime) {
        if (request.getPerformanceReportType() == null) {
            return;
        }
        ReportData data = new ReportData(PerformanceReporter.DataType.JSON_REQUEST);
        data.setReportType(request.getPerformanceReportType());
        data.setMessage(request.getUrl());
        data.setPerformanceData(performance);
        data.setCreateTime(createTime);
        data.setSendTime(System.currentTimeMillis());
        data.setResultCode(responseCode == -2 ? -1 : responseCode);
        data.setThrowable(failure);
        data.reportTag = request.getQnRid();
        PerformanceReporter.getInstance().report(data);
    }

    @Override
    public void cancel() {
        request.setCancelled(true);
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }
}
