package com.tencent.reading.subscription.presenter;

/**
 * The outcome of a load, with the message shown to the user for it.
 */
public enum ApiErrorCode {
    SUCCESS(""),
    FAILURE("加载失败，请稍后重试"),
    NETWORK_UNAVAILABLE("网络不可用，请检查网络设置");

    private final String errorMsg;

    ApiErrorCode(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
