package com.tencent.reading.config2.common;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "common2" section (CommonRemoteConfig2), with static reads of the section from a store.
 */
public class CommonConfigLoader2 extends ConfigHolder<CommonRemoteConfig2> {
    public static final String TAG = "common2";

    private static final CommonConfigLoader2 instance = new CommonConfigLoader2();

    private CommonConfigLoader2() {
        super(TAG);
    }

    public static CommonConfigLoader2 getInstance() {
        return instance;
    }

    public static CommonConfigLoader2 getSlice() {
        return instance;
    }

    @Override
    public CommonRemoteConfig2 defualtValue() {
        return new CommonRemoteConfig2();
    }

    @Override
    public CommonRemoteConfig2 lazyparse() {
        return (CommonRemoteConfig2) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static CommonRemoteConfig2 load(ConfigStore store) {
        CommonRemoteConfig2 config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static CommonRemoteConfig2 fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), CommonRemoteConfig2.class);
    }
}
