package com.tencent.reading.config2.login;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "login" section (LoginRemoteConfig), with static reads of the section from a store.
 */
public class LoginConfigAccessor extends ConfigHolder<LoginRemoteConfig> {
    public static final String TAG = "login";

    private static final LoginConfigAccessor instance = new LoginConfigAccessor();

    private LoginConfigAccessor() {
        super(TAG);
    }

    public static LoginConfigAccessor getInstance() {
        return instance;
    }

    public static LoginConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public LoginRemoteConfig defualtValue() {
        return new LoginRemoteConfig();
    }

    @Override
    public LoginRemoteConfig lazyparse() {
        return (LoginRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static LoginRemoteConfig load(ConfigStore store) {
        LoginRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static LoginRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), LoginRemoteConfig.class);
    }
}
