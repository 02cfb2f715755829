/*
 * Forwards the request as a clear-top launch: it marks the request clearTop, adds Android's
 * FLAG_ACTIVITY_CLEAR_TOP so activities above a running target are closed, then dispatches.
 */
package com.tencent.thinker.bizmodule.home.entry;

import android.content.Intent;

import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

/**
 * 清除当前除主页之后所有页面并跳转至主页
 */
public class ClearTopMainRoute extends AbstractInterceptor.ForwardInterceptor {
    @Override
    public void parse(RouterRequest request) {
        request.clearTop();
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dispatched();
    }
}
