/*
 * Connects OPPO push to the shared OEM registration base as a single lazily created instance. It
 * reports whether the device supports OPPO push and whether the config and the user allow it,
 * builds the parameter map sent with a token, and hands register and unregister work to
 * PushRegistrar. Unregistering has two phases: it first starts a register, then waits for the next
 * PushCommand on the event bus, and only then unregisters and posts an UnregisterCommand.
 */
package com.tencent.reading.push.oppopush;

import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.oem.OemPushRegister;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.util.PushLogger;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * OPPO厂商推送
 */
public class OppoPushProvider extends OemPushRegister {

    private OppoPushProvider() {

    }

    /**
     * The JVM creates the instance once, when InstanceHolder is first loaded by this call, so
     * every caller on any thread gets the same object.
     */
    public static OppoPushProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Map<String, String> buildParams(String pushType, String token) {
        Map<String, String> params = new HashMap<>();

        params.put("pushsystem", "oppopush");
        params.put("oppotoken", token);
        params.put("oppodeviceid", getGuid());
        params.put("oppopushtype", pushType);

        return params;
    }

    @Override
    public boolean isEnabled() {
        //设备是否支持OPPO推送
        return PushEligibility.isOppoPushSupported();
    }

    @Override
    public boolean isSupported() {
        //服务端配置及用户是否允许push
        return PushEligibility.isPushAllowed();
    }

    @Override
    public void onBeforeRegister() {
        PushRegistrar.registerWithOppo();
    }

    @Override
    public void onRegisterResult() {
        try {
            // Any exception from scheduling the GUID tag upload is swallowed here, so it never
            // reaches the caller of onRegisterResult.
            PushRegistrar.uploadGuidTag();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onBeforeUnregister() {
        try {
            //先注册，收到注册结果后再注销
            onBeforeRegister();

            //等待注册结果事件后再执行注销
            PushEventBus.getInstance().toObservable(PushCommand.class).take(1).subscribe(new Action1<PushCommand>() {
                @Override
                public void call(PushCommand pushCommand) {
                    handleCommand(pushCommand);
                }

                /**
                 * 注销OPPO并分发注销事件
                 */
                public void handleCommand(PushCommand cmd) {
                    PushRegistrar.unregisterWithOppo();

                    // The UnregisterCommand carries the id that getRegisterId returns right after
                    // unregisterWithOppo has been requested.
                    PushEventBus.getInstance().send(new UnregisterCommand(getRegisterId()));
                }
            });
        } catch (Throwable e) {
            PushLogger.error("OEMPush", PushLogger.getStackTraceString(e));
        }
    }

    private static class InstanceHolder {
        public static final OppoPushProvider instance = new OppoPushProvider();
    }

}
