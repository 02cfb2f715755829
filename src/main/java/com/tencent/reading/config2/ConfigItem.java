package com.tencent.reading.config2;

/**
 * A remote config section; see Config.
 */
public interface ConfigItem extends Config {
}
