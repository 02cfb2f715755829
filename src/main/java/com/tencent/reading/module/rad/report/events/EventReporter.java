package com.tencent.reading.module.rad.report.events;

import com.tencent.reading.module.rad.download.model.RadExtraInfo;

/**
 * Reports of an ad's download task, told by the task's own ad info (no list item at hand).
 */
public class EventReporter {

    private EventReporter() {
    }

    /** A download task reached itemStatus; action is the event's action id. No info, no report. */
    public static void reportDownloadState(RadExtraInfo info, int itemStatus, int action) {
        if (info == null) {
            return;
        }
        GeneralEvent event = new GeneralEvent.GeneralEventBuilder()
                .setItemId(info.newsid)
                .setChannelId(info.channelId)
                .setPosition(info.listIndex)
                .setItemStatus(itemStatus)
                .setAction(action)
                .addDefaults()
                .build();
        AdReportEvents.getInstance().report(event);
    }
}
