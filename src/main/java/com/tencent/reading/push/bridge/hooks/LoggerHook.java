package com.tencent.reading.push.bridge.hooks;

import java.util.Properties;

/**
 * Define Logging Hooks of Push <--> App: the host app writes the push module's logs, toasts and
 * reports.
 */
public class LoggerHook {

    public static interface Callback {
        /** type: 1 verbose, 2 debug, 3 info, 4 error. */
        public void logMessage(int type, String tag, String msg, Throwable tr);

        public void showToast(String text);

        public void reportEvent(String event, Properties properties);

        public String getStackTraceText(Throwable throwable);

        public void setUploadConfig(String key, String url);
    }

    /**
     * Null until setCallback runs; a later call replaces the earlier callback.
     */
    public static Callback callback;

    public static void setCallback(Callback callback1) {
        callback = callback1;
    }
}
