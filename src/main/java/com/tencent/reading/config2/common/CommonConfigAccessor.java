package com.tencent.reading.config2.common;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "common" section (CommonRemoteConfig), with static reads of the section from a store.
 */
public class CommonConfigAccessor extends ConfigHolder<CommonRemoteConfig> {
    public static final String TAG = "common";

    private static final CommonConfigAccessor instance = new CommonConfigAccessor();

    private CommonConfigAccessor() {
        super(TAG);
    }

    public static CommonConfigAccessor getInstance() {
        return instance;
    }

    public static CommonConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public CommonRemoteConfig defualtValue() {
        return new CommonRemoteConfig();
    }

    @Override
    public CommonRemoteConfig lazyparse() {
        return (CommonRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static CommonRemoteConfig load(ConfigStore store) {
        CommonRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static CommonRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), CommonRemoteConfig.class);
    }

    public static CommonRemoteConfig getCommonConfig(ConfigStore store) {
        return load(store);
    }
}
