/*
 * Registers the component and detail Weibo routes once, on class initialization.
 */
package com.tencent.thinker.bizmodule.weibo;

import com.tencent.thinker.bizservice.router.components.WeiboRoutes;

public final class Init {
    static {
        WeiboRoutes.load();
        com.tencent.thinker.bizservice.router.detail.WeiboRoutes.load();
    }
}
