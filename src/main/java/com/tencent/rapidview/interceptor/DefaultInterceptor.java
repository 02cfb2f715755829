/*
 * An interceptor that declines every request: handle returns false for any key, value, model and
 * callback, so nothing is ever treated as intercepted.
 */
package com.tencent.rapidview.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认拦截器，不拦截任何请求
 */
public class DefaultInterceptor implements InterceptorManager.Interceptor {

    @SuppressWarnings("unused")
    private String tag = "rapidview";
    private InterceptorManager.Interceptor.Callback callback = null;
    private List<String> keys = new ArrayList<String>();

    @Override
    public boolean handle(String key, String value, String model, InterceptorManager.Interceptor.Callback originalCallback) {
        return false;
    }
}
