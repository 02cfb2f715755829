package com.tencent.reading.module.applifecycle.monitor;

import com.tencent.reading.log.LogUploader;

/**
 * Logs Java and native crashes, with the lifecycle steps that led to them, before the default
 * handling goes on.
 */
public class CrashMonitor {

    private static final String TAG = "CrashMonitor";

    /**
     * Puts a handler in front of the system's default uncaught exception handler; the crash still
     * reaches the previous handler.
     */
    public static void replaceSysDefaultCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof MonitorHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new MonitorHandler(previous));
    }

    public static void onNativeCrash(String errorStack) {
        LogUploader.error(TAG, "native crash: " + errorStack);
        logLifecycle();
    }

    public static void onCatchNativeException(Thread thread, Throwable exception) {
        LogUploader.error(TAG, "native exception in thread " + (thread == null ? "unknown" : thread.getName()), exception);
        logLifecycle();
    }

    private static void logLifecycle() {
        ActivityMonitor.getInstance().flushPending();
    }

    private static class MonitorHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        MonitorHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                LogUploader.error(TAG, "uncaught exception in thread " + thread.getName(), throwable);
                logLifecycle();
            } catch (Throwable ignored) {
                // Logging must not hide the original crash.
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
