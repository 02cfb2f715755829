/*
 * Enables ShareConfig only when total memory divided by 1048576 is above 2500, the SDK is 23 or
 * later, and the remote flag equals 1; if any check fails, it is disabled.
 */
package com.tencent.reading.bixin.multiplayer;

import android.os.Build;

import com.tencent.reading.bixin.video.common.ShareConfig;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

public class MultiBixinVideoSwitch {
    public static void refreshMultiPlayerState() {
        int isMultiPlayerInVideoTab = RemoteConfigHelper.getInstance().getRemoteConfig().getIsMultiPlayerInVideoTab();
        if (AppUtils.SystemInfo.getTotalMemory() / 1048576L <= 2500L || Build.VERSION.SDK_INT < 23 || isMultiPlayerInVideoTab != 1) {
            ShareConfig.enabled = false;
        } else {
            ShareConfig.enabled = true;
        }
    }
}
