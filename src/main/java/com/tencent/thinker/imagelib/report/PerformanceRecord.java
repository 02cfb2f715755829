package com.tencent.thinker.imagelib.report;

import java.util.Properties;

/**
 * One image load's measurements (url, timings, sizes), reported as properties.
 */
public class PerformanceRecord {
    private final Properties values = new Properties();

    public PerformanceRecord put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, String.valueOf(value));
        }
        return this;
    }

    /** Copies the measurements into properties and returns it. */
    public Properties toProperties(Properties properties) {
        properties.putAll(values);
        return properties;
    }
}
