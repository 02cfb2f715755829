package com.tencent.reading.config2;

/**
 * A remote config section; see Config.
 */
public interface RemoteConfigItem extends Config {
}
