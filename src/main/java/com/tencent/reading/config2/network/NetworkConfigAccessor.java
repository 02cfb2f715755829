package com.tencent.reading.config2.network;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "network" section (NetworkRemoteConfig), with static reads of the section from a store.
 */
public class NetworkConfigAccessor extends ConfigHolder<NetworkRemoteConfig> {
    public static final String TAG = "network";

    private static final NetworkConfigAccessor instance = new NetworkConfigAccessor();

    private NetworkConfigAccessor() {
        super(TAG);
    }

    public static NetworkConfigAccessor getInstance() {
        return instance;
    }

    public static NetworkConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public NetworkRemoteConfig defualtValue() {
        return new NetworkRemoteConfig();
    }

    @Override
    public NetworkRemoteConfig lazyparse() {
        return (NetworkRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static NetworkRemoteConfig load(ConfigStore store) {
        NetworkRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static NetworkRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), NetworkRemoteConfig.class);
    }
}
