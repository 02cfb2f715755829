/*
 * Contract for reading and storing Config sections by string key.
 */
package com.tencent.reading.config2;

public interface ConfigStore {
    Config getConfig(String key);
    void putConfig(String key,Config config);
}
