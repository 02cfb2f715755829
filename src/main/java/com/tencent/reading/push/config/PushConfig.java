package com.tencent.reading.push.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.push.bridge.PushBridge;

/**
 * The push part of the server config. It is kept as JSON in the push preferences; the push
 * process reads it from there once and holds it.
 */
public class PushConfig extends RemoteConfig {
    private static final long serialVersionUID = 1L;

    private static final String PREFS = "push_remote_config";
    private static final String KEY_JSON = "json";

    private static volatile PushConfig sConfig;

    public PushConfig() {
    }

    public static PushConfig getInstance() {
        PushConfig config = sConfig;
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

    public static PushConfig getConfig() {
        return getInstance();
    }

    public static PushConfig getRemoteConfig() {
        return getInstance();
    }

    /** Keeps the server config's json for the push process, which reads its push keys. */
    public static void save(String json) {
        PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_JSON, json).apply();
        sConfig = parse(json);
    }

    private static PushConfig load() {
        String json = PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_JSON, "");
        return parse(json);
    }

    private static PushConfig parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                PushConfig config = JSON.parseObject(json, PushConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                // A broken config is dropped; the defaults apply.
            }
        }
        return new PushConfig();
    }
}
