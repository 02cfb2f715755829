package com.tencent.thinker.bizservice.router.components.core;

import android.app.Activity;

import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouterCenter;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.components.starter.ActivityStarter;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

/**
 * A route that does an action instead of (or before) opening a page. A subclass handles the
 * request and returns the route code, which ends the route.
 */
public abstract class RouterActivityAction extends AbstractInterceptor.RequestInterceptor {
    private RouterRequest request;

    @Override
    public void process(RouterRequest request) {
        this.request = request;
        int code = handle(request);
        dispatched(code, RouterCallback.sErrorMsg.get(code));
    }

    protected int handle(RouterRequest request) {
        return execute(request);
    }

    protected int execute(RouterRequest request) {
        return 200;
    }

    /** Opens the page the route's path is registered for, with the request's extras. */
    protected int startTarget() {
        RouteEntry entry = null;
        for (String path : request.getPaths()) {
            entry = RouterCenter.getInstance().findRoute(path, null, request);
            if (entry != null) {
                break;
            }
        }
        return new ActivityStarter().start(request, entry);
    }

    /** Closes the page the route was started from. */
    protected void finishCurrent() {
        if (request != null && request.getContext() instanceof Activity) {
            ((Activity) request.getContext()).finish();
        }
    }
}
