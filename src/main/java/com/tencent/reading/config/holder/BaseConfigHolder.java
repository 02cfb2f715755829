package com.tencent.reading.config.holder;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config2.Config;
import com.tencent.reading.config2.FileConfigStore;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.RemoteConfig;

import org.json.JSONObject;

/**
 * One section of the remote config: its tag, how it is read from the config json and how it is
 * carried over from the legacy config. Unless a holder parses by hand, the section's fields are
 * read from the whole json by name.
 */
public abstract class BaseConfigHolder {
    private final String tag;

    public BaseConfigHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A new section with default values.
     */
    public abstract Object defualtValue();

    /**
     * The class of the section's config.
     */
    public Class getDataClass() {
        return defualtValue().getClass();
    }

    public Object parse(JSONObject json) {
        return JSON.parseObject(json.toString(), getDataClass());
    }

    /**
     * The section from the legacy config: every property of the legacy config with the name of a
     * section property is copied.
     */
    public void migrate(RemoteConfig remoteConfig, RemoteConfigV2 v2) {
        if (remoteConfig == null || v2 == null) {
            return;
        }
        Object config = JSON.parseObject(JSON.toJSONString(remoteConfig), getDataClass());
        if (config instanceof Config) {
            v2.putConfig(getTag(), (Config) config);
        }
    }

    /**
     * Writes the section to its own file.
     */
    public void save(Object config) {
        if (config instanceof Config) {
            new FileConfigStore(tag).save((Config) config);
        }
    }

    /**
     * Reads the section back from its file; null when it was never saved.
     */
    public Object lazyparse() {
        return new FileConfigStore(tag).load();
    }
}
