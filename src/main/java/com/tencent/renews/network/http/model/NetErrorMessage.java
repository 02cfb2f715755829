package com.tencent.renews.network.http.model;

/**
 * 网络错误提示文案
 */
public enum NetErrorMessage {
    NET_UNAVAILABLE("无法连接到网络\n请稍后再试"),
    NET_TIMEOUT("连接超时\n请稍后再试"),
    NET_UNSTABLE("网络不稳定\n请稍后再试"),
    SERVER_BUSY("服务器繁忙\n请稍后再试"),
    SERVER_ERROR_AND_RETRY("服务器异常，请稍后重试");

    private final String errorMsg;

    NetErrorMessage(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The message shown for an error code; STATUS_OK and codes without a message of their own get
     * the generic "unstable" text.
     */
    public static NetErrorMessage of(HttpCode code) {
        if (code == null) {
            return NET_UNSTABLE;
        }
        switch (code) {
            case ERROR_NO_CONNECT:
                return NET_UNAVAILABLE;
            case ERROR_NET_TIMEOUT:
            case ERROR_UNKNOWN_HOST:
                return NET_TIMEOUT;
            case ERROR_SERVICE_ACCESS:
                return SERVER_BUSY;
            default:
                return NET_UNSTABLE;
        }
    }
}
