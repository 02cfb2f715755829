package com.tencent.reading.push.bridge;

import android.util.Log;

import com.tencent.reading.push.bridge.hooks.LoggerHook;

/** The push module's log, written through the host app's logger hook. */
public class PushLogBridge {

    private static final String TAG = "Push";

    /** type: 1 verbose, 2 debug, 3 info, 4 error. */
    public static void log(int type, String tag, String msg, Throwable tr) {
        PushBridge.ensureBridge();
        if (LoggerHook.callback != null) {
            LoggerHook.callback.logMessage(type, tag, msg, tr);
            return;
        }
        switch (type) {
            case 1:
                Log.v(tag, String.valueOf(msg), tr);
                break;
            case 2:
                Log.d(tag, String.valueOf(msg), tr);
                break;
            case 3:
                Log.i(tag, String.valueOf(msg), tr);
                break;
            default:
                Log.e(tag, String.valueOf(msg), tr);
                break;
        }
    }

    /** A log line a server command sent, under its own tag. */
    public static void log(String msg, String tag) {
        log(3, tag != null ? tag : TAG, msg, null);
    }

    public static void logMessage(String message) {
        log(3, TAG, message, null);
    }

    public static String getStackTraceString(Throwable tr) {
        if (LoggerHook.callback != null) {
            return LoggerHook.callback.getStackTraceText(tr);
        }
        return Log.getStackTraceString(tr);
    }
}
