/*
 * Runs a list of interceptors one at a time, each resuming the chain through its success callback,
 * and reports the final outcome to a RouterCallback.
 */
package com.tencent.thinker.bizservice.router.interceptor;

import java.util.Iterator;
import java.util.List;

/**
 * 拦截链.
 */
public final class InterceptorChain implements Callback {

    /**
     * The iterator is single-use: once drained, this chain cannot run its list again.
     */
    private final Iterator<Interceptor> iterator;
    private Request request;
    private RouterCallback listener;

    public InterceptorChain(List<Interceptor> interceptors) {
        this.iterator = interceptors.iterator();
    }

    public final void start(Request request, RouterCallback listener) {
        this.request = request;
        this.listener = listener;
        onSuccess2();
    }

    @Override
    public void onSuccess2() {
        if (iterator.hasNext()) {
            if (request == null) {
                return;
            }
            Interceptor next = iterator.next();
            next.intercept(request, this);
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    @Override
    public void onError3(int code, String msg) {
        if (listener == null) {
            return;
        }
        // 200 和 302 视为成功
        if (code == 200 || code == 302) {
            listener.onSuccess();
        } else {
            listener.onError(code, msg);
        }
        // Clearing both turns later callbacks into no-ops: success stops at the null request
        // check, and errors stop at the null listener.
        listener = null;
        request = null;
    }
}
