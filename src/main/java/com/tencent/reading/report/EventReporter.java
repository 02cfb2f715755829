/*
 * Static entry points for reporting analytics events to BossReporter. The plain overloads pass the
 * context, event name and properties straight through. reportEventWithParams uses the Application
 * instance as context, drops empty event names, and turns a string map into properties, sending an
 * event with no properties when the map is null or empty.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;
import java.util.Properties;

/**
 * 公用上报类
 */
public class EventReporter {

    /**
     * 上报一条没有其他参数的事件
     */
    public static final void reportEvent(String event) {
        // Goes through reportEventWithParams with a null map, so an empty name is dropped and the
        // Application instance is used as context.
        reportEventWithParams(event, null);
    }

    /**
     * Unlike the no-context overload, it does no empty-name check and passes the caller's context
     * directly; report(Context, String) behaves the same.
     */
    public static void reportEvent(Context context, String event) {
        BossReporter.trackEvent(context, event);
    }

    public static void report(Context context, String event) {
        BossReporter.trackEvent(context, event);
    }

    public static void report(Context context, String event, Properties properties) {
        BossReporter.trackEventWithProps(context, event, properties);
    }

    public static void trackEventWithProps(Context context, String event, Properties properties) {
        BossReporter.trackEventWithProps(context, event, properties);
    }

    /**
     * 上报一条带有其他参数的事件
     */
    public static final void reportEventWithParams(String eventName, Map<String, String> params) {
        // An empty or null event name returns without reporting anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // A null or empty map sends the event without any properties.
        if (params == null || params.isEmpty()) {
            BossReporter.trackEvent(Application.getInstance(), eventName);
        } else {
            Properties properties = new PropertiesSafeWrapper();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // Entries with an empty key are skipped; for example, {"a"=null, ""="x", "b"="1"}
                // sends a="" and b="1".
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // boss上报属性为空指针会发生异常
                properties.put(key, StringUtils.nullToEmpty(value));
            }
            BossReporter.trackEventWithProps(Application.getInstance(), eventName, properties);
        }
    }
}
