package com.tencent.reading.system.listener;

import com.tencent.reading.model.SettingInfo;

/**
 * Told when the user's settings change.
 */
public interface SettingChangeListener {
    void updateSetting(SettingInfo settingInfo);
}
