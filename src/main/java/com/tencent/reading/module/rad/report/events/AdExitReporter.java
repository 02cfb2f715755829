package com.tencent.reading.module.rad.report.events;

import android.content.Context;

/**
 * Reports leaving an ad page that showed no dynamic card: the page times up to the exit.
 */
public class AdExitReporter {

    /** Action of the page exit event. */
    private static final int ACTION_PAGE_EXIT = 2002;

    public static void report(Context context, RadPageReporter.TimeRecord record, String itemId) {
        if (record == null) {
            return;
        }
        AdReportEvents.getInstance().report(RadPageReporter.buildEvent(record, itemId, ACTION_PAGE_EXIT));
    }
}
