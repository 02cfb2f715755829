// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the SDK's log.
package com.tencent.viola.utils;

import android.util.Log;

public class ViolaLogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
