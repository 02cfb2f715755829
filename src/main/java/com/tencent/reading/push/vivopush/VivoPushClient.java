/*
 * Wraps the vivo PushClient SDK for VivoPushManager: one-time initialization, device and config
 * checks, and turning push on or off. Turning on waits for the SDK's state callback, then reads
 * the registration id and posts a PushCommand on the UI thread. Turning off, once it succeeds,
 * sends an UnregisterCommand with the manager's stored registration id. Every SDK call is wrapped
 * to log any Throwable instead of letting it escape.
 */
package com.tencent.reading.push.vivopush;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.util.PushLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

class VivoPushClient {
    /**
     * Volatile so a value set on one thread is seen on others.
     */
    private static volatile boolean initialized = false;

    static void initPush() {
        if (initialized) {
            return;
        }
        //初始化push
        initialized = true;
        try {
            PushClient client = PushClient.getInstance(PushBridge.getContext());
            client.initialize();
        } catch (Throwable e) {
            initialized = false;
            PushLogger.error("VIVOPush", PushLogger.getStackTraceString(e));
        }

    }

    /**
     * Returns the empty string when the SDK call throws, and otherwise whatever getRegId returns.
     */
    private static String getRegId2() {
        String regid = "";
        try {
            PushClient client = PushClient.getInstance(PushBridge.getContext());
            regid = client.getRegId();
        } catch (Throwable e) {
            PushLogger.error("VIVOPush", PushLogger.getStackTraceString(e));
        }
        return regid;
    }

    /**
     * The substring match is case-sensitive. An empty manufacturer string counts as a vivo device,
     * returning true.
     */
    static boolean isVivoDevice() {
        final String vivo = Build.MANUFACTURER;// "vivo"
        if (!TextUtils.isEmpty(vivo)) {
            return vivo.contains("vivo");
        }
        return true;
    }

    /**
     * Both the bridge switch and the config flag must be on.
     */
    static boolean isPushEnabled() {
        return isBridgeEnabled() && isConfigEnabled();
    }

    private static boolean isConfigEnabled() {
        PushConfig config = PushConfig.getInstance();
        // Only the exact value 1 enables vivo push; any other number disables it.
        return 1 == config.enableVivoPush;
    }

    private static boolean isBridgeEnabled() {
        return PushBridge2.isEnabled();
    }

    static void turnOnPush2() {
        try {
            PushClient.getInstance(PushBridge.getContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    //// 0代表成功且返回0时才能进行后续的接口调用
                    if (state != 0) {
                        PushLogger.error("VIVOPush", "turnOnVivoPush Error. state:" + state);
                        return;
                    }

                    final String regid = getRegId2();
                    // An empty id is not posted, but the state and id are still logged below.
                    if (!TextUtils.isEmpty(regid)) {
                        PushBridge.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                PushEventBus.getInstance().post(new PushCommand(regid));
                            }
                        });
                    }
                    PushLogger.verbose("VIVOPush", "turnOnVivoPush state:" + state + " regid:" + regid);
                }
            });
        } catch (Throwable e) {
            PushLogger.error("VIVOPush", PushLogger.getStackTraceString(e));
        }
    }

    static void turnOffPush2() {
        try {
            PushClient.getInstance(PushBridge.getContext()).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    //// 0代表成功且返回0时才能进行后续的接口调用
                    PushLogger.verbose("VIVOPush", "turnOffVivoPush state:" + state);
                    // The unregister command is sent only on success; a failed turn-off leaves
                    // registration as it was.
                    if (state == 0) {
                        PushEventBus.getInstance().send(
                                new UnregisterCommand(VivoPushManager.getInstance().getRegisterId()));
                    }
                }
            });
        } catch (Throwable e) {
            PushLogger.error("VIVOPush", PushLogger.getStackTraceString(e));
        }
    }
}
