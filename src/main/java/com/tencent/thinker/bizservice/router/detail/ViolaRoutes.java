/*
 * Registers one route, key "1_" with its trailing underscore, to a single activity at class
 * initialization.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class ViolaRoutes {
    static {
        RouteItemSource.getInstance().register(
                "1_",
                "com.tencent.thinker.bizmodule.viola.ViolaActivity",
                1,
                null);
    }

    public static final void load(){}
}
