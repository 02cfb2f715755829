package com.tencent.reading.cornerstone.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services that loaded bundles offer, by name.
 */
public class PluginService {
    private static final Map<String, Object> services = new ConcurrentHashMap<>();

    public static void registerService(String name, Object service) {
        if (name != null && service != null) {
            services.put(name, service);
        }
    }

    /**
     * Null while no loaded bundle offers the service.
     */
    public static Object getService(String name) {
        return name == null ? null : services.get(name);
    }
}
