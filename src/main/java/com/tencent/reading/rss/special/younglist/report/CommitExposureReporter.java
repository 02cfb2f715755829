/*
 * Turns queued items into commit exposure events. Items are added per channel through expose, and
 * exposeCommit starts reporting under the commit exposure event name. reportQueue then drains the
 * given queue and sends one custom event per item, with that item's id as the theme id.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CommitExposureReporter extends ExposureReporterBase<ExposureReporterBase.ChannelTag, Item> {
    public static final CommitExposureReporter INSTANCE = new CommitExposureReporter();

    public static CommitExposureReporter getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void expose(ExposureReporterBase.ChannelTag channelTag, Item item) {
        super.expose(channelTag, item);
    }

    public void exposeCommit() {
        startReporting("boss_young_theme_commit_exposure");
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    protected void reportQueue(ExposureReporterBase.ChannelTag channelTag, ConcurrentLinkedQueue<Item> queue, String reportType) {
        // Nothing is polled when the tag is null, the queue is empty or reportType is empty.
        if (channelTag != null && !CollectionUtils.isEmpty(queue) && !TextUtils.isEmpty(reportType)) {
            while (true) {
                Item data = queue.poll();
                if (data == null) {
                    break;
                }
                if (data != null) {
                    // Uses the fixed commit exposure event name, not the reportType argument, so
                    // the sent name does not depend on the type passed in.
                    YoungListBossReporter.reportCustomEvent(Application.getInstance(), data.getId(), "boss_young_theme_commit_exposure");
                }
            }
        }
    }
}
