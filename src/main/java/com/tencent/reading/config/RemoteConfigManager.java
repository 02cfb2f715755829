package com.tencent.reading.config;

import com.tencent.reading.config2.RemoteConfigV2;

/**
 * The app's current remote config, as RemoteConfigHelper holds it.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public RemoteConfigV2 getRemoteConfig() {
        return RemoteConfigHelper.getInstance().getRemoteConfig();
    }

    public RemoteConfigV2 getConfig() {
        return getRemoteConfig();
    }
}
