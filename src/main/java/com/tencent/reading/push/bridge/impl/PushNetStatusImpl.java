/*
 * Answers the push module's network and device-condition queries. Each method here calls a static
 * NetStatusReceiver method directly and keeps no state of its own, and onInit is the only one that
 * calls NetStatusReceiver.init.
 */
package com.tencent.reading.push.bridge.impl;

import com.tencent.reading.push.bridge.hooks.FeatureHolder;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * 向推送模块提供网络状态查询
 */
public class PushNetStatusImpl implements FeatureHolder.FeatureCallback {

    @Override
    public boolean isSupported() {
        return NetStatusReceiver.isNetSupported();
    }

    @Override
    public boolean isEnabled() {
        return NetStatusReceiver.isNetEnabled();
    }

    @Override
    public boolean isBackground() {
        return NetStatusReceiver.isAppInBackground();
    }

    @Override
    public boolean isWifi() {
        return NetStatusReceiver.isWifi();
    }

    @Override
    public boolean isIdle() {
        return NetStatusReceiver.isIdle();
    }

    @Override
    public boolean isCharging() {
        return NetStatusReceiver.isCharging();
    }

    @Override
    public void onInit() {
        NetStatusReceiver.init();
    }
}
