/*
 * Reads the JSON config file located by RemoteConfigLocator and turns it into a RemoteConfigV2 by
 * passing the parsed object to ConfigHolderManager.build. Parse failures are swallowed, so both
 * static loaders may hand build a null JSON. save does nothing, so this source is only read.
 * loadRemoteConfigWithVersion also injects a "version" key before building.
 */
package com.tencent.reading.config2.source;

import com.tencent.reading.config.RemoteConfigLocator;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigSource implements ConfigSource<JSONObject,RemoteConfigV2>{
    /**
     * Parses the file at getConfigPath as JSON text. Any failure returns null.
     */
    @Override public JSONObject load() {
        System.currentTimeMillis();
        String config = FileUtils.readFile(RemoteConfigLocator.getInstance().getConfigPath(Application.getInstance()));
        JSONObject configJsonObj = null;
        try {
            configJsonObj = new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configJsonObj;
    }

    @Override
    public void save(RemoteConfigV2 config) {
    }

    /**
     * 读取本地默认配置
     */
    public static RemoteConfigV2 loadRemoteConfig(){
        System.currentTimeMillis();
        // Always returns a new container, even when load yields null. What the value store then
        // holds depends on how manager.build treats a null JSON.
        RemoteConfigV2 configV2 = new RemoteConfigV2();
        final ConfigSource<JSONObject, RemoteConfigV2> source = new JsonConfigSource();
        JSONObject json = source.load();
        final ConfigHolderManager manager = ConfigHolderManager.getInstance();
        configV2.setConfigValueStore(manager.build(json));
        return configV2;
    }
    public static RemoteConfigV2 loadRemoteConfigWithVersion(String version){
        System.currentTimeMillis();
        RemoteConfigV2 configV2 = new RemoteConfigV2();
        ConfigSource<JSONObject, RemoteConfigV2> source = new JsonConfigSource();
        JSONObject json = source.load();
        // A null json skips stamping entirely. putOpt also leaves the JSON unchanged when version
        // is null, so no "version" key is added then.
        if (json != null) {
            try {
                json.putOpt("version", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final ConfigHolderManager manager = ConfigHolderManager.getInstance();
        configV2.setConfigValueStore(manager.build(json));
        return configV2;
    }
}
