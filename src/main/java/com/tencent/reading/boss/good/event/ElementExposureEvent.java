/*
 * Builds an element_exposure record from area, element type, element info and extra JSON, merges
 * the caller's user info, and passes it to BossReporter.report.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class ElementExposureEvent {
    /**
     * 元素曝光
     *
     * @param area         区域
     * @param element_type 元素类型
     * @param element_info 元素信息
     * @param important    boolean
     */
    public static void report(PropertiesSafeWrapper userInfo, String area,
                              String element_type, JSONObject element_info,
                              JSONObject extraInfo,
                              boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("area", area);
        finalData.put("element_type", element_type);
        finalData.put("element_info", element_info);
        finalData.put("extra_info", extraInfo);
        // Merged last, so under ordinary map semantics userInfo overrides any same-named field set
        // above.
        finalData.putAll(userInfo);
        // The important flag is forwarded unchanged; how it is handled is left to the delegate.
        BossReporter.report("element_exposure", finalData, important);
    }

}
