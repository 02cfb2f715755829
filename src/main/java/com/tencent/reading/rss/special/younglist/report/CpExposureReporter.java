/*
 * Reports creator exposures. RssCatListItem entries are queued per channel through expose, and
 * exposeCp stores a target id before starting the report under the cp exposure type. reportQueue
 * drains the given queue and sends one reportCpExposure event per entry, and all of them use the
 * stored targetId, so the entries' own fields are never sent.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CpExposureReporter extends ExposureReporterBase<ExposureReporterBase.ChannelTag, RssCatListItem> {
    public static final CpExposureReporter INSTANCE = new CpExposureReporter();
    /**
     * Starts as an empty string, so a report made before any exposeCp call sends an empty theme_id
     * rather than leaving it out.
     */
    private String targetId = "";

    public static CpExposureReporter getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    public void expose(ExposureReporterBase.ChannelTag channelTag, RssCatListItem rssCatListItem) {
        super.expose(channelTag, rssCatListItem);
    }

    public void exposeCp(String id) {
        // Stored before startReporting so the drained entries are reported with this id.
        this.targetId = id;
        startReporting("boss_young_theme_cp_exposure");
    }

    @Override // com.tencent.reading.subscription.exposure.ExposureReporterBase
    protected void reportQueue(ExposureReporterBase.ChannelTag channelTag, ConcurrentLinkedQueue<RssCatListItem> queue, String reportType) {
        // A null tag, an empty queue or an empty type leaves the queue untouched.
        if (channelTag != null && !CollectionUtils.isEmpty(queue) && !TextUtils.isEmpty(reportType)) {
            while (true) {
                RssCatListItem data = queue.poll();
                if (data == null) {
                    break;
                }
                if (data != null) {
                    YoungListBossReporter.reportCpExposure(Application.getInstance(), this.targetId);
                }
            }
        }
    }
}
