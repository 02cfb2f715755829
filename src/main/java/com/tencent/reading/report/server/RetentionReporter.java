/*
 * Sends retention maps as events through EventReporter, with one fixed event name per method. Only
 * reportErrorRetention changes the map: it adds the error type, the relative begin and end times,
 * and device brand, model and manufacturer before sending.
 */
package com.tencent.reading.report.server;

import android.os.Build;

import com.tencent.reading.report.EventReporter;

import java.util.Map;

public class RetentionReporter {
    public static final void reportAppRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_app_retention", params);
    }

    public static final void reportDetailRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_detail_retention", params);
    }

    public static final void reportDetailQaRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_detail_qa_retention", params);
    }

    public static final void reportDetailAnswerRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_detail_answer_retention", params);
    }

    public static final void reportChannelRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_channel_retention", params);
    }

    public static final void reportErrorRetention(String errorType, long began, long end, Map<String, String> params) {
        // The caller's map is changed in place. A null map skips the extra fields but is still
        // passed on to EventReporter.
        if (params != null) {
            // String concatenation turns a null errorType into the text "null" instead of
            // throwing.
            params.put("errorType", "" + errorType);
            params.put("begin_time_relative", "" + began);
            params.put("end_time_relative", "" + end);
            params.put("brand", Build.BRAND);
            params.put("model", Build.MODEL);
            params.put("manufacturer", Build.MANUFACTURER);
        }
        EventReporter.reportEventWithParams("kb_error_retention", params);
    }

    public static final void reportTabRetention(Map<String, String> params) {
        EventReporter.reportEventWithParams("kb_tab_retention", params);
    }
}
