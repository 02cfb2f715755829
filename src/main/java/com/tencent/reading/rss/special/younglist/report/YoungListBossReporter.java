/*
 * Builds and sends the young-list analytics events. Each method collects properties in a
 * PropertiesSafeWrapper and adds only the arguments that are non-null. It then adds the current
 * PageTracker.sourceId as "child" when that is non-empty, and hands the result to
 * BossReporter.trackEventWithProps under a fixed event name. reportCustomEvent is the generic
 * variant: it takes the event name from its caller, and the queue-draining reporters use it for
 * their custom events.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class YoungListBossReporter {
    public static void reportContentClick(Context context, String themedId, String type) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        // A null id leaves theme_id out instead of sending a null value, but an empty string is
        // still sent.
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        if (type != null) {
            data.put("articletype", type);
        }
        // Read when the event fires, so "child" reflects the page PageTracker holds at that
        // moment, not when an entry was queued.
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(context, "boss_young_theme_content_click", data);
    }

    public static void reportCpClick(Context context, String themedId) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(context, "boss_young_theme_cp_click", data);
    }

    public static void reportSubButtonClick(Context context, String themedId, String status) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        // status is sent exactly as the caller encodes it.
        if (status != null) {
            data.put("status", status);
        }
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(context, "boss_young_theme_subbutton_click", data);
    }

    public static void reportContentExposure(Context context, String themedId, String type) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        if (type != null) {
            data.put("articletype", type);
        }
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(context, "boss_young_theme_content_exposure", data);
    }

    public static void reportCpExposure(Context context, String themedId) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(context, "boss_young_theme_cp_exposure", data);
    }

    /**
     * Takes no Context and uses the application context instead, so it can be called where no
     * activity or view context is at hand.
     */
    public static void reportThemeRetention(String themedId, String type, String timeLong) {
        PropertiesSafeWrapper data = new PropertiesSafeWrapper();
        if (themedId != null) {
            data.put("theme_id", themedId);
        }
        if (type != null) {
            data.put("articletype", type);
        }
        if (timeLong != null) {
            // timeLong is already a string, so the caller formats the duration and it is sent as
            // time_long unchanged.
            data.put("time_long", timeLong);
        }
        if (!TextUtils.isEmpty(PageTracker.sourceId)) {
            data.put("child", PageTracker.sourceId);
        }
        BossReporter.trackEventWithProps(Application.getInstance().getApplicationContext(), "kb_theme_retention", data);
    }

    public static void reportCustomEvent(Context context, String themedId, String event) {
        // A null or empty event name sends nothing, since there is no name to track the event
        // under.
        if (!TextUtils.isEmpty(event)) {
            PropertiesSafeWrapper data = new PropertiesSafeWrapper();
            if (themedId != null) {
                data.put("theme_id", themedId);
            }
            if (!TextUtils.isEmpty(PageTracker.sourceId)) {
                data.put("child", PageTracker.sourceId);
            }
            BossReporter.trackEventWithProps(context, event, data);
        }
    }
}
