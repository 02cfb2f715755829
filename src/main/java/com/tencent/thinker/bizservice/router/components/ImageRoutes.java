/*
 * Registers type 1 entries for the three /detail/image keys that AppRoutes registers as type 2.
 * Calling the empty load() runs this block once.
 */
package com.tencent.thinker.bizservice.router.components;

public final class ImageRoutes {
    static {
        RouterCenter.getInstance().register("/detail/image", "com.tencent.thinker.bizmodule.image.ImageDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/image/gallery", "com.tencent.thinker.bizmodule.image.GalleryDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/image/preview", "com.tencent.thinker.bizmodule.image.DetailPreViewActivity", 1, null);
    }

    public static final void load() {
    }
}
