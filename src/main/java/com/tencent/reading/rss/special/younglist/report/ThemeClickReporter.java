/*
 * Reports theme clicks with the same queue-and-drain mechanism the exposure reporters use. Items
 * are queued per channel through expose, and reportClick starts reporting under the theme click
 * event name. reportQueue then polls each item and sends a custom event whose theme id is the
 * item's special id.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ThemeClickReporter extends ExposureReporterBase<ExposureReporterBase.ChannelTag, Item> {
    public static final ThemeClickReporter INSTANCE = new ThemeClickReporter();

    public static ThemeClickReporter getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void expose(ExposureReporterBase.ChannelTag channelTag, Item exposureItem) {
        super.expose(channelTag, exposureItem);
    }

    public void reportClick() {
        startReporting("boss_young_theme_click");
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    protected void reportQueue(ExposureReporterBase.ChannelTag channelTag, ConcurrentLinkedQueue<Item> channelQueue, String boss_report_type_exposure) {
        // A null tag, an empty queue or an empty type leaves the queued items in place.
        if (channelTag != null && !CollectionUtils.isEmpty(channelQueue) && !TextUtils.isEmpty(boss_report_type_exposure)) {
            while (true) {
                Item data = channelQueue.poll();
                if (data == null) {
                    break;
                } else if (data != null) {
                    // Unlike CommitExposureReporter, the passed-in type becomes the event name, so
                    // the name sent is whatever type reaches reportQueue.
                    YoungListBossReporter.reportCustomEvent(Application.getInstance(), data.getSpecialID(), boss_report_type_exposure);
                }
            }
        }
    }
}
