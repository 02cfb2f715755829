/*
 * Turns app start and foreground events into analytics events through EventReporter. For a
 * non-empty extinfo value it also remembers that value in a public static field and sends a POST
 * built by LaunchAppRequestFactory. Every method is static and independent of the others.
 * setExtInfo is package-private and is called from ExternalRedirector whenever that interceptor
 * has an intent.
 */
package com.tencent.thinker.bizmodule.redirect.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.http.request.HttpRequest;

public class AppStartReporter {



    /**
     * 上报未知来源启动
     */
    public static void reportUnknownStart(Context context, Intent intent) {
        // Nothing is reported when the intent has no data string; a null intent throws here
        // instead.
        if (!TextUtils.isEmpty(intent.getDataString())) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("intent_data", intent.getDataString());
            EventReporter.report(context, "boss_start_from_unknown", properties);
        }
    }

    /**
     * 上报应用启动来源
     */
    @Deprecated
    public static void reportStartFrom(Context context, String openFrom) {
        // The comparison ignores case, and any other value, including null, reports nothing.
        if ("mobileQQPush".equalsIgnoreCase(openFrom)) {
            EventReporter.report(context, "boss_app_start_from_qq");
        } else if ("weixin".equalsIgnoreCase(openFrom)) {
            EventReporter.report(context, "boss_app_start_from_mm");
        }
    }

    /**
     * 应用从后台回到前台的统计
     */
    @Deprecated
    public static void reportBecomeActive(Context context, String statFrom) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // A null or empty statFrom is reported as other.
        properties.put("from", TextUtils.isEmpty(statFrom) ? "other" : statFrom);
        EventReporter.report(context, "boss_app_becomeActive", properties);
    }

    /**
     * Holds the most recent extinfo, or null after an empty one; since it is public and static,
     * any caller sees the value from the latest call to setExtInfo.
     */
    public static String lastExtInfo;

    /**
     * 记录extInfo并上报启动统计
     */
    static void setExtInfo(String extInfo) {
        // An empty value clears lastExtInfo and sends no request, so a launch without extinfo does
        // not keep the previous launch's value.
        if (TextUtils.isEmpty(extInfo)) {
            lastExtInfo = null;
        } else {
            lastExtInfo = extInfo;
            HttpRequest request = LaunchAppRequestFactory.buildLaunchAppRequest(extInfo);
            if (request != null) {
                HttpTaskExecutor.execute(request, null);
            }
        }
    }

    public static void reportPreloadFullNews(Context context, int type, String msg) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", type);
        properties.put("msg", msg);
        EventReporter.report(context, "preload_fullnews", properties);
    }
}
