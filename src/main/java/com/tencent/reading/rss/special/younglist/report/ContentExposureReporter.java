/*
 * Reports content exposures for queued items. Items are queued per channel through expose, and
 * flush starts reporting under the content exposure event name. reportQueue drains the queue and
 * passes each item's special id and article type to reportContentExposure, which supplies the
 * event name itself.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ContentExposureReporter extends ExposureReporterBase<ExposureReporterBase.ChannelTag, Item> {
    public static final ContentExposureReporter INSTANCE = new ContentExposureReporter();

    public static ContentExposureReporter getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void expose(ExposureReporterBase.ChannelTag channelTag, Item exposureItem) {
        super.expose(channelTag, exposureItem);
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void flush() {
        // Overrides the base flush so that a flush always reports with the content exposure type.
        startReporting("boss_young_theme_content_exposure");
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    protected void reportQueue(ExposureReporterBase.ChannelTag channelTag, ConcurrentLinkedQueue<Item> channelQueue, String boss_report_type_exposure) {
        // boss_report_type_exposure is only checked for emptiness here, because the event name
        // comes from reportContentExposure.
        if (channelTag != null && !CollectionUtils.isEmpty(channelQueue) && !TextUtils.isEmpty(boss_report_type_exposure)) {
            while (true) {
                Item data = channelQueue.poll();
                if (data == null) {
                    break;
                }
                if (data != null) {
                    // The special id goes out as theme_id and the article type as articletype,
                    // each only when non-null.
                    YoungListBossReporter.reportContentExposure(Application.getInstance(), data.getSpecialID(), data.getArticletype());
                }
            }
        }
    }
}
