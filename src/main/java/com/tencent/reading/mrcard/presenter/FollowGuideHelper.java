/*
 * Reads the remote configuration to decide whether the follow guide of a given type is on, and
 * treats a missing config or a missing switch as off.
 */
package com.tencent.reading.mrcard.presenter;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;

public class FollowGuideHelper {
    public static boolean isFollowGuideOpen2(int guideType) {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfigV2 == null || remoteConfigV2.getFollowGuideSwitch() == null) {
            return false;
        }
        return remoteConfigV2.getFollowGuideSwitch().isFollowGuideOpen(guideType);
    }
}
