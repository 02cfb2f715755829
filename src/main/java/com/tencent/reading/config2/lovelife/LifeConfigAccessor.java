package com.tencent.reading.config2.lovelife;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "life" section (LifeRemoteConfig), with static reads of the section from a store.
 */
public class LifeConfigAccessor extends ConfigHolder<LifeRemoteConfig> {
    public static final String TAG = "life";

    private static final LifeConfigAccessor instance = new LifeConfigAccessor();

    private LifeConfigAccessor() {
        super(TAG);
    }

    public static LifeConfigAccessor getInstance() {
        return instance;
    }

    public static LifeConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public LifeRemoteConfig defualtValue() {
        return new LifeRemoteConfig();
    }

    @Override
    public LifeRemoteConfig lazyparse() {
        return (LifeRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static LifeRemoteConfig load(ConfigStore store) {
        LifeRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static LifeRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), LifeRemoteConfig.class);
    }
}
