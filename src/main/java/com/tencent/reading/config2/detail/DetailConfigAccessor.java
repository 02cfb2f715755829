package com.tencent.reading.config2.detail;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "detail" section (DetailRemoteConfig), with static reads of the section from a store.
 */
public class DetailConfigAccessor extends ConfigHolder<DetailRemoteConfig> {
    public static final String TAG = "detail";

    private static final DetailConfigAccessor instance = new DetailConfigAccessor();

    private DetailConfigAccessor() {
        super(TAG);
    }

    public static DetailConfigAccessor getInstance() {
        return instance;
    }

    public static DetailConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public DetailRemoteConfig defualtValue() {
        return new DetailRemoteConfig();
    }

    @Override
    public DetailRemoteConfig lazyparse() {
        return (DetailRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static DetailRemoteConfig load(ConfigStore store) {
        DetailRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static DetailRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), DetailRemoteConfig.class);
    }

    public static DetailRemoteConfig getConfig(ConfigStore store) {
        return load(store);
    }
}
