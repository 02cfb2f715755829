package com.tencent.reading.boss.good.params.registry;

import com.tencent.reading.boss.good.params.page.BossPageParams;

/**
 * Makes the page that registered last the current boss page, and counts the page visits that
 * were reported.
 */
public class BossParamsRegistry {

    private static final BossParamsRegistry INSTANCE = new BossParamsRegistry();

    public int count;

    public static BossParamsRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The listener's page id becomes the current page id in BossPageParams.
     */
    public void register(BossParamsListener listener) {
        if (listener == null) {
            return;
        }
        String pageId = listener.getBossPageId();
        BossPageParams.pageId = pageId != null ? pageId : "";
        BossPageParams.PAGE_ID = BossPageParams.pageId;
    }

    public interface BossParamsListener {
        String getBossPageId();
    }
}
