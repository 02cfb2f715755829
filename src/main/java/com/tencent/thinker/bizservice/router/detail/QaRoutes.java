/*
 * Registers two detail routes at class initialization, each key with its own activity; the empty
 * load triggers that.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class QaRoutes {
    static {
        RouteItemSource.getInstance().register(
                "334",
                "com.tencent.thinker.bizmodule.qa.AnswerDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "88",
                "com.tencent.thinker.bizmodule.qa.QaContentActivity",
                1,
                null);
    }

    public static final void load() {
    }
}
