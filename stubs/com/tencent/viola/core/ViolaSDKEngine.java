// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: starts the SDK and registers the app's modules and components.
package com.tencent.viola.core;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK. The stand-in has no JS engine: initialize checks that the framework script
 * exists and reports 0 (started) or 2 (framework script missing); registrations are kept so the
 * page renderer could look them up.
 */
public class ViolaSDKEngine {
    public interface InitCallback {
        void onFinish(int code, long time, String message);
    }

    private static boolean initialized;
    private static final Map<String, Class<?>> MODULES = new HashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();

    public static synchronized void initialize(Application application, InitConfig config, InitCallback callback, String env) {
        long start = System.currentTimeMillis();
        String path = config != null ? config.getFrameworkLocalPath() : null;
        boolean ok = path != null && new java.io.File(path).exists();
        if (ok) {
            ViolaSDKManager.getInstance().setReportDelegate(config.getReportDelegate());
            initialized = true;
        }
        if (callback != null) {
            callback.onFinish(ok ? 0 : 2, System.currentTimeMillis() - start, ok ? "ok" : "framework script missing: " + path);
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void registerModule(String name, Class<?> moduleClass, boolean global) {
        MODULES.put(name, moduleClass);
    }

    public static synchronized void registerComponent(Class<?> componentClass, boolean appendTree, String... names) {
        for (String name : names) {
            COMPONENTS.put(name, componentClass);
        }
    }
}
