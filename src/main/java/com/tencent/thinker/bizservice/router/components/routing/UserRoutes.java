package com.tencent.thinker.bizservice.router.components.routing;

import com.tencent.thinker.bizservice.router.components.RouterCenter;

/**
 * The user module's routes: the media detail page that "star_media_detail" links open.
 */
public final class UserRoutes {
    static {
        RouterCenter.getInstance().register("/star/media/detail", "com.tencent.reading.mediacenter.activity.MediaDetailActivity", 1, null);
    }

    /**
     * Empty on purpose: calling it runs the static block.
     */
    public static final void load() {
    }
}
