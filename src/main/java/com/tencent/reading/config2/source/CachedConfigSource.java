package com.tencent.reading.config2.source;

import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.RemoteConfigV2;

/**
 * The remote config saved section by section by ConfigHolderManager.
 */
public class CachedConfigSource {

    /**
     * Null when no section has been saved yet.
     */
    public static RemoteConfigV2 loadCachedConfig() {
        return ConfigHolderManager.getInstance().load();
    }
}
