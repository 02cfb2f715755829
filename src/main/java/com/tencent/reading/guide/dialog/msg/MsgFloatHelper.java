/*
 * Decides whether to offer the notification-permission float, and if so shows it through a new
 * GuideDialogManager. The same MsgFrequencyController object fills two argument slots because it
 * implements both FrequencyController and GuideStateListener. getMsgFloatInfo supplies the remote
 * settings that this class, the frequency controller and the view all read.
 */
package com.tencent.reading.guide.dialog.msg;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.guide.dialog.GuideDialogManager;
import com.tencent.reading.guide.dialog.msg.model.MsgFloatInfo;
import com.tencent.reading.push.notify.NotifyPermissionHelper;

public class MsgFloatHelper {
    public static void showIfNeeded(FragmentActivity fragmentActivity) {
        // The float is skipped only when both system and app notifications are already on. If
        // either one is off, the check continues.
        if (NotifyPermissionHelper.isSystemNotifyEnabled() && NotifyPermissionHelper.isAppNotifyEnabled()) {
            return;
        }
        // The switch must equal exactly 1. Any other value, including that of a default
        // MsgFloatInfo, stops the float.
        if (1 != getMsgFloatInfo().enable) {
            return;
        }
        GuideDialogManager guideDialogManager = new GuideDialogManager();
        MsgFrequencyController msgFrequencyController = new MsgFrequencyController();
        guideDialogManager.show(fragmentActivity, new MsgViewFactory(), msgFrequencyController, msgFrequencyController, null);
    }

    public static MsgFloatInfo getMsgFloatInfo() {
        MsgFloatInfo msgFloatInfo = RemoteConfigHelper.getInstance().getRemoteConfig().getMsgFloatInfo();
        // Falls back to a fresh MsgFloatInfo when the remote config has none, so callers read its
        // fields without null checks.
        if (msgFloatInfo == null) {
            return new MsgFloatInfo();
        }
        return msgFloatInfo;
    }
}
