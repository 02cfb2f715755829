package com.tencent.reading.config2.video;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "video" section (VideoRemoteConfig), with static reads of the section from a store.
 */
public class VideoConfigAccessor extends ConfigHolder<VideoRemoteConfig> {
    public static final String TAG = "video";

    private static final VideoConfigAccessor instance = new VideoConfigAccessor();

    private VideoConfigAccessor() {
        super(TAG);
    }

    public static VideoConfigAccessor getInstance() {
        return instance;
    }

    public static VideoConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public VideoRemoteConfig defualtValue() {
        return new VideoRemoteConfig();
    }

    @Override
    public VideoRemoteConfig lazyparse() {
        return (VideoRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static VideoRemoteConfig load(ConfigStore store) {
        VideoRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static VideoRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), VideoRemoteConfig.class);
    }
}
