package com.tencent.reading.proxy.log;

import com.tencent.reading.log.LogUploader;

/**
 * Gives modules the app's uploadable log without depending on LogUploader directly.
 */
public class UploadLogProxy {

    public interface Logger {
        void debug(String tag, String msg);

        void error(String tag, String msg);

        void error(String tag, String msg, Throwable throwable);
    }

    private static final UploadLogProxy instance = new UploadLogProxy();

    private final Logger logger = new Logger() {
        @Override
        public void debug(String tag, String msg) {
            LogUploader.debug(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            LogUploader.error(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable throwable) {
            LogUploader.error(tag, msg, throwable);
        }
    };

    public static UploadLogProxy getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }
}
