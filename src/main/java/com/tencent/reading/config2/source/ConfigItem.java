package com.tencent.reading.config2.source;

import com.tencent.reading.config2.RemoteConfigV2;

/**
 * The store of the app's remote config: the saved config, the local one and the bundled default.
 */
public interface ConfigItem extends ConfigSource<Object, RemoteConfigV2> {
    /**
     * The saved config, else the config from the legacy cache, else the bundled default.
     */
    RemoteConfigV2 getConfig();

    /**
     * The saved config, else the bundled default.
     */
    RemoteConfigV2 loadLocalConfig();

    /**
     * Rebuilds the config from the bundled default and saves it.
     */
    RemoteConfigV2 reloadConfig();
}
