// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the context the SDK was set up with.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

public class TencentVideo {
    private static Context sContext;

    public static void setApplicationContext(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
