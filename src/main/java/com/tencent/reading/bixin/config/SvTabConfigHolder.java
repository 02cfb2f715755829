/*
 * Registers the svTabConfig entry with the config holder system and reads it back. loadConfig
 * looks up the holder stored under svTabConfig and resolves it against the current remote config.
 * When that yields null, it returns a fresh SvTabConfig, so its result is never null and the red
 * point defaults to closed.
 */
package com.tencent.reading.bixin.config;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.RemoteConfigV2;

public class SvTabConfigHolder extends ConfigHolder {

    public SvTabConfigHolder(String configName) {
        super(configName);
    }

    public SvTabConfig createConfig() {
        return new SvTabConfig();
    }

    public static SvTabConfigHolder create() {
        // The name given here must match the key that loadConfig looks up.
        return new SvTabConfigHolder("svTabConfig");
    }

    public static SvTabConfig loadConfig() {
        SvTabConfigHolder svTabConfigHolder = (SvTabConfigHolder) ConfigHolderManager.getInstance().get("svTabConfig");
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();

        SvTabConfig config = ConfigHolderUtils.getConfig(remoteConfig, svTabConfigHolder);
        return config == null ? new SvTabConfig() : config;
    }

    @Override
    public Object defualtValue() {
        return createConfig();
    }
}
