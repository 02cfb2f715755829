/*
 * Registers type 1 entries for the three /detail/qa keys whose type 2 entries are in AppRoutes.
 * The empty load() triggers the static block.
 */
package com.tencent.thinker.bizservice.router.components;

public final class QaRoutes {
    static {
        RouterCenter.getInstance().register("/detail/qa/folded", "com.tencent.thinker.bizmodule.qa.QaFoldedListActivity", 1, null);
        RouterCenter.getInstance().register("/detail/qa/answer", "com.tencent.thinker.bizmodule.qa.AnswerDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/qa", "com.tencent.thinker.bizmodule.qa.QaContentActivity", 1, null);
    }

    public static final void load() {
    }
}
