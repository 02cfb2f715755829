/*
 * Initializing this class calls SearchRoutes.load() once, from its static block.
 */
package com.tencent.thinker.bizmodule.search;

import com.tencent.thinker.bizservice.router.components.routing.SearchRoutes;

public final class Init {

    static {
        SearchRoutes.load();
    }
}
