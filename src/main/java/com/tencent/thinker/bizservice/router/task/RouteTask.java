package com.tencent.thinker.bizservice.router.task;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.bizservice.router.components.request.SchemeRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  路由任务，先通过 Loader 加载数据，再继续路由流程
 * @param <T> Task返回的数据类型
 */

public abstract class RouteTask<T> extends AbstractInterceptor {
    private Loader<T> loader;
    /**
     * Copy-on-write lets listeners be added while a notify loop is iterating, without a
     * ConcurrentModificationException.
     */
    private List<Loader.Listener> listeners = new CopyOnWriteArrayList<>();
    private String[] args;
    protected boolean sync;

    public RouteTask(String... args) {
        this.args = args;
    }

    @Override
    protected void onIntercepted(RouterRequest request) {
        execute(request);
    }

    /**
     * With no loader, the task succeeds at once and onExecute is skipped. With a loader, listeners
     * are always notified first. In async mode onExecute and onSuccess, or onError, are then
     * posted via ThreadUtils.
     */
    public void execute(final RouterRequest request) {
        Loader<T> loader = this.loader;
        if (loader == null) {
            onSuccess();
            return;
        }
        // Only a SchemeRequest carries a recorder. Any other request passes null to the loader.
        EventRecorder recorder = null;
        if (request instanceof SchemeRequest) {
            recorder = ((SchemeRequest) request).getEventRecorder();
        }
        loader.load(new Loader.Listener<T>() {
            @Override
            public void onComplete() {
                notifyComplete();
            }

            @Override
            public void onResult(T t) {
                notifyResult(t);
                // In sync mode the loader callbacks only notify listeners, because continuation
                // already happened after load().
                if (!sync) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            onExecute(request);
                            onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(final int code, final String message) {
                notifyError(code, message);
                if (!sync) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            RouteTask.this.onError(code, message);
                        }
                    });
                }
            }
        }, recorder, args);
        // Runs right after load() returns, whether or not a result or an error has arrived. So
        // onError is never called in sync mode.
        if (sync) {
            onExecute(request);
            onSuccess();
        }
    }

    /**
     * The loader and the sync mode are always set together.
     */
    public RouteTask<T> setLoader(Loader<T> loader, boolean sync) {
        this.loader = loader;
        this.sync = sync;
        return this;
    }

    /**
     * A null or empty list is ignored. Otherwise listeners are appended, and duplicates are kept.
     */
    public RouteTask<T> addListeners(List<Loader.Listener> listeners) {
        if (listeners != null && !listeners.isEmpty()) {
            this.listeners.addAll(listeners);
        }
        return this;
    }

    protected void onExecute(RouterRequest request) {
    }

    /**
     *  分发结果到所有监听器
     *
     * @param data 需要分发的数据
     * @return  是否该消息被消费，默认返回 false
     */
    protected boolean notifyResult(T data) {
        for (Loader.Listener listener : listeners) {
            listener.onResult(data);
        }
        return false;
    }

    /**
     *  分发错误到所有监听器
     *
     * @param errorCode 错误码
     * @param errMsg    错误信息
     * @return  是否处理了该错误，默认返回 false
     */
    protected boolean notifyError(int errorCode, String errMsg) {
        for (Loader.Listener listener : listeners) {
            listener.onError(errorCode, errMsg);
        }
        return false;
    }

    protected void notifyComplete() {
        for (Loader.Listener listener : listeners) {
            listener.onComplete();
        }
    }
}
