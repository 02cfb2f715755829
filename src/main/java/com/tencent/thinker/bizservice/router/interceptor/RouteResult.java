package com.tencent.thinker.bizservice.router.interceptor;

/**
 * How a route ended: its code (200 and 302 count as success, see RouterCallback) and message.
 */
public class RouteResult {
    public final int code;
    public final String msg;

    public RouteResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
