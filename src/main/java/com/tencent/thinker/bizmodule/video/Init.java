/*
 * Initializing this class calls VideoRoutes.load() once, from its static block.
 */
package com.tencent.thinker.bizmodule.video;

import com.tencent.thinker.bizservice.router.components.routing.VideoRoutes;

public final class Init {

    static {
        VideoRoutes.load();
    }

}
