/*
 * Initializing this class calls UserRoutes.load() once, from its static block.
 */
package com.tencent.thinker.bizmodule.user;

import com.tencent.thinker.bizservice.router.components.routing.UserRoutes;

public final class Init {

    static {
        UserRoutes.load();
    }

}
