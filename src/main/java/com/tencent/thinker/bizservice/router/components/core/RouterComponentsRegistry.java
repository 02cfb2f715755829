package com.tencent.thinker.bizservice.router.components.core;

import com.tencent.thinker.bizservice.router.components.AppRoutes;

/**
 * Registers the app's shared page routes, for modules that may load before the main Init.
 */
public final class RouterComponentsRegistry {

    private RouterComponentsRegistry() {
    }

    public static void register() {
        AppRoutes.load();
    }
}
