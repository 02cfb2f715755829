package com.tencent.renews.network.http.config;

import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Sends a request and hands only its parsed answer on.
 */
public class Requests {

    /**
     * Receives the parsed answer, or null when the request failed or was cancelled.
     */
    public interface ResultCallback<T> {
        void onResult(T data);
    }

    public static <T> void subscribe(HttpRequest request, final ResultCallback<T> callback) {
        HttpTaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                callback.onResult((T) result);
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                callback.onResult(null);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                callback.onResult(null);
            }
        });
    }
}
