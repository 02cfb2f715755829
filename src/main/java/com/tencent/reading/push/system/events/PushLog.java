/*
 * Filters log lines by level and passes them to PushEvents.onLog, or passes reports to
 * onSubSystemEvent, swallowing any exception a listener throws.
 */
package com.tencent.reading.push.system.events;

/**
 * Push 系统日志的封装
 *
 */
public class PushLog {

    /**
     * When true, only error-level messages pass; when false, every message passes.
     */
    public static boolean debug = false;

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean errorLevel) {
        if (debug) {
            if (!errorLevel) {
                return;
            }
        }
        try {
            PushEvents.onLog(tag, msg, errorLevel);
        } catch (Exception e) {
        }
    }

    public static void report(String tag, String msg) {
        try {
            PushEvents.onSubSystemEvent(tag, msg);
        } catch (Exception e) {
        }
    }
}
