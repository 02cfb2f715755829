/*
 * Drives OPPO registration with the SDK. sync picks register or unregister from the config and
 * user settings. Each path passes its guards, stores an action code in PushActionHandler and calls
 * the SDK's register, so the result callback decides what happens next. Unregistering therefore
 * registers first with action 259; the callback then calls unregisterWithOppo, which switches the
 * action to 258.
 */
package com.tencent.reading.push.oppopush;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushConstants;
import com.tencent.reading.push.util.PushLogger;

import java.util.ArrayList;

public class PushRegistrar {

    /**
     * Created when an unregister starts and resumed by ServerNotifier.cancelCurrentTask; it stays
     * null until the first unregister in this process.
     */
    static com.tencent.reading.push.task.LifecycleTask cancelTask;

    public static void sync() {
        if (PushEligibility.isPushAllowed()) {
            register();
        } else {
            unregister();
        }
    }

    private static void register() {
        // On success, canRegister also sets the inProgress flag, and only ServerNotifier callbacks
        // clear it again.
        if (!RegisterThrottle.canRegister()) {
            return;
        }

        if (!PushEligibility.isOppoPushSupported()) {
            return;
        }

        // The action is set before the SDK call so that the success callback dispatches the
        // register step.
        PushActionHandler.action = 257;
        registerWithOppo();
    }

    private static void unregister() {
        if (!RegisterThrottle.isBridgeReady() || !PushEligibility.isOppoPushSupported()) {
            return;
        }

        //标记是否注销过防止重复注销
        if (PushEligibility.tryAcquireRegister()) {
            cancelTask = new com.tencent.reading.push.task.LifecycleTask();
            // onPause is called here and onResume is called when the unregister report is sent, so
            // the pair brackets the whole unregister flow.
            cancelTask.onPause();

            PushLogger.verbose("OPPOPush", "Cancel OPPO Push");

            // Registering first makes the callback supply the current id; dispatch then saves that
            // id and calls unregisterWithOppo.
            PushActionHandler.action = 259;
            registerWithOppo();
        } else {
            PushLogger.verbose("OPPOPush", "Has UnRegistered OPPO Push Before");
        }
    }

    static void registerWithOppo() {
        try {
            com.heytap.mcssdk.a_2.ʻ().ʻ(PushBridge.getContext(), PushConstants.secretKeyA, PushConstants.secretKeyB, new OppoRegisterCallback());
        } catch (Throwable e) {
            // On any failure this tries the SDK's ʼ_2 once, then reports regfail to the server
            // with an empty payload, whether or not that retry succeeded.
            PushLogger.error("OPPOPush", "First Register OPPO Push Failed");

            try {
                com.heytap.mcssdk.a_2.ʻ().ʼ_2();
            } catch (Throwable ex) {
                PushLogger.error("OPPOPush", "Retry Register OPPO Push Failed");
                PushLogger.error("OPPOPush", PushLogger.getStackTraceString(ex));
            }

            //出现异常时通知服务端注册失败
            ServerNotifier.notifyRegisterFailed("");
        }
    }

    static void unregisterWithOppo() {
        // The action is set before the SDK call so that the unregister callback's dispatch runs
        // the report step.
        PushActionHandler.action = 258;
        try {
            com.heytap.mcssdk.a_2.ʻ().ʻ_7();
            PushLogger.verbose("OPPOPush", "UnRegister OPPO Push Success");
        } catch (Throwable e) {
            PushLogger.error("OPPOPush", "UnRegister OPPO Push Failed");
            PushLogger.error("OPPOPush", PushLogger.getStackTraceString(e));
        }
    }

    static void uploadGuidTag() {
        // This runs on PushBridge's executor. The single-element list holds the device GUID, and
        // any failure is only logged.
        PushBridge.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList list =  new ArrayList<String >();
                    list.add(DeviceInfo.getGuid());
                    com.heytap.mcssdk.a_2.ʻ().ʻ(list);
                } catch (Throwable e) {
                    PushLogger.error("OPPOPush", PushLogger.getStackTraceString(e));
                }
            }
        });
    }
}
