package com.tencent.reading.config2.pic;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "pic" section (PicRemoteConfig), with static reads of the section from a store.
 */
public class PicConfigAccessor extends ConfigHolder<PicRemoteConfig> {
    public static final String TAG = "pic";

    private static final PicConfigAccessor instance = new PicConfigAccessor();

    private PicConfigAccessor() {
        super(TAG);
    }

    public static PicConfigAccessor getInstance() {
        return instance;
    }

    public static PicConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public PicRemoteConfig defualtValue() {
        return new PicRemoteConfig();
    }

    @Override
    public PicRemoteConfig lazyparse() {
        return (PicRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static PicRemoteConfig load(ConfigStore store) {
        PicRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static PicRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), PicRemoteConfig.class);
    }
}
