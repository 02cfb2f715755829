package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class AppVisitEvent {

    /**
     * 应用访问
     *
     * @param action_id     行为标识
     * @param action_status 状态
     * @param duration      时长
     * @param auth_push     是否有开启推送权限
     * @param auth_lbs      是否有定位权限
     * @param auth_camera   是否有相机权限
     * @param auth_photo    是否有相册权限
     * @param important     boolean
     */
    public static void report(
            PropertiesSafeWrapper user_info, String action_id, String action_status,
            String duration, String auth_push, String auth_lbs,
            String auth_camera, String auth_photo,
            boolean important) {
        // Fills the "app_visit" sub-table. The auth_* values are passed through as given, with no
        // permission check here.
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("action_id", action_id);
        finalData.put("action_status", action_status);
        finalData.put("duration", duration);
        finalData.put("auth_push", auth_push);
        finalData.put("auth_lbs", auth_lbs);
        finalData.put("auth_camera", auth_camera);
        finalData.put("auth_photo", auth_photo);
        // User info goes in last, so its keys override same-named visit fields.
        finalData.putAll(user_info);

        BossReporter.report("app_visit", finalData, important);
    }
}
