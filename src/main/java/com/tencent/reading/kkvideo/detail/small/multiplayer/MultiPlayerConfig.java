/*
 * Sets ScreenSizes.sDisplayFlag, the multi-player gate that the fragment checks before reporting
 * its stats. The flag depends on device memory, SDK level and a remote switch. The switch value is
 * always reported, and the combined result is reported only when the switch is on.
 */
package com.tencent.reading.kkvideo.detail.small.multiplayer;

import android.os.Build;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoMultiPlayerStats;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

/**
 * 多player开关配置。
 */

public class MultiPlayerConfig {

    /**
     * apply
     * 配置规则：
     * 1. 总内存大于2500mb
     * 2. sdk版本不低于23
     * 3. 服务器开关 index=1
     * 同时满足才开启新播放器
     */
    public static void applyConfig(){
        int switch2Index = RemoteConfigHelper.getInstance().getRemoteConfig().getIsMultiPlayerInVideoChannel();
        VideoMultiPlayerStats.reportMultiPlayerServerEnable(switch2Index);
        // The memory figure is divided by 1024*1024 with integer truncation, and the comparison
        // requires a result above 2500. For example, 3221225472 bytes gives 3072, which passes.
        // VERSION_CODES.M is API 23, matching the rule above.
        if(AppUtils.SystemInfo.getTotalMemory()/(1024*1024)>2500 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (switch2Index==1)) {
            ScreenSizes.sDisplayFlag = true;
        }else {
            ScreenSizes.sDisplayFlag = false;
        }
        // When the switch is not 1 the flag is false anyway, so the combined result is reported
        // only when the switch is on.
        if(switch2Index==1) {
            VideoMultiPlayerStats.reportMultiPlayerAllEnable(ScreenSizes.sDisplayFlag?1:0);
        }
    }

}
