package com.tencent.reading.config.holder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The sections of one remote config, by section tag. Serializable with its values, which are the
 * serializable section configs.
 */
public class ConfigValueStore implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> values = new HashMap<>();

    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public synchronized Map<String, Object> snapshot() {
        return new HashMap<>(values);
    }
}
