package com.tencent.reading.network;

import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.http.HttpExecutorProvider;
import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.HttpResult;
import com.tencent.renews.network.http.model.NetErrorMessage;
import com.tencent.renews.network.http.network.RequestExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.utils.NetLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Sends requests on the network pool and hands the parsed answer to the callback. Parsing and
 * the callback run on the main thread unless the request turns data processing on the UI thread
 * off; then parsing runs on the pool thread, and the callback too when the request asks for it.
 */
public class HttpTaskExecutor {

    /**
     * Pool type of the general http pool in HttpExecutorProvider.
     */
    private static final int TYPE_GENERAL = 15;

    private static final HttpExecutorProvider executorProvider = new HttpExecutorProvider();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<HttpRequest, RequestExecutor> running = new ConcurrentHashMap<>();

    /**
     * A null callback sends the request and drops the answer.
     */
    public static void execute(final HttpRequest request, final HttpCallback callback) {
        if (request == null) {
            return;
        }
        Executor executor = executorProvider.getExecutorByType(TYPE_GENERAL);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runRequest(request, callback);
            }
        });
    }

    /**
     * Stops a running or queued request; its callback gets onHttpRecvCancelled.
     */
    public static void cancel(HttpRequest request) {
        if (request == null) {
            return;
        }
        request.setCancelled(true);
        RequestExecutor task = running.get(request);
        if (task != null) {
            task.cancel();
        }
    }

    private static void runRequest(final HttpRequest request, final HttpCallback callback) {
        if (request.isCancelled()) {
            deliverCancelled(request, callback);
            return;
        }
        RequestExecutor task = new RequestExecutor(request);
        running.put(request, task);
        final HttpResult result;
        try {
            result = task.execute();
        } finally {
            running.remove(request);
            request.finish();
        }
        if (result == null || request.isCancelled() || result.getResultCode() == HttpCode.USER_CANCELLED) {
            deliverCancelled(request, callback);
            return;
        }
        if (result.getResultCode() != HttpCode.STATUS_OK) {
            final HttpCode code = result.getResultCode();
            deliver(request, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onHttpRecvError(request, code, NetErrorMessage.of(code).getErrorMsg());
                    }
                }
            });
            return;
        }
        if (request.isDataProcessOnUIThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    parseAndDeliver(request, callback, result);
                }
            });
        } else {
            parseAndDeliver(request, callback, result);
        }
    }

    private static void parseAndDeliver(final HttpRequest request, final HttpCallback callback, HttpResult result) {
        Object parsed;
        try {
            parsed = parse(request, result.getJson());
        } catch (Exception e) {
            NetLogger.error("HttpTaskExecutor", "parse failed: " + request.getUrl(), e);
            final String msg = NetErrorMessage.SERVER_ERROR_AND_RETRY.getErrorMsg();
            deliver(request, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onHttpRecvError(request, HttpCode.ERROR_SERVICE_ACCESS, msg);
                    }
                }
            });
            return;
        }
        final Object data = parsed;
        deliver(request, new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (request.isCancelled()) {
                    callback.onHttpRecvCancelled(request);
                } else {
                    callback.onHttpRecvOK(request, data);
                }
            }
        });
    }

    /**
     * The request's parser first, then its tag parser, then the app's parser by tag; without any
     * of them the text itself is the result.
     */
    private static Object parse(HttpRequest request, String json) throws Exception {
        if (request.getParser() != null) {
            return request.getParser().parse(json);
        }
        if (request.getTagJsonParser() != null) {
            return request.getTagJsonParser().parse(request.getTag(), json);
        }
        if (request.getTag() != null && NetworkServiceLocator.getResultParser() != null) {
            return NetworkServiceLocator.getResultParser().dispatchByTag(json, request.getTag());
        }
        return json;
    }

    private static void deliverCancelled(final HttpRequest request, final HttpCallback callback) {
        deliver(request, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onHttpRecvCancelled(request);
                }
            }
        });
    }

    private static void deliver(HttpRequest request, Runnable runnable) {
        if (!request.isDataProcessOnUIThread() && request.isShouldCallbackOnCurrentThread()) {
            runnable.run();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
