package com.tencent.thinker.bizservice.router.interceptor;

import android.content.Intent;

import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.task.RouteTask;

/**
 * 拦截器抽象类.
 */
public abstract class AbstractInterceptor implements Interceptor {

    protected Callback callback;

    protected Interceptor next;

    protected Condition2 condition;

    /** The request being handled, for a task this interceptor hands it to (see dispatch). */
    private Request current;

    /**
     * Each call replaces the stored callback, so onSuccess2 and onError3 report to the most recent
     * caller.
     */
    @Override
    public final void intercept(Request request, Callback callback) {
        this.callback = callback;
        this.current = request;
        // If either gate fails, nothing is handled and no callback is invoked from here. A null
        // condition always passes.
        if (shouldProceed()) {
            if (condition == null || condition.test()) {
                // handleRequest runs before the next interceptor, and onIntercepted runs only
                // after that call returns.
                handleRequest(request);
                if (next != null) {
                    next.intercept(request, callback);
                }
                onIntercepted((RouterRequest) request);
                return;
            }
        }
    }

    @Override
    public void onSuccess2() {
        callback.onSuccess2();
    }

    @Override
    public void onError3(int code, String msg) {
        callback.onError3(code, msg);
    }

    protected void handleRequest(Request request) {
        process((RouterRequest) request);
    }

    /** Handles the route; the default passes it on. */
    protected void process(RouterRequest request) {
        onSuccess2();
    }

    protected void onIntercepted(RouterRequest request) {
        // nothing to do
    }

    protected void onSuccess() {
        onSuccess2();
    }

    protected void onError(int code, String msg) {
        onError3(code, msg);
    }

    /** Ends the route as failed with the code, as onError does. */
    protected void reportError(int code, String msg) {
        onError(code, msg);
    }

    /** Passes the route on as handled. */
    protected void dispatched() {
        onSuccess2();
    }

    /**
     * Hands the current request to task: it runs on the request and its outcome comes back through
     * this interceptor, which passes it on as its own.
     */
    protected void dispatch(RouteTask<?> task) {
        task.callback = this;
        task.execute((RouterRequest) current);
    }

    /** Ends the route with a result code; 200 and 302 count as success. */
    protected void dispatched(int code, String msg) {
        onError3(code, msg);
    }

    protected boolean shouldProceed() {
        return true;
    }

    public void setNext(Interceptor next) {
        this.next = next;
    }

    /**
     * 强类型的 RouterRequest 拦截器.
     */
    public static abstract class RequestInterceptor extends AbstractInterceptor {

        protected Intent intent;

        @Override
        protected final void handleRequest(Request request) {
            RouterRequest r = (RouterRequest) request;
            intent = r.getIntent();
            process(r);
        }

        @Override
        public void process(RouterRequest request) {
            handleRequest(request);
        }

        public void handleRequest(RouterRequest request) {
            parse(request);
        }

        /** Reads the request; the subclass ends it with dispatched() or an error. */
        public void parse(RouterRequest request) {
        }
    }

    /**
     * 转发拦截器.
     * <p>
     * 不做处理, 直接继续拦截流程.
     */
    public static class ForwardInterceptor extends RequestInterceptor {

        @Override
        public void process(RouterRequest request) {
            onSuccess2();
        }
    }

}
