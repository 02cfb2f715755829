/*
 * Reads the legacy serialized RemoteConfig through ConfigStorage, but only when SharedPrefsHelper
 * reports the config as enabled. It converts the result into a RemoteConfigV2 with
 * ConfigHolderManager.fillConfig. save is empty, so this source is only read.
 */
package com.tencent.reading.config2.source;

import com.tencent.reading.config.ConfigStorage;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

public class PojoConfigSource implements ConfigSource<RemoteConfig,RemoteConfigV2>{

    @Override public RemoteConfig load() {
        System.currentTimeMillis();
        RemoteConfig remoteConfig = null;
        // When the config is disabled, storage is not touched at all and load returns null.
        if (isConfigEnabled()){
            remoteConfig = ConfigStorage.loadRemoteConfig();
        }
        return remoteConfig;
    }

    public boolean isConfigEnabled(){
        return SharedPrefsHelper.isConfigEnabled();
    }

    @Override public void save(RemoteConfigV2 config) {
    }

    /**
     * 转换旧的配置(序列化缓存)
     */
    public static RemoteConfigV2 convertLegacyConfig(){
        // Returns null when the config is disabled or nothing was loaded, which lets
        // ConfigPersistent fall through to the JSON source. Otherwise it returns a new container
        // that fillConfig populated from the legacy object.
        System.currentTimeMillis();
        PojoConfigSource configSource = new PojoConfigSource();
        RemoteConfig cachedConfig = configSource.load();
        RemoteConfigV2 configV2 = null;
        if (cachedConfig != null){
            configV2 = new RemoteConfigV2();
            final ConfigHolderManager manager = ConfigHolderManager.getInstance();
            manager.fillConfig(cachedConfig, configV2);
        }
        return configV2;
    }
}
