/*
 * Records a page visit as a page_visit report: page and status ids, the referring area, element
 * type and element info, an owner id with its id type, and extra JSON, followed by the caller's
 * user info.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class PageVisitEvent {

    /**
     * 页面访问
     *
     * @param action_id        页面标识
     * @param action_status    状态标识
     * @param ref_area         来源区域标识
     * @param ref_element_type 来源元素类型
     * @param ref_element_info 来源元素信息
     * @param owner_id         所属者id
     * @param id_type          id类型
     * @param extraInfo        其他信息
     * @param important        boolean
     */
    public static void report(PropertiesSafeWrapper userInfo,
                              String action_id,
                              String action_status,
                              String ref_area,
                              String ref_element_type,
                              JSONObject ref_element_info,
                              String owner_id,
                              String id_type,
                              JSONObject extraInfo,
                              boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("action_id", action_id);
        finalData.put("action_status", action_status);
        finalData.put("ref_area", ref_area);
        finalData.put("ref_element_type", ref_element_type);
        // ref_element_info and extra_info are JSONObject values, put as they are rather than as
        // strings.
        finalData.put("ref_element_info", ref_element_info);
        finalData.put("owner_id", owner_id);
        finalData.put("id_type", id_type);
        finalData.put("extra_info", extraInfo);
        // Merged last; under ordinary map semantics a shared key takes the userInfo value.
        finalData.putAll(userInfo);
        // Sends the assembled record through the static delegate, which must already be set.
        BossReporter.report("page_visit", finalData, important);
    }
}
