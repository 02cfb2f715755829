/*
 * Loads the full RemoteConfigV2 by trying sources in priority order. It tries the cached V2 config
 * first, then a conversion of the legacy serialized RemoteConfig, then a fresh parse of the JSON
 * config file. Saving clears the forbid version through SharedPrefsHelper and then hands the
 * container to ConfigHolderManager. reloadConfig re-parses the JSON stamped with the current
 * version and saves the result straight away.
 */
package com.tencent.reading.config2.source;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

public class ConfigPersistent implements ConfigItem {

    @Override public Object load() {
        return loadConfig();
    }

    /**
     * Stops at the first non-null result. The last fallback always builds a new container, so this
     * method returns non-null even when the JSON file is missing or malformed.
     */
    public RemoteConfigV2 loadConfig() {
        RemoteConfigV2 configV2 = CachedConfigSource.loadCachedConfig();
        if (configV2 == null){
            configV2 = PojoConfigSource.convertLegacyConfig();//旧的配置缓存
        }
        if (configV2 == null){
            configV2 = JsonConfigSource.loadRemoteConfig();
        }
        return configV2;
    }


    @Override public void save(RemoteConfigV2 config) {
        // Runs before manager.save, so the stored forbid version is already empty even if the save
        // itself throws.
        SharedPrefsHelper.saveForbidVersion("");
        final ConfigHolderManager manager = ConfigHolderManager.getInstance();
        manager.save(config);
    }

    @Override public RemoteConfigV2 getConfig() {
        long t1 = System.currentTimeMillis();
        RemoteConfigV2 config = loadConfig();
        // Each call logs its duration at error level under the "profiling" tag.
        LogUploader.error("profiling", "[-------------------------------------TrConfigPersitent getConfig cost: ]:" + (System.currentTimeMillis() - t1) + " 毫秒");
        return config;
    }

    /**
     * Same chain as loadConfig but skips legacy conversion, so an old serialized config is never
     * consulted here.
     */
    @Override public RemoteConfigV2 loadLocalConfig() {
        RemoteConfigV2 configV2 = CachedConfigSource.loadCachedConfig();
        if (configV2 == null){
            configV2 = JsonConfigSource.loadRemoteConfig();
        }
        return configV2;
    }

    @Override public RemoteConfigV2 reloadConfig() {
        System.currentTimeMillis();
        // The version of the config currently held by RemoteConfigHelper is written into the JSON
        // before building, so the rebuilt container carries it.
        RemoteConfigV2 configV2 = JsonConfigSource.loadRemoteConfigWithVersion(RemoteConfigHelper.getInstance().getRemoteConfig().getVersion());
        final ConfigHolderManager manager = ConfigHolderManager.getInstance();
        manager.save(configV2);
        return configV2;
    }
}
