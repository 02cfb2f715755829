/*
 * Handles the push timer alarm broadcast. If push is off in PushBridge it disables the push switch
 * and stops. Otherwise it wakes the push component through PushWakeManager, but only when
 * PushBridge2 also reports it is enabled.
 */
package com.tencent.reading.system;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.invokebasecomp.InvokeReceiver;
import com.tencent.reading.push.wake.manager.PushWakeManager;

public class PushAlarmReceiver extends InvokeReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or a null one, is ignored.
        if (action != null && action.equals("alarm.push.timer.action")) {
            try {
                // Turning the switch off here comes before the wake check, so a disabled push
                // never triggers a wake.
                if(!PushBridge.isPushEnabled()){
                    PushSwitchHelper.disable();
                    return;
                }
                if(PushBridge2.isEnabled()){
                    PushWakeManager.getInstance().wake((String)null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
