package com.tencent.thinker.bizservice.router.components.path;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The route path of a page name (e.g. the host of an old "qnreading://name" link): a registered
 * path, else "/name".
 */
public class RoutePaths {
    private static final Map<String, String> PATHS = new HashMap<>();

    public static synchronized void register(String name, String path) {
        PATHS.put(name, path);
    }

    public static synchronized String getPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "/";
        }
        String path = PATHS.get(name);
        return path != null ? path : "/" + name;
    }
}
