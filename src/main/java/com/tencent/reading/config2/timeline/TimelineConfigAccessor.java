package com.tencent.reading.config2.timeline;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.model.pojo.RemoteConfig;

/**
 * The holder of the "timeline" section (TimelineRemoteConfig), with static reads of the section from a store.
 */
public class TimelineConfigAccessor extends ConfigHolder<TimelineRemoteConfig> {
    public static final String TAG = "timeline";

    private static final TimelineConfigAccessor instance = new TimelineConfigAccessor();

    private TimelineConfigAccessor() {
        super(TAG);
    }

    public static TimelineConfigAccessor getInstance() {
        return instance;
    }

    public static TimelineConfigAccessor getSlice() {
        return instance;
    }

    @Override
    public TimelineRemoteConfig defualtValue() {
        return new TimelineRemoteConfig();
    }

    @Override
    public TimelineRemoteConfig lazyparse() {
        return (TimelineRemoteConfig) super.lazyparse();
    }

    /**
     * The section of the store; a section with default values when the store has none.
     */
    public static TimelineRemoteConfig load(ConfigStore store) {
        TimelineRemoteConfig config = ConfigHolderUtils.getConfig(store, instance);
        return config != null ? config : instance.defualtValue();
    }

    /**
     * The section built from the legacy config's properties of the same names.
     */
    public static TimelineRemoteConfig fromRemoteConfig(RemoteConfig remoteConfig) {
        if (remoteConfig == null) {
            return instance.defualtValue();
        }
        return JSON.parseObject(JSON.toJSONString(remoteConfig), TimelineRemoteConfig.class);
    }

    public static TimelineRemoteConfig getConfig(ConfigStore store) {
        return load(store);
    }

    public static TimelineRemoteConfig from(ConfigStore store) {
        return load(store);
    }

    public static TimelineRemoteConfig getTimelineConfig(ConfigStore store) {
        return load(store);
    }
}
