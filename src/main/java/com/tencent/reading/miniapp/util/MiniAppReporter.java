/*
 * Sends one mini-app analytics event made of the caller's extra parameters plus the event name.
 * Because the name is put after putAll, it overrides any eventName entry in extraParams.
 */
package com.tencent.reading.miniapp.util;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Map;

public class MiniAppReporter {

    public static void reportEvent(String eventName, Map<String, String> extraParams){
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.putAll(extraParams);
        properties.put("eventName", eventName);

        BossReporter.trackEventWithProps(Application.getInstance(), "mini_app_event", properties);
    }

}
