package com.tencent.reading.config2.mine;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "mine" section (MineRemoteConfig), with static reads of the section from a store.
 */
public class MineConfigAccessor extends ConfigHolder<MineRemoteConfig> {
    public static final String TAG = "mine";

    private static final MineConfigAccessor instance = new MineConfigAccessor();

    private MineConfigAccessor() {
        super(TAG);
    }

    public static MineConfigAccessor getInstance() {
        return instance;
    }

    public static MineConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public MineRemoteConfig defualtValue() {
        return new MineRemoteConfig();
    }

    @Override
    public MineRemoteConfig lazyparse() {
        return (MineRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static MineRemoteConfig load(ConfigStore store) {
        MineRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static MineRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), MineRemoteConfig.class);
    }
}
