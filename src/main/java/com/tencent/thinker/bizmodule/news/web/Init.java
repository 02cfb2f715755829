/*
 * Class initialization loads the detail WebRoutes, then the components WebRoutes, then ItemRoutes.
 */
package com.tencent.thinker.bizmodule.news.web;

import com.tencent.thinker.bizservice.router.components.request.ItemRoutes;
import com.tencent.thinker.bizservice.router.detail.WebRoutes;

public final class Init {
    static {
        WebRoutes.load();
        com.tencent.thinker.bizservice.router.components.WebRoutes.load();
        ItemRoutes.load();
    }
}
