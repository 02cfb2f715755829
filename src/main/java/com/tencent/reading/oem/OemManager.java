/*
 * Applies OEM upgrade and quit-tip rules by combining the version status, the OemConfig switches
 * and stored preferences.
 */
package com.tencent.reading.oem;

import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.observer.SettingManager;

public enum OemManager {
    INSTANCE;

    public void handleOemUpgrade() {
        // Status 0 skips everything, so no deadline is stored.
        if (VersionPrefs.getVersionStatus() == 0) {
            return;
        }
        // 记录延迟升级的截止时间（秒）
        int days = OemConfig.getInstance().getDelayDays();
        if (days > 0) {
            // Deadline in epoch seconds; for example, 3 days gives now plus 259200. Zero or
            // negative days store nothing.
            SharedPrefsHelper.setDelayTime(System.currentTimeMillis() / 1000 + days * 24 * 60 * 60L);
            if (OemConfig.getInstance().isOemAlertPending()) {
                SharedPrefsHelper.setQuitTipsEnabled(false);
            }
        }
    }

    public boolean isShowQuitTips() {
        SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        // All three must hold: the stored quit-tips flag, push turned off in the settings, and the
        // OEM quit-tips switch.
        return SharedPrefsHelper.isQuitTipsEnabled() && !settingInfo.isIfPush() && OemConfig.getInstance().isQuitTipsEnabled();
    }
}
