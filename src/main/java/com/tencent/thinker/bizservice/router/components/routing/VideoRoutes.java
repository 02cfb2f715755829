package com.tencent.thinker.bizservice.router.components.routing;

import com.tencent.thinker.bizservice.router.components.RouterCenter;

/**
 * The video module's activity routes. AppRoutes holds the fragment for the film and TV player; the
 * activity that hosts it is registered here.
 */
public final class VideoRoutes {
    static {
        RouterCenter.getInstance().register("/detail/video/new/immersive/filmtv", "com.tencent.reading.video.immersive.flimtv.playlist.FilmTvImmersiveVideoActivity", 1, null);
    }

    /**
     * Empty on purpose: calling it runs the static block.
     */
    public static final void load() {
    }
}
