package com.tencent.reading.plugin.customvertical.young;

import android.content.Context;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Reports clicks on the young area's history.
 */
public class YoungEntryReporter {
    public static void reportHistoryClick(Context context, String tag) {
        Properties props = new PropertiesSafeWrapper();
        props.put("tag", tag + "");
        BossReporter.trackEventWithProps(context, "boss_young_history_click", props);
    }
}
