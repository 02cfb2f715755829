/*
 * Registers the type 1 entry for /detail/weibo; AppRoutes holds its type 2 entry.
 */
package com.tencent.thinker.bizservice.router.components;

public final class WeiboRoutes {
    static {
        RouterCenter.getInstance().register("/detail/weibo", "com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity", 1, null);
    }

    public static final void load() {
    }
}
