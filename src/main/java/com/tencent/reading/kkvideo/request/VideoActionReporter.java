package com.tencent.reading.kkvideo.request;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;

/**
 * Reports an action taken on a video item (the action name and the item id) to boss, in the area of
 * the page now shown.
 */
public class VideoActionReporter {

    private static final VideoActionReporter INSTANCE = new VideoActionReporter();

    private VideoActionReporter() {
    }

    public static VideoActionReporter getInstance() {
        return INSTANCE;
    }

    public void report(String action, Item item) {
        if (item == null) {
            return;
        }
        ElementAreaReport.create()
                .setArea(BossCommonParams.getArea())
                .setAction(BossCommentParams.buildParams(action, item.getId()))
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .send();
    }
}
