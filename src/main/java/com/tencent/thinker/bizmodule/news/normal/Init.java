/*
 * Class initialization loads three route tables in order: the request NormalRoutes, the components
 * NewsDetailRoutes, then the detail NewsDetailRoutes.
 */
package com.tencent.thinker.bizmodule.news.normal;

import com.tencent.thinker.bizservice.router.components.request.NormalRoutes;
import com.tencent.thinker.bizservice.router.detail.NewsDetailRoutes;

public final class Init {
    static {
        NormalRoutes.load();
        com.tencent.thinker.bizservice.router.components.NewsDetailRoutes.load();
        NewsDetailRoutes.load();
    }
}
