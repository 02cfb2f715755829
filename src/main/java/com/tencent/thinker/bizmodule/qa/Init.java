package com.tencent.thinker.bizmodule.qa;

import com.tencent.thinker.bizservice.router.detail.QaRoutes;

/**
 * Loading this class registers the Q&A pages: by article type ("334", "88") and by path.
 */
public final class Init {
    static {
        QaRoutes.load();
        com.tencent.thinker.bizservice.router.components.QaRoutes.load();
    }
}
