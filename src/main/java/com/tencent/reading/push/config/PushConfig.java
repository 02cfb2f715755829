package com.tencent.reading.push.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.push.bridge.PushBridge;

/**
 * The push part of the server config. It is kept as JSON in the push preferences; the push
 * process reads it from there once and holds it.
 */
public class PushConfig {

    private static final String PREFS = "push_remote_config";
    private static final String KEY_JSON = "json";

    private static volatile RemoteConfig sConfig;

    private PushConfig() {
    }

    public static RemoteConfig getInstance() {
        RemoteConfig config = sConfig;
        if (config == null) {
            synchronized (PushConfig.class) {
                if (sConfig == null) {
                    sConfig = load();
                }
                config = sConfig;
            }
        }
        return config;
    }

    public static RemoteConfig getConfig() {
        return getInstance();
    }

    public static RemoteConfig getRemoteConfig() {
        return getInstance();
    }

    private static RemoteConfig load() {
        String json = PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_JSON, "");
        return parse(json);
    }

    private static RemoteConfig parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                RemoteConfig config = JSON.parseObject(json, RemoteConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                // A broken config is dropped; the defaults apply.
            }
        }
        return new RemoteConfig();
    }
}
