// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): its log.
package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

public class LogUtil {
    /** level: 10 error, 20 warn, 40 info, 50 debug. */
    public static void printTag(String file, int line, int level, String tag, String msg) {
        String text = file + ": " + msg;
        if (level <= 10) {
            Log.e(tag, text);
        } else if (level <= 20) {
            Log.w(tag, text);
        } else {
            Log.i(tag, text);
        }
    }
}
