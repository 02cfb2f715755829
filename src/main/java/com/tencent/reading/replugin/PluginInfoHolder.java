package com.tencent.reading.replugin;

import com.tencent.reading.replugin.pluginexportview.PrefsEditor;
import com.tencent.reading.replugin.registry.PluginRegistry;

/**
 * Plugin facts for the debug page.
 */
public final class PluginInfoHolder {

    private PluginInfoHolder() {
    }

    public static final class PluginInfoProvider {

        private PluginInfoProvider() {
        }

        /** One line per registered plugin: package, service and fit code; empty when none is. */
        public static String getPluginInfo() {
            StringBuilder sb = new StringBuilder();
            synchronized (PluginRegistry.class) {
                for (PrefsEditor info : PluginRegistry.plugins.values()) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(info.packageName).append(' ').append(info.serviceName).append(' ').append(info.fitCode);
                }
            }
            return sb.toString();
        }
    }
}
