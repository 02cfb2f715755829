/*
 * Registers the type 1 entry for /detail/normal; AppRoutes holds its type 2 entry.
 */
package com.tencent.thinker.bizservice.router.components;

public final class NewsDetailRoutes {
    static {
        RouterCenter.getInstance().register("/detail/normal", "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity", 1, null);
    }

    public static final void load() {
    }
}
