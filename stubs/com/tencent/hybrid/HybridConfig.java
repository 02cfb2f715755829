// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: the SDK's settings. The stand-in runs on the system WebView, with no name or suffix of its
// own in the user agent.
package com.tencent.hybrid;

import android.app.Application;
import android.os.Build;

public class HybridConfig {

    public static boolean debugMode;

    private static final HybridConfig INSTANCE = new HybridConfig();

    public static HybridConfig getInstance() {
        return INSTANCE;
    }

    /** The WebView core is the system's. */
    public static boolean isSystemCore() {
        return true;
    }

    public String getUserAgentName() {
        return "";
    }

    public String getUserAgentSuffix() {
        return "";
    }

    /** The name of this process, or null where the platform cannot tell it. */
    public String getProcessName() {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }
}
