// Stand-in for the MMA mobile tracking SDK's tracker (cn.com.mma.mobile.tracking.api, obfuscated
// name b_2), which no registry serves: it takes the exposure, video-exposure and click pings and
// only logs them; nothing is sent.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class b_2 {

    private static final String TAG = "mma-standin";
    private static final b_2 INSTANCE = new b_2();

    private boolean logEnabled = false;

    public static b_2 ʻ() {
        return INSTANCE;
    }

    /** Set-up with the app context and the url of the tracking configuration. */
    public void ʻ(Context context, String configUrl) {
        if (logEnabled) {
            Log.d(TAG, "init " + configUrl);
        }
    }

    /** Turns the tracker's log on or off. */
    public void ʻ(boolean enabled) {
        logEnabled = enabled;
    }

    /** Exposure ping for an ad view. */
    public void ʻ(String url, View adView) {
        if (logEnabled) {
            Log.d(TAG, "expose " + url);
        }
    }

    /** Video exposure ping; type tells the video event. */
    public void ʻ(String url, View adView, int type) {
        if (logEnabled) {
            Log.d(TAG, "video expose " + type + " " + url);
        }
    }

    /** Click ping. */
    public void ʻ(String url) {
        if (logEnabled) {
            Log.d(TAG, "click " + url);
        }
    }
}
