package com.tencent.vas.adsdk.component.http;

import com.tencent.vas.adsdk.component.http.callback.ByteResponseCallback;
import com.tencent.vas.adsdk.component.http.request.GetRequest;
import com.tencent.vas.adsdk.component.http.request.PostRequest;
import com.tencent.vas.adsdk.component.net.IHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the ad SDK's HTTP requests on OkHttp's threads; the callback gets the body of a 2xx
 * response, else the failure.
 */
public class HttpExecutor {

    private static final HttpExecutor instance = new HttpExecutor();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /** File downloads may take longer. */
    private final OkHttpClient fileClient = client.newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static HttpExecutor getInstance() {
        return instance;
    }

    public void execute(GetRequest request, ByteResponseCallback callback) {
        HttpUrl url = HttpUrl.parse(request.url);
        if (url == null) {
            fail(callback, new IHttpClient.RequestException("bad url: " + request.url), System.currentTimeMillis());
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder, request.headers);
        enqueue(request.timeoutType, builder.build(), callback);
    }

    public void execute(PostRequest request, ByteResponseCallback callback) {
        if (HttpUrl.parse(request.url) == null) {
            fail(callback, new IHttpClient.RequestException("bad url: " + request.url), System.currentTimeMillis());
            return;
        }
        RequestBody body = request.body != null
                ? RequestBody.create(MediaType.parse(request.body.getContentType()), request.body.getBytes())
                : RequestBody.create(null, new byte[0]);
        Request.Builder builder = new Request.Builder().url(request.url).post(body);
        addHeaders(builder, request.headers);
        enqueue(request.timeoutType, builder.build(), callback);
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }

    private void enqueue(IHttpClient.TimeoutType timeoutType, Request request, final ByteResponseCallback callback) {
        final long startTime = System.currentTimeMillis();
        OkHttpClient target = timeoutType == IHttpClient.TimeoutType.FILE ? fileClient : client;
        target.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new IHttpClient.RequestException(e), startTime);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, new IHttpClient.RequestException("http " + response.code()), startTime);
                        return;
                    }
                    ResponseBody body = response.body();
                    byte[] bytes = body != null ? body.bytes() : null;
                    if (callback != null) {
                        callback.onSuccess(bytes);
                    }
                } catch (IOException e) {
                    fail(callback, new IHttpClient.RequestException(e), startTime);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(ByteResponseCallback callback, IHttpClient.RequestException exception, long startTime) {
        exception.setStartTimeMs(startTime);
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
