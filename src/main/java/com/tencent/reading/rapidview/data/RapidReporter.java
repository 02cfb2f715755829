/*
 * Builds event properties for template data requests, processing results, template display and
 * dynamic ad loads, and sends each event through BossReporter under its own name. Every event
 * carries rapidVer and grayCode. Where a result field is present, 0 means success and 1 means
 * failure, except that reportDynamicAdLoad passes its caller's result through.
 */
package com.tencent.reading.rapidview.data;

import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RapidReporter {

    public static void reportRequest(int rapidVer, String grayCode, int listSize) {
        Properties p = new PropertiesSafeWrapper();
        p.put("rapidVer", rapidVer);
        p.put("grayCode", grayCode);
        p.put("listSize", listSize);
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_data_request", p);
    }

    /**
     * Shares its event name with reportRequestError; the result field, 0 here and 1 there, tells
     * the two apart, and the remaining fields differ.
     */
    public static void reportRequestResult(int rapidVer, String grayCode,
                                           int ret, String info,
                                           int updateSize, int delSize) {
        Properties p = new PropertiesSafeWrapper();
        p.put("rapidVer", rapidVer);
        p.put("grayCode", grayCode);
        p.put("result", 0); // 0:success, 1:fail
        p.put("ret", ret);
        p.put("info", StringUtils.emptyIfNull(info));
        p.put("updateSize", updateSize);
        p.put("delSize", delSize);
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_data_request_res", p);
    }

    public static void reportRequestError(int rapidVer, String grayCode, int errorCode, String errorMsg) {
        Properties p = new PropertiesSafeWrapper();
        p.put("rapidVer", rapidVer);
        p.put("grayCode", grayCode);
        p.put("result", 1); // 0:success, 1:fail
        p.put("errorCode", errorCode);
        p.put("errorMsg", errorMsg);
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_data_request_res", p);
    }

    /**
     * Splits the map's keys by their values: a value equal to "none" marks a failed file, any
     * other value a successful one, and empty keys are skipped. For example, {"a":"x","b":"none"}
     * gives successFiles "a" and failFiles "b". The order within each list follows the map's
     * iteration order.
     */
    public static void reportProcessResult(boolean isSuccess, Map<String, String> map) {
        Properties p = new PropertiesSafeWrapper();
        // Fixed values matching what RapidDataFetcher sends with its request events.
        p.put("rapidVer", 16);
        p.put("grayCode", "");
        p.put("result", isSuccess ? 0 : 1);

        List<String> successList = new ArrayList<>();
        List<String> failList = new ArrayList<>();
        // A null or empty map sends both file lists as joins of empty lists.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = map.get(key);
                if (value.equals("none")) {
                    failList.add(key);
                } else {
                    successList.add(key);
                }
            }
        }
        p.put("successFiles", StringUtils.join(successList, ','));
        p.put("failFiles", StringUtils.join(failList, ','));
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_data_process_res", p);
    }

    public static void reportTplShow(boolean canShow, String tplId, String newsId, String adStr) {
        Properties p = new PropertiesSafeWrapper();
        p.put("rapidVer", 16);
        p.put("grayCode", "");
        // A template that can show reports 0 and one that cannot reports 1.
        p.put("result", canShow ? 0 : 1);
        p.put("tplId", tplId);
        p.put("newsId", newsId);
        p.put("adStr", adStr);
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_tpl_show_res", p);
    }

    /**
     * Every value is converted with String.valueOf, so a null tplId, newsId or channelId is sent
     * as the text "null". The cid argument goes out under the key "position".
     */
    public static void reportDynamicAdLoad(int result, String tplId, String newsId, String channelId, int cid) {
        Properties p = new PropertiesSafeWrapper();
        p.put("rapidVer", 16);
        p.put("grayCode", "");
        p.put("result", String.valueOf(result));
        p.put("tplId", String.valueOf(tplId));
        p.put("newsId", String.valueOf(newsId));
        p.put("channelId", String.valueOf(channelId));
        p.put("position", String.valueOf(cid));
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_rapid_dynamic_ad_load_res", p);
    }
}
