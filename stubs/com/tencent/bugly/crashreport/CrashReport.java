// Stand-in for Tencent's Bugly crash-report SDK, which no registry outside Tencent's serves.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Crash reporting: the stand-in sends nothing to a server. initCrashReport installs an uncaught
 * exception handler that gives the app's callback its say, as the SDK does, then passes the crash on.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    /** Crash types as the SDK numbers them: 0 Java crash, 2 native crash. */
    private static final int CRASH_TYPE_JAVA = 0;

    private static String sUserId = "";

    /** Settings given to initCrashReport. */
    public static class UserStrategy {
        private String appVersion;
        private long appReportDelay;
        private boolean enableANRCrashMonitor;
        private boolean enableNativeCrashMonitor;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppReportDelay(long delayMillis) {
            this.appReportDelay = delayMillis;
        }

        public void setEnableANRCrashMonitor(boolean enable) {
            this.enableANRCrashMonitor = enable;
        }

        public void setEnableNativeCrashMonitor(boolean enable) {
            this.enableNativeCrashMonitor = enable;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    /** Called on a crash, before the report is made; may add extra data to it. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                       String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        final CrashHandleCallback callback = strategy != null ? strategy.crashHandleCallback : null;
        if (callback == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    String stack = Log.getStackTraceString(e);
                    callback.onCrashHandleStart(CRASH_TYPE_JAVA, e.getClass().getName(), e.getMessage(), stack);
                    callback.onCrashHandleStart2GetExtraDatas(CRASH_TYPE_JAVA, e.getClass().getName(), e.getMessage(), stack);
                } catch (Throwable ignore) {
                    // the app's callback must not hide the crash
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppChannel(Context context, String channel) {
    }

    public static void setAppPackage(Context context, String packageName) {
    }

    public static void setUserSceneTag(Context context, int tag) {
    }

    public static void setIsAppForeground(Context context, boolean foreground) {
    }

    /** A caught exception the app wants on record: logged, as no report is sent. */
    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught exception (user " + sUserId + ")", e);
    }
}
