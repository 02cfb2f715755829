// Stand-in for Tencent's Mars xlog SDK log facade (obfuscated name a_2), which no registry serves.
package com.tencent.mars.xlog;

import android.util.Log;

/**
 * The xlog log calls, written to logcat: ʻ error, ʼ warn, ʽ info, ʾ debug, ʿ verbose, ˆ error
 * that is flushed at once. ʻ(boolean) flushes the writer, which logcat needs not.
 */
public class a_2 {

    public static void ʻ(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void ˆ(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void ʼ(String tag, Throwable t, String msg) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void ʽ(String tag, Throwable t, String msg) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void ʾ(String tag, Throwable t, String msg) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void ʿ(String tag, Throwable t, String msg) {
        Log.v(tag, String.valueOf(msg), t);
    }

    public static void ʻ(boolean sync) {
    }
}
