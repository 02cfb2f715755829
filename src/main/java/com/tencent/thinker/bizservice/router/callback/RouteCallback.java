package com.tencent.thinker.bizservice.router.callback;

import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

/**
 * The result of a route, as the list pages name it: the same callbacks as RouterCallback.
 */
public interface RouteCallback extends RouterCallback {
}
