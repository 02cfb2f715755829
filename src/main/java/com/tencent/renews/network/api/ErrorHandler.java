package com.tencent.renews.network.api;

/**
 * Logging of the network layer through the app's log.
 */
public interface ErrorHandler {
    void logError(String tag, String msg, Throwable tr, boolean overrideNeedUpLoadLog);

    void logDebug(String tag, String msg, Throwable tr);

    void logInfo(String tag, String msg, Throwable tr);

    boolean isNeedLog();

    void checkPhonePermission(String topicFrom);
}
