/*
 * Packs one client operation (type, URL, server IP, result code and info, extra JSON) into a fresh
 * PropertiesSafeWrapper and hands it to BossReporter under the client_operation sub-table.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

/**
 * App端操作行为
 */
public class ClientOperationEvent {
    /**
     * App端操作行为
     *
     * @param operation_type 操作类型
     * @param url            Url
     * @param server_ip      服务端IP
     * @param result_code    操作后返回的结果状态
     * @param result_info    操作后返回的结果信息
     * @param important      boolean
     */
    public static void report(PropertiesSafeWrapper user_info,
                              String operation_type,
                              String url,
                              String server_ip,
                              String result_code,
                              String result_info,
                              JSONObject extraInfo,
                              boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("operation_type", operation_type);
        finalData.put("url", url);
        finalData.put("server_ip", server_ip);
        finalData.put("result_code", result_code);
        finalData.put("result_info", result_info);
        // The extraInfo JSONObject goes in under the key extra_info, the same key every
        // JSON-carrying event here uses.
        finalData.put("extra_info", extraInfo);
        // User info is merged after the event fields; with ordinary map put semantics, a key
        // present in both ends up with the user_info value.
        finalData.putAll(user_info);
        BossReporter.report("client_operation", finalData, important);
    }
}
