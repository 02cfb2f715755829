package com.tencent.renews.network.http.model;

/**
 * Outcome of a network request, as handed to HttpCallback.onHttpRecvError and kept in HttpResult.
 */
public enum HttpCode {
    STATUS_OK(0),
    ERROR_NET_ACCESS(1),
    ERROR_NET_TIMEOUT(2),
    ERROR_UNKNOWN_HOST(3),
    ERROR_NO_CONNECT(4),
    ERROR_SERVICE_ACCESS(5),
    ERROR_NO_REGISTER(6),
    USER_CANCELLED(7);

    private final int nativeInt;

    HttpCode(int nativeInt) {
        this.nativeInt = nativeInt;
    }

    public int getNativeInt() {
        return nativeInt;
    }
}
