package com.tencent.reading.module.rad.imax;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.report.events.GeneralEvent;

/**
 * Reports of the imax ad page.
 */
public class ImaxReporter {

    /** Action of closing the imax page. */
    private static final int ACTION_CLOSE = 2101;

    /** Closing the page on a scene (1 the landing page), with the media's play record if any. */
    public static void reportClose(Item item, int sceneId, AdVideoReporter.AdPlayRecord record) {
        if (item == null) {
            return;
        }
        GeneralEvent event = new GeneralEvent();
        event.itemId = item.getId() != null ? item.getId() : "";
        event.channel = item.getChlid() != null ? item.getChlid() : "";
        event.action = ACTION_CLOSE;
        event.sceneType = sceneId;
        event.hasPlayRecord = record != null;
        if (record != null) {
            event.playTime = record.playTime;
            event.endTime = record.endTime;
            event.duration = record.duration;
        }
        event.time = System.currentTimeMillis();
        AdReportEvents.getInstance().report(event);
    }
}
