package com.tencent.mtt.weapp.util;

import android.util.Log;

/**
 * The weapp runtime's log: each line names the method that logged it, taken from the stack of
 * the exception passed in.
 */
public class WeAppLog {
    public static void log(String tag, Throwable where, String msg) {
        String method = "";
        if (where != null && where.getStackTrace().length > 0) {
            StackTraceElement e = where.getStackTrace()[0];
            method = e.getMethodName() + ":" + e.getLineNumber() + " ";
        }
        Log.d(tag, method + msg);
    }
}
