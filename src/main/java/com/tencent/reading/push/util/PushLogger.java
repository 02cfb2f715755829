/*
 * Static logging front end that maps each method to a numeric level passed to PushLogBridge.log: 1
 * verbose, 2 debug, 3 info, 4 error. Stack traces are also formatted through the bridge.
 */
package com.tencent.reading.push.util;

import com.tencent.reading.push.bridge.PushLogBridge;

public class PushLogger {
    public static void verbose(String tag, String msg) {
        PushLogBridge.log(1, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        PushLogBridge.log(1, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        PushLogBridge.log(2, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        PushLogBridge.log(3, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        PushLogBridge.log(4, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        PushLogBridge.log(4, tag, msg, t);
    }

    public static void log(String tag, String msg) {
        // Same as info, level 3.
        info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        // Uses level 3, the same as info, so warnings cannot be told apart from info messages by
        // level.
        PushLogBridge.log(3, tag, msg, null);
    }

    public static String getStackTraceString(Throwable tr) {
        return PushLogBridge.getStackTraceString(tr);
    }
}
