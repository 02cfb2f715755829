// Stand-in for Tencent's Beacon analytics SDK, which no registry outside Tencent's serves.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import com.tencent.beacon.upload.InitHandleListener;
import com.tencent.beacon.upload.TunnelInfo;

import java.util.Map;

/**
 * Event reporting. The stand-in has no server to send to: events are written to logcat when
 * logging is on, and initialization completes at once.
 */
public class UserAction {
    private static final String TAG = "UserAction";
    private static boolean sLogAble;

    public static void setAppkey(String appKey) {
    }

    public static void setAppVersion(String version) {
    }

    public static void setChannelID(String channel) {
    }

    public static void setUserID(String userId) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
        sLogAble = logAble;
    }

    public static void registerTunnel(TunnelInfo tunnel) {
    }

    public static void initUserAction(Context context, boolean isMainProcess, long delay, InitHandleListener listener) {
        if (listener != null) {
            listener.onInitEnd();
        }
    }

    /** The device id the SDK's server assigns; the stand-in has none. */
    public static String getRtQIMEI(Context context) {
        return "";
    }

    public static boolean onUserAction(String eventCode, boolean success, long elapse, long size,
                                       Map<String, String> params, boolean realTime, boolean immediately) {
        if (sLogAble) {
            Log.d(TAG, eventCode + " " + params);
        }
        return true;
    }
}
