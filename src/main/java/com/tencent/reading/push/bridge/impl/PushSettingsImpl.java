/*
 * Exposes push settings and device values to the push module through StateHolder.StateCallback,
 * reading and writing SettingManager's setting info and reading DisplayUtils, DeviceIdentity and
 * OmgIdManager.
 */
package com.tencent.reading.push.bridge.impl;

import com.tencent.reading.push.bridge.hooks.StateHolder;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;

/**
 * 推送相关的设置与设备状态
 */
public class PushSettingsImpl implements StateHolder.StateCallback {

    @Override
    public boolean isActive() {
        return SettingManager.getInstance().getSettingInfo().isIfPush();
    }

    @Override
    public void onEnter() {
        // isActive reads the flag that onEnter sets, and isPending reads the one that onLeave
        // sets. Both setters only write true, so nothing in this class turns either flag back off.
        SettingManager.getInstance().getSettingInfo().setIfPush(true);
    }

    @Override
    public boolean isPending() {
        return SettingManager.getInstance().getSettingInfo().isIfMessagePush();
    }

    @Override
    public void onLeave() {
        SettingManager.getInstance().getSettingInfo().setIfMessagePush(true);
    }

    @Override
    public boolean isScreenOn() {
        return DisplayUtils.isScreenOn();
    }

    @Override
    public boolean isLocked() {
        return DisplayUtils.isDebug();
    }

    @Override
    public String getTag() {
        return DeviceIdentity.getVersionName();
    }

    @Override
    public String getState() {
        return OmgIdManager.getInstance().getOmgId();
    }

    @Override
    public long getTimestamp() {
        return DisplayUtils.getLastTimestamp();
    }

    @Override
    public int getCount() {
        return DisplayUtils.getDensityDpi();
    }

    @Override
    public boolean isInteractive() {
        return !DeviceIdentity.isProOrFocus();
    }
}
