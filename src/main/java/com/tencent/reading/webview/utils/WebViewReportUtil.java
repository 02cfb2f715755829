/*
 * Builds analytics events and the article content request for WebView pages. ReportData carries a
 * page's URL and its start and finish times. reportUseTime and reportPageError turn that data into
 * load-time and load-error events, each tagged with the current network type and sent through
 * BossReporter. buildReportUrl joins the getSubNewsContent address with the query parameters from
 * buildUrlMap and hands both to RequestParamProvider.
 */
package com.tencent.reading.webview.utils;

import com.tencent.reading.http.RequestParamProvider;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class WebViewReportUtil {
    /**
     * Filled in by the caller. Both times must use the same unit, because only their difference is
     * reported.
     */
    public static class ReportData {
        public long mStartTime;
        public long mFinishTime;
        public String mUrl;
    }

    public static void reportUseTime(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        // No event is sent when the start was never set or the finish is not after it. With start
        // 1000 and finish 1350, a duration of 350 is sent; with finish 1000, nothing is sent.
        if (reportData.mStartTime <= 0 || reportData.mFinishTime <= reportData.mStartTime) {
            return;
        }
        Properties p = new PropertiesSafeWrapper();
        p.put("url", reportData.mUrl);
        p.put("duration", reportData.mFinishTime - reportData.mStartTime);
        p.put("nettype", NetStatusReceiver.getNetType());
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_webview_page_load_time", p);
    }

    /**
     * Unlike reportUseTime, this does not check the times, so an error is reported even for a page
     * whose start was never recorded.
     */
    public static void reportPageError(ReportData reportData, int errorCode, String msg) {
        if (reportData == null) {
            return;
        }
        Properties p = new PropertiesSafeWrapper();
        p.put("url", reportData.mUrl);
        p.put("error_message", msg);
        p.put("error_code", errorCode);
        p.put("nettype", NetStatusReceiver.getNetType());
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_webview_page_load_error", p);
    }

    /**
     * mItem must not be null, because buildUrlMap reads its id unconditionally.
     */
    public static HttpRequest.Request buildReportUrl(Item mItem, String clickFrom, boolean mFromHotSpot, String mChlid,
                                   SearchStatsParams mSearchParams, boolean ifPreload) {
        String url = NewsApiRequests.apiBaseUrl + "getSubNewsContent";
        return RequestParamProvider.buildRequest(url, buildUrlMap(mItem, clickFrom, mFromHotSpot, mChlid, mSearchParams,
                ifPreload));
    }

    public static Map<String, String> buildUrlMap(Item mItem, String clickFrom, boolean mFromHotSpot, String mChlid,
                                           SearchStatsParams mSearchParams, boolean ifPreload) {
        Map<String, String> urlMap = new HashMap<>();
        // id is put even when it is null; HashMap accepts null values.
        urlMap.put("id", mItem.getId());
        if (mItem.getAlg_version() != null) {
            urlMap.put("alg_version", mItem.getAlg_version());
        }
        if (mItem.getSeq_no() != null) {
            urlMap.put("seq_no", mItem.getSeq_no());
        }
        if (ItemTypes.hasH5TopNativeTitle(mItem)) {
            // The flag is turned into text by string concatenation.
            urlMap.put("enableH5TopNativeTitle", mItem.enableH5TopNativeTitle + "");
        }
        if (!StringUtils.isEmpty(clickFrom)) {
            urlMap.put("click_from", clickFrom);
        }
        // isRelateRecomm and prev_newsid are sent only for hot-spot origins, and only when they
        // are non-empty.
        if (mFromHotSpot) {
            if (!StringUtils.isEmpty(mItem.getIsRelateRecomm())) {
                urlMap.put("isRelateRecomm", mItem.getIsRelateRecomm());
            }
            if (!StringUtils.isEmpty(mItem.getPrev_newsid())) {
                urlMap.put("prev_newsid", mItem.getPrev_newsid());
            }
        }
        if (!StringUtils.isEmpty(mChlid)) {
            urlMap.put("chlid", mChlid);
        }
        // Unlike the fields above, the search fields are put without emptiness checks, so null
        // values can reach the map.
        if (mSearchParams != null) {
            urlMap.put("query", mSearchParams.getQuery());
            urlMap.put("queryid", mSearchParams.getQueryId());
            urlMap.put("sid", mSearchParams.getSid());
            urlMap.put("position", mSearchParams.getPosition());
            urlMap.put("docid", mSearchParams.getDocId());
        }
        urlMap.put("newFrom", AppBackUtils.getNewFrom());
        // When not preloading, preloadflag is left out entirely rather than sent as another value.
        if(ifPreload){
            urlMap.put("preloadflag","1");
        }
        return urlMap;
    }
}
