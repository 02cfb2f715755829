package com.tencent.reading.system;

import com.tencent.reading.oem.OemConfig;

/**
 * Parts of the app a build leaves out.
 */
public class SystemConfig {
    /**
     * OEM builds without operations show no search box in channel previews.
     */
    public static boolean isSearchBoxDisabled() {
        return OemConfig.getInstance().isEnabled() && !OemConfig.getInstance().isOperateEnabled();
    }
}
