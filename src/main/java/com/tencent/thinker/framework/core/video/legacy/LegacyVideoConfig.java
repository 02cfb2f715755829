package com.tencent.thinker.framework.core.video.legacy;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;

/**
 * The settings of the older (TVK) video player, set once when the SDK starts and again whenever the
 * remote play control changes. They are kept here for the player SDK; the players
 * {@link LegacyVideoFactory} makes log through the app's log listener and fall back to the uin given
 * here.
 */
public class LegacyVideoConfig {

    /**
     * Runs the SDK's background work on the app's own threads.
     */
    public interface ThreadCallback {
        void postLow(Runnable runnable, String name);

        void postHigh(Runnable runnable, String name);

        void postJob(Runnable runnable, int type);
    }

    private static TVK_SDKMgr.OnLogListener sLogListener;
    private static ThreadCallback sThreadCallback;
    private static String sAppVersion = "";
    private static int sBuildVersion;
    private static String sAppKey = "";
    private static String sUin = "";
    private static String sWxAppId = "";
    private static boolean sDebug;
    private static boolean sHwDecodeBlocked;
    private static boolean sCgiCacheEnabled;
    private static long sCgiCacheTime;
    private static long sNetSpeed;
    private static long sBufferTime;
    private static boolean sIResearchEnabled;

    public static void setLogListener(TVK_SDKMgr.OnLogListener listener) {
        sLogListener = listener;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion != null ? appVersion : "";
    }

    public static void setBuildVersion(int buildVersion) {
        sBuildVersion = buildVersion;
    }

    /**
     * The app key the SDK checks the app with (kept as given) and the QQ uin of the viewer, empty when
     * nobody is logged in.
     */
    public static void setAccountInfo(Context context, String appKey, String uin) {
        TencentVideo.setApplicationContext(context);
        sAppKey = appKey != null ? appKey : "";
        sUin = uin != null ? uin : "";
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setWxAppId(String wxAppId) {
        sWxAppId = wxAppId != null ? wxAppId : "";
    }

    public static void setHwDecodeBlocked(boolean blocked) {
        sHwDecodeBlocked = blocked;
    }

    public static void init(Context context) {
        TencentVideo.setApplicationContext(context);
        log("init: version " + sAppVersion + "(" + sBuildVersion + "), hw decode blocked " + sHwDecodeBlocked);
    }

    public static void setThreadCallback(ThreadCallback callback) {
        sThreadCallback = callback;
    }

    public static void setCgiCache(boolean enabled, long cacheTime) {
        sCgiCacheEnabled = enabled;
        sCgiCacheTime = cacheTime;
    }

    public static void setNetSpeed(long netSpeed) {
        sNetSpeed = netSpeed;
    }

    public static void setBufferTime(long bufferTime) {
        sBufferTime = bufferTime;
    }

    public static void setIResearchEnabled(boolean enabled) {
        sIResearchEnabled = enabled;
    }

    static String getUin() {
        return sUin;
    }

    /**
     * Logs through the app's listener: every line in debug mode, else only the info lines.
     */
    static void log(String msg) {
        TVK_SDKMgr.OnLogListener listener = sLogListener;
        if (listener == null) {
            return;
        }
        if (sDebug) {
            listener.d("LegacyVideo", msg);
        } else {
            listener.i("LegacyVideo", msg);
        }
    }
}
