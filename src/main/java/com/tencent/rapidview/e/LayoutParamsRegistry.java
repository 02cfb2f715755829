package com.tencent.rapidview.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 布局参数注册: the layout-params parser class a template names (lower case).
 */
public class LayoutParamsRegistry {

    private static final Map<String, Class<?>> params = new ConcurrentHashMap<>();

    public static void register(String name, Class<?> paramsClass) {
        if (name != null && paramsClass != null) {
            params.put(name.toLowerCase(), paramsClass);
        }
    }

    /** The class registered for the name, or null. */
    public static Class<?> getParamsClass(String name) {
        return name == null ? null : params.get(name.toLowerCase());
    }
}
