/*
 * Config holder registered under the key "viola" that resolves the ViolaRemoteConfig from a
 * ConfigStore.
 */
package com.tencent.reading.viola.remoteconfig;

import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;

/**
 * viola's config Holder
 */
public class ViolaRemoteConfigHolder extends ConfigHolder<ViolaRemoteConfig> {

    public static final String KEY_TAG = "viola";

    public ViolaRemoteConfigHolder() {
        super(KEY_TAG);
    }

    @Override
    public ViolaRemoteConfig defualtValue() {
        return new ViolaRemoteConfig();
    }

    public static ViolaRemoteConfigHolder obtain() {
        return new ViolaRemoteConfigHolder();
    }

    public static ViolaRemoteConfig getValue(ConfigStore configStore) {
        // Looks up the registered holder by KEY_TAG and casts it, so the manager must hold a
        // ViolaRemoteConfigHolder under "viola".
        ViolaRemoteConfigHolder violaRemoteConfigHolder = (ViolaRemoteConfigHolder) ConfigHolderManager.getInstance().get(KEY_TAG);
        ViolaRemoteConfig violaRemoteConfig = ConfigHolderUtils.getConfig(configStore, violaRemoteConfigHolder);
        if (violaRemoteConfig == null) {
            // With no stored config, an empty ViolaRemoteConfig is returned instead of null. Its
            // version is null, so its isValid() is false.
            violaRemoteConfig = violaRemoteConfigHolder.defualtValue();
        }
        return violaRemoteConfig;
    }
}
