// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the SDK's settings, kept; the log sink is used by the stand-in player.
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {

    public interface OnLogListener {
        int v(String module, String msg);

        int d(String module, String msg);

        int i(String module, String msg);

        int w(String module, String msg);

        int e(String module, String msg);
    }

    static volatile OnLogListener sLogListener;
    private static volatile ITPModuleLoader sLibLoader;
    private static volatile int sProxyServiceType;
    private static volatile boolean sProxyEnable;
    private static volatile boolean sDebug;
    private static volatile String sGuid;
    private static volatile int sPlatform;

    public static void setLibLoader(ITPModuleLoader loader) {
        sLibLoader = loader;
    }

    public static void setProxyServiceType(int type) {
        sProxyServiceType = type;
    }

    public static void initSdk(Context context, String guid, int platform) {
        sGuid = guid;
        sPlatform = platform;
    }

    public static void setProxyEnable(boolean enable) {
        sProxyEnable = enable;
    }

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }

    public static void setOnLogListener(OnLogListener listener) {
        sLogListener = listener;
    }

    public static String getGuid() {
        return sGuid;
    }

    public static int getPlatform() {
        return sPlatform;
    }
}
