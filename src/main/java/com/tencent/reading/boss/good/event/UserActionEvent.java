/*
 * Reports a user action on an element within an area, with the action id, its status and extra
 * JSON, as a user_action record via BossReporter.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class UserActionEvent {
    /**
     * 用户行为
     *
     * @param area          区域
     * @param element_type  元素类型, 就是这个区域内部各个元素
     * @param element_info  元素信息
     * @param action_id     用户操作
     * @param action_status 操作状态
     * @param important     boolean
     */

    public static void report(PropertiesSafeWrapper userInfo, String area,
                              String element_type, JSONObject element_info, String action_id,
                              String action_status, JSONObject extraInfo,
                              boolean important) {

        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("area", area);
        finalData.put("element_type", element_type);
        finalData.put("element_info", element_info);
        finalData.put("action_id", action_id);
        finalData.put("action_status", action_status);
        finalData.put("extra_info", extraInfo);
        // Merged after the event fields, so with ordinary map semantics userInfo wins on any
        // shared key.
        finalData.putAll(userInfo);
        // Requires BossReporter.setDelegate to have run.
        BossReporter.report("user_action", finalData, important);
    }
}
