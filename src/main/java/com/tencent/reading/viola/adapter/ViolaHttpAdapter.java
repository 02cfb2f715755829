package com.tencent.reading.viola.adapter;

import android.text.TextUtils;

import com.tencent.viola.adapter.IHttpAdapter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes the network requests of Viola pages. A request without a method is a GET; a POST sends
 * the body as JSON. The listener hears back on the network thread.
 */
public class ViolaHttpAdapter implements IHttpAdapter {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    @Override
    public void sendRequest(String url, String method, Map<String, String> headers, String body,
                            final OnHttpListener listener) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            if (listener != null) {
                listener.onHttpFinish(-1, null);
            }
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        String verb = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        if ("GET".equals(verb) || "HEAD".equals(verb)) {
            builder.method(verb, null);
        } else {
            builder.method(verb, RequestBody.create(JSON_TYPE, body == null ? "" : body));
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onHttpFinish(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String text;
                try {
                    text = responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    response.close();
                    if (listener != null) {
                        listener.onHttpFinish(-1, null);
                    }
                    return;
                }
                response.close();
                if (listener != null) {
                    listener.onHttpFinish(response.code(), text);
                }
            }
        });
    }
}
