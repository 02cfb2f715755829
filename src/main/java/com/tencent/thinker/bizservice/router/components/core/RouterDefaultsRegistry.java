package com.tencent.thinker.bizservice.router.components.core;

import com.tencent.thinker.bizservice.router.components.LoadingRoutes;

/**
 * Registers the routes every module falls back on: the loading page a route shows while its data
 * loads.
 */
public final class RouterDefaultsRegistry {

    private RouterDefaultsRegistry() {
    }

    public static void register() {
        LoadingRoutes.load();
    }
}
