package com.tencent.reading.plugin.customvertical.young;

import android.content.Context;

import com.tencent.reading.report.BossReporter;

/**
 * Reports what the user does with the young area's entries.
 */
public class YoungPluginHelper {

    /**
     * A media or entry of the young area was opened.
     */
    public static void openYoung(Context context) {
        BossReporter.trackEvent(context, "boss_young_entry_click");
    }

    /**
     * A media header was shown in the young area.
     */
    public static void openYoungHeader(Context context) {
        BossReporter.trackEvent(context, "boss_young_header_show");
    }

    public static void openYoungSubscribe(Context context) {
        BossReporter.trackEvent(context, "boss_young_subscribe_click");
    }
}
