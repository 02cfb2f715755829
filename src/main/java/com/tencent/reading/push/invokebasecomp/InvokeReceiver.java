/*
 * Reports a launch through LaunchTracker for each broadcast it receives, using the broadcast
 * intent to find the source. If the push bridge is not ready, it first disables the push switch
 * but still reports.
 */
package com.tencent.reading.push.invokebasecomp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * <p> 外部调用入口，收到广播时上报启动来源 </p>
 */
public class InvokeReceiver extends BroadcastReceiver {

    private static final String TAG = "InvokeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushBridge.isBridgeReady()) {
            PushSwitchHelper.disable();
        }
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), intent);
    }

    protected String getLaunchFrom() {
        return this.getClass().getCanonicalName();
    }

}
