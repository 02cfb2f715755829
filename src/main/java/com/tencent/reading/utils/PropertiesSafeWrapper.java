package com.tencent.reading.utils;

import java.util.Map;
import java.util.Properties;

/**
 * Report properties that take a null key or value without throwing: such an entry is dropped.
 * Values are stored as strings, as the reporting SDK reads them.
 */
public class PropertiesSafeWrapper extends Properties {

    public PropertiesSafeWrapper() {
        super();
    }

    public PropertiesSafeWrapper(Properties properties) {
        super();
        if (properties != null) {
            putAll(properties);
        }
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    @Override
    public synchronized Object setProperty(String key, String value) {
        return put(key, value);
    }

    @Override
    public synchronized void putAll(Map<?, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
