package com.tencent.reading.imagedetail;

import android.content.Context;

import com.tencent.reading.report.BossReporter;

import java.util.Properties;

/**
 * The events of the image page: the detail load (its start and its end, then its result) and the
 * clicks on the page.
 */
public class EventRecorder {

    private static final String EVENT_LOAD_DETAIL = "itil_load_detail";
    private static final String EVENT_LOAD_DETAIL_RESULT = "itil_load_detail_result";
    private static final String EVENT_CLICK = "boss_image_detail_click";

    /**
     * @param start the load begins (true) or ends (false)
     */
    public static void logEvent(Context context, Properties properties, boolean start) {
        Properties props = properties != null ? (Properties) properties.clone() : new Properties();
        props.setProperty("stage", start ? "start" : "end");
        BossReporter.report(context, EVENT_LOAD_DETAIL, props);
    }

    /** The result of the load; the properties carry resCode. */
    public static void logEvent(Context context, Properties properties) {
        BossReporter.report(context, EVENT_LOAD_DETAIL_RESULT, properties != null ? properties : new Properties());
    }

    public static void logClick(Context context, String area) {
        Properties props = new Properties();
        props.setProperty("area", area == null ? "" : area);
        BossReporter.report(context, EVENT_CLICK, props);
    }
}
