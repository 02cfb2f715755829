package com.tencent.reading.config.holder;

import com.tencent.reading.bixin.config.SvTabConfigHolder;
import com.tencent.reading.config2.Config;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.advert.AdvertConfigHolder;
import com.tencent.reading.config2.advert.ObsoleteAdConfigHolder;
import com.tencent.reading.config2.common.CommonConfigAccessor;
import com.tencent.reading.config2.common.CommonConfigLoader2;
import com.tencent.reading.config2.detail.DetailConfigAccessor;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.config2.log.LogConfigHolder;
import com.tencent.reading.config2.login.LoginConfigAccessor;
import com.tencent.reading.config2.lovelife.LifeConfigAccessor;
import com.tencent.reading.config2.meta.MetaConfigAccessor;
import com.tencent.reading.config2.mine.MineConfigAccessor;
import com.tencent.reading.config2.network.NetworkConfigAccessor;
import com.tencent.reading.config2.pic.PicConfigAccessor;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.config2.video.VideoConfigAccessor;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.viola.remoteconfig.ViolaRemoteConfigHolder;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All sections of the remote config, by tag: builds a config from the server json or the legacy
 * config, and saves and loads it section by section.
 */
public class ConfigHolderManager {

    private static final ConfigHolderManager instance = new ConfigHolderManager();

    private final Map<String, BaseConfigHolder> holders = new LinkedHashMap<>();

    private ConfigHolderManager() {
        register(MetaConfigAccessor.getInstance());
        register(CommonConfigAccessor.getInstance());
        register(CommonConfigLoader2.getInstance());
        register(TimelineConfigAccessor.getInstance());
        register(DetailConfigAccessor.getInstance());
        register(DetailConfigHolder.create());
        register(LoginConfigAccessor.getInstance());
        register(MineConfigAccessor.getInstance());
        register(PicConfigAccessor.getInstance());
        register(NetworkConfigAccessor.getInstance());
        register(LifeConfigAccessor.getInstance());
        register(VideoConfigAccessor.getInstance());
        register(LogConfigHolder.create());
        register(AdvertConfigHolder.create());
        register(ObsoleteAdConfigHolder.create());
        register(SvTabConfigHolder.create());
        register(ViolaRemoteConfigHolder.obtain());
    }

    public static ConfigHolderManager getInstance() {
        return instance;
    }

    private void register(BaseConfigHolder holder) {
        holders.put(holder.getTag(), holder);
    }

    public BaseConfigHolder get(String tag) {
        return holders.get(tag);
    }

    public BaseConfigHolder getHolder(String tag) {
        return get(tag);
    }

    public Map<String, BaseConfigHolder> getHolders() {
        return Collections.unmodifiableMap(holders);
    }

    public Map<String, BaseConfigHolder> getHolderMap() {
        return getHolders();
    }

    /**
     * Every section parsed from the whole config json; a section that fails to parse is left
     * out and its defaults apply. A null json gives an empty store.
     */
    public ConfigValueStore build(JSONObject json) {
        ConfigValueStore store = new ConfigValueStore();
        if (json == null) {
            return store;
        }
        for (BaseConfigHolder holder : holders.values()) {
            try {
                store.put(holder.getTag(), holder.parse(json));
            } catch (Exception e) {
                LogUploader.error("ConfigHolderManager", "parse " + holder.getTag(), e);
            }
        }
        return store;
    }

    /**
     * Carries every section over from the legacy config.
     */
    public void fillConfig(RemoteConfig remoteConfig, RemoteConfigV2 v2) {
        for (BaseConfigHolder holder : holders.values()) {
            try {
                holder.migrate(remoteConfig, v2);
            } catch (Exception e) {
                LogUploader.error("ConfigHolderManager", "migrate " + holder.getTag(), e);
            }
        }
    }

    /**
     * Saves each section of the config to its own file.
     */
    public void save(RemoteConfigV2 config) {
        if (config == null) {
            return;
        }
        for (BaseConfigHolder holder : holders.values()) {
            Config section = config.getConfig(holder.getTag());
            if (section != null) {
                holder.save(section);
            }
        }
    }

    public void saveConfig(RemoteConfigV2 config) {
        save(config);
    }

    /**
     * The saved sections as one config; null when none was saved.
     */
    public RemoteConfigV2 load() {
        RemoteConfigV2 config = new RemoteConfigV2();
        boolean found = false;
        for (BaseConfigHolder holder : holders.values()) {
            Object section = holder.lazyparse();
            if (section instanceof Config) {
                config.putConfig(holder.getTag(), (Config) section);
                found = true;
            }
        }
        return found ? config : null;
    }
}
