/*
 * Loads the routes of both ImageRoutes classes on class initialization; the second is fully
 * qualified because their names clash.
 */
package com.tencent.thinker.bizmodule.image;

import com.tencent.thinker.bizservice.router.detail.ImageRoutes;

/**
 * 图片浏览模块初始化工作，确保组件正确初始化
 */
public final class Init {
    static {
        ImageRoutes.load();
        com.tencent.thinker.bizservice.router.components.ImageRoutes.load();
    }
}
