/*
 * Registers the loading component routes once, on class initialization.
 */
package com.tencent.thinker.bizservice.bizbus;

import com.tencent.thinker.bizservice.router.components.LoadingRoutes;

public final class Init {
    static {
        LoadingRoutes.load();
    }
}
