package com.tencent.reading.module.rad.report.events;

import android.content.Context;

/**
 * Reports how long an ad landing page took: from the page's creation, through its views being
 * ready, to the web page loaded, and how long it was stayed on.
 */
public class RadPageReporter {

    /** Action of the page timing event. */
    private static final int ACTION_PAGE_TIME = 2001;

    /** Times (System.currentTimeMillis) of one ad page; 0 when not reached. */
    public static class TimeRecord {
        public long activityCreate;
        public long activityInit;
        public long webStart;
        public long webLoaded;
    }

    public static void report(Context context, TimeRecord record, String itemId) {
        if (record == null) {
            return;
        }
        AdReportEvents.getInstance().report(buildEvent(record, itemId, ACTION_PAGE_TIME));
    }

    static GeneralEvent buildEvent(TimeRecord record, String itemId, int action) {
        GeneralEvent event = new GeneralEvent();
        event.itemId = itemId != null ? itemId : "";
        event.action = action;
        event.time = record.activityCreate;
        event.playTime = record.activityInit > 0 ? record.activityInit - record.activityCreate : -1;
        event.duration = record.webLoaded > 0 ? record.webLoaded - record.activityCreate : -1;
        event.endTime = System.currentTimeMillis();
        event.length = event.endTime - record.activityCreate;
        return event;
    }
}
