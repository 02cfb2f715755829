package com.tencent.reading.config.holder;

import com.tencent.reading.config2.ConfigStore;

/**
 * Reads one section out of a config store.
 */
public class ConfigHolderUtils {

    /**
     * The section stored under the holder's tag, or null when the store, the holder or the section
     * is missing.
     */
    public static <T> T getConfig(ConfigStore store, BaseConfigHolder holder) {
        if (store == null || holder == null) {
            return null;
        }
        return (T) store.getConfig(holder.getTag());
    }

    public static <T> T load(ConfigStore store, BaseConfigHolder holder) {
        return getConfig(store, holder);
    }
}
