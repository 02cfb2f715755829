// Stand-in for the Tencent app-store download SDK (com.tencent.tmassistantbase): its log.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class TMLog {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
