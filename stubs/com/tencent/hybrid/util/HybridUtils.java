// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: helpers of the SDK.
package com.tencent.hybrid.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class HybridUtils {

    private static final int[] WEBP_VERSION = {0, 0, 0};

    /** The host app's channel; the stand-in has none. */
    public static String getChannel(Context context) {
        return "";
    }

    /** The WebP version the WebView core decodes; the stand-in reports none (0.0.0). */
    public static int[] getWebPVersion() {
        return WEBP_VERSION.clone();
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * The url without its query and fragment, for logs.
     */
    public static String sanitizeUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.buildUpon().clearQuery().fragment(null).build().toString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
