package com.tencent.vas.component.webview;

import android.util.Log;

/**
 * Log of the ad web views, under the "vas-webview/" tag prefix.
 */
public class WebViewLog {

    private static final String PREFIX = "vas-webview/";

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
