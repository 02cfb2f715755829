// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: the holder of the current plugin engine.
package com.tencent.hybrid;

import android.content.Context;

import com.tencent.hybrid.plugin.PluginEngine;
import com.tencent.hybrid.plugin.config.PluginConfig;

public class HybridManager {

    private static final HybridManager INSTANCE = new HybridManager();

    private PluginEngine pluginEngine;

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    public synchronized PluginEngine createPluginEngine(Context context, PluginConfig config) {
        pluginEngine = new PluginEngine(config);
        return pluginEngine;
    }

    public synchronized PluginEngine getPluginEngine() {
        return pluginEngine;
    }
}
