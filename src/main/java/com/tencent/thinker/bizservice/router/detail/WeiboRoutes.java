/*
 * Registers one key, "301", for one detail activity at class initialization; the empty load
 * triggers it.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class WeiboRoutes {
    static {
        RouteItemSource.getInstance().register(
                "301",
                "com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity",
                1,
                null);
    }

    public static final void load(){}

}
