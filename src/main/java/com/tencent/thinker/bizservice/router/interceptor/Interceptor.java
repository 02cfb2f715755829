package com.tencent.thinker.bizservice.router.interceptor;

/**
 * 路由拦截器.
 */
public interface Interceptor extends Callback {

    /**
     * 拦截动作.
     *
     * @param request 路由请求
     * @param callback 回调接口
     */
    void intercept(Request request, Callback callback);

    /**
     * Gate checked before an interceptor handles a request. A null gate always passes.
     */
    interface Condition2 {

        boolean test();
    }
}
