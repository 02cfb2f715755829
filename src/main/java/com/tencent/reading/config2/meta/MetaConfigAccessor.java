package com.tencent.reading.config2.meta;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "meta" section (MetaRemoteConfig), with static reads of the section from a store.
 */
public class MetaConfigAccessor extends ConfigHolder<MetaRemoteConfig> {
    public static final String TAG = "meta";

    private static final MetaConfigAccessor instance = new MetaConfigAccessor();

    private MetaConfigAccessor() {
        super(TAG);
    }

    public static MetaConfigAccessor getInstance() {
        return instance;
    }

    public static MetaConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public MetaRemoteConfig defualtValue() {
        return new MetaRemoteConfig();
    }

    @Override
    public MetaRemoteConfig lazyparse() {
        return (MetaRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static MetaRemoteConfig load(ConfigStore store) {
        MetaRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static MetaRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), MetaRemoteConfig.class);
    }
}
