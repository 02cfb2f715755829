/*
 * Collects queued "more" entries per channel and reports them against one target id. Callers queue
 * strings through expose, then call exposeMore, which stores the id before starting the report
 * under the more exposure event name. reportQueue drains the queue and sends one custom event per
 * entry with the stored id and the given report type.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.text.TextUtils;

import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MoreExposureReporter extends ExposureReporterBase<ExposureReporterBase.ChannelTag, String> {
    public static final MoreExposureReporter INSTANCE = new MoreExposureReporter();
    /**
     * Starts null, so a report made before any exposeMore call leaves theme_id out of the event.
     */
    private String targetId;

    public static MoreExposureReporter getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void expose(ExposureReporterBase.ChannelTag channelTag, String data) {
        super.expose(channelTag, data);
    }

    public void exposeMore(String id) {
        // Set before startReporting so the drained entries are reported with this id.
        this.targetId = id;
        startReporting("boss_young_theme_more_exposure");
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    protected void reportQueue(ExposureReporterBase.ChannelTag channelTag, ConcurrentLinkedQueue<String> queue, String reportType) {
        // Nothing is polled when the tag is null, the queue is empty or the type is empty.
        if (channelTag != null && !CollectionUtils.isEmpty(queue) && !TextUtils.isEmpty(reportType)) {
            while (true) {
                String data = queue.poll();
                if (data == null) {
                    break;
                }
                if (data != null) {
                    YoungListBossReporter.reportCustomEvent(Application.getInstance(), this.targetId, reportType);
                }
            }
        }
    }
}
