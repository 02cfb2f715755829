/*
 * Registers one detail route under key "1" with RouteItemSource at class initialization; the empty
 * load forces that.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class ImageRoutes {
    static {
        RouteItemSource.getInstance().register(
                "1",
                "com.tencent.thinker.bizmodule.image.ImageDetailActivity",
                1,
                null);
    }

    public static final void load(){}
}
