package com.tencent.reading.replugin.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.replugin.registry.PluginRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads plugin packages on request and tells the listener how it went. This build has no plugin
 * host (see RepluginApplicationProxy), so only packages already present in {@link PluginRegistry}
 * count as loaded; any other request ends in onLoadError. Callbacks always arrive on the main
 * thread, after registerCallback has returned.
 */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> loaded = new HashSet<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for {@code packageName} to be loaded and reports the outcome to {@code listener}.
     */
    public void registerCallback(final String packageName, final PluginLoadEvents.PluginLoadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (packageName != null && PluginRegistry.isRegistered(packageName)) {
                    synchronized (loaded) {
                        loaded.add(packageName);
                    }
                    listener.onLoadSuccess(packageName);
                } else {
                    listener.onLoadError(packageName,
                            new UnsupportedOperationException("plugin not available: " + packageName));
                }
            }
        });
    }

    public boolean isPluginLoaded(String packageName) {
        synchronized (loaded) {
            return loaded.contains(packageName);
        }
    }
}
