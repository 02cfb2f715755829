package com.tencent.reading.replugin.registry;

import com.tencent.reading.replugin.pluginexportview.PrefsEditor;

import java.util.HashMap;

/**
 * Plugins that export views, keyed by package name. Empty unless a plugin host registers some;
 * this build ships none, so lookups miss and loaders report failure.
 */
public final class PluginRegistry {
    public static final HashMap<String, PrefsEditor> plugins = new HashMap<>();

    private PluginRegistry() {
    }

    public static synchronized void register(PrefsEditor info) {
        if (info != null && info.packageName != null) {
            plugins.put(info.packageName, info);
        }
    }

    public static synchronized void unregister(String packageName) {
        plugins.remove(packageName);
    }

    public static synchronized boolean isRegistered(String packageName) {
        return plugins.containsKey(packageName);
    }
}
