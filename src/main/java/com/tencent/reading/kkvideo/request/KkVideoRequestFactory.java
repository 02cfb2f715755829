/*
 * Builds the HTTP POST requests the video feature sends. The feed and tag-channel requests are
 * returned as HttpRequest objects or wrapped by RssFetchUtil into Observables, the detail and
 * quality-report requests are returned unsent, and requestLikeMore hands its request straight to
 * TaskExecutor with the caller's callback. Most requests carry a JSON "kankaninfo" payload next to
 * plain URL params. That payload goes into the body for the feed, tag and like-more requests and
 * into a URL param for the detail and quality requests. Building a request reads shared state:
 * account info, preferences, channel session counters, saved location and real-time video data.
 * createChannelRequest also clears the mobile-network "pull later list" flag.
 */
package com.tencent.reading.kkvideo.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.house.model.City;
import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.ChannelSessionUtils;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.rss.util.BucketConfigs;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.shareprefrence.LastRefreshPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class KkVideoRequestFactory {
    /**
     * z picks refresh or load-more. A refresh always sends forward=0, a load-more sends i as
     * forward, and direction is i in both cases. page is sent only when i2 is at least 0, so
     * passing -1 leaves it out. Empty str8, str9 and str10 omit refresh_from, alg_version and
     * seq_no.
     */
    public static HttpRequest createChannelRequest(String str, String str2, boolean z, int i, String str3, int i2, int i3, String str4, String str5, String str6, String str7, int i4, boolean z2, String str8, String str9, String str10) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setSort("POST");
        httpPostRequest.setIsDataProcessOnUIThread(false);
        httpPostRequest.setNeedAuth(true);
        // The endpoint name is appended to whatever base URL resolveDebugUrl returns for it.
        httpPostRequest.setUrl(NewsApiRequests.resolveDebugUrl(NewsApiRequests.apiBaseUrl, "getSubNewsChlidInterest") + "getSubNewsChlidInterest");
        if (z) {
            httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_CHANNEL_REFRESH);
            httpPostRequest.addUrlParams("forward", "0");
        } else {
            httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_CHANNEL_LOAD_MORE);
            httpPostRequest.addUrlParams("forward", String.valueOf(i));
        }
        if (!StringUtils.isEmpty(str8)) {
            httpPostRequest.addUrlParams("refresh_from", str8);
        }
        httpPostRequest.addUrlParams("chlid", str);
        httpPostRequest.addUrlParams("curChlid", str2);
        httpPostRequest.addUrlParams("last_id", str3);
        if (i2 >= 0) {
            httpPostRequest.addUrlParams("page", "" + i2);
        }
        httpPostRequest.addUrlParams("direction", String.valueOf(i));
        httpPostRequest.addUrlParams("last_time", SharedPrefsHelper.getLastTime(str));
        httpPostRequest.addUrlParams("lastRefreshTime", LastRefreshPrefs.getRefreshTime(str));
        httpPostRequest.addUrlParams("cachedCount", "" + i3);
        // uin and luin are added only for an available logged-in user; anonymous requests carry
        // neither.
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            httpPostRequest.addUrlParams("uin", userInfo.getFormatUin());
            httpPostRequest.addUrlParams("luin", userInfo.getLuin());
        }
        httpPostRequest.addUrlParams("top_id", str4);
        httpPostRequest.addUrlParams("top_time", str5);
        httpPostRequest.addUrlParams("bottom_id", str6);
        httpPostRequest.addUrlParams("bottom_time", str7);
        httpPostRequest.addUrlParams("manualRefresh", z2 ? "1" : "0");
        httpPostRequest.addUrlParams("sessionid", ChannelSessionUtils.getSessionId(str));
        httpPostRequest.addUrlParams("chRefreshTimes", ChannelSessionUtils.getRefreshTimes(str));
        if (!TextUtils.isEmpty(str9)) {
            httpPostRequest.addUrlParams("alg_version", String.valueOf(str9));
        }
        if (!TextUtils.isEmpty(str10)) {
            httpPostRequest.addUrlParams("seq_no", str10);
        }
        // This must run before the body map is read below. It creates or fills that map with the
        // location and city entries, so reading the map any earlier would lose them.
        double[] location = fillLocationParams(httpPostRequest);
        JSONObject jSONObject = new JSONObject();
        try {
            // needCollect is 1 only when the network is connected and the flag is set. The flag is
            // cleared here, before the request is sent, so later requests send 0 even if this one
            // fails.
            if (NetworkState.isConnected() && MobileNetworkPlayPrefs.getNeedPullLaterList()) {
                jSONObject.put("needCollect", 1);
                MobileNetworkPlayPrefs.setNeedPullLaterList(false);
            } else {
                jSONObject.put("needCollect", 0);
            }
            jSONObject.put("refresh", Integer.valueOf(z ? 1 : 0));
            jSONObject.put("gender", Integer.valueOf(getGender()));
            if (location != null) {
                jSONObject.put("latitude", Double.valueOf(location[0]));
                jSONObject.put("longitude", Double.valueOf(location[1]));
            }
            if (DebugSwitch.isDebugEnabled()) {
                jSONObject.put("bucket", BucketConfigs.getBucketConfig());
            }
            long longPref = SharedPrefsHelper.getLongPref("request_timestamp_videoTL_last_display");
            // A stored value of 0 means there is no timestamp, and lastExp is then left out.
            // Otherwise it is the elapsed time in whole seconds: a stored 1,000,000 ms with a
            // current time of 1,090,500 ms gives 90,500 / 1000 = 90.
            if (longPref != 0) {
                jSONObject.put("lastExp", Long.valueOf((System.currentTimeMillis() - longPref) / 1000));
            }
            jSONObject.put("scene", Integer.valueOf(i4));
            // The channel-specific real-time data is used for channels that useChannelData
            // accepts, and the general data for all others.
            if (RealTimeVideoData.useChannelData(str)) {
                jSONObject.put("realTimeVideoData", RealTimeVideoData.getChannelData());
            } else {
                jSONObject.put("realTimeVideoData", RealTimeVideoData.getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The existing map, filled by fillLocationParams, is reused so that adding kankaninfo
        // keeps the location entries.
        Map<String, String> bodyParams = httpPostRequest.getBodyParams() == null ? new HashMap<>() : httpPostRequest.getBodyParams();
        bodyParams.put("kankaninfo", jSONObject.toString());
        httpPostRequest.setBodyParams(bodyParams);
        NewsApiRequests.getInstance().addVideoMenuParams(httpPostRequest);
        return httpPostRequest;
    }

    /**
     * Sends the refresh form (z true). The empty last two arguments keep alg_version and seq_no
     * off the request.
     */
    public static Observable<KkVideoRssItemsByRefresh> refreshChannel(String str, String str2, int i, String str3, int i2, int i3, String str4, String str5, String str6, String str7, int i4, boolean z, String str8) {
        HttpRequest request = createChannelRequest(str, str2, true, i, str3, i2, i3, str4, str5, str6, str7, i4, z, str8, "", "");
        return RssFetchUtil.getInstance().toObservable(request);
    }

    /**
     * Same as refreshChannel but with z false, so forward carries i and the load-more tag is used.
     */
    public static Observable<KkVideoRssItemsByLoadMore> loadMoreChannel(String str, String str2, int i, String str3, int i2, int i3, String str4, String str5, String str6, String str7, int i4, boolean z, String str8) {
        HttpRequest request = createChannelRequest(str, str2, false, i, str3, i2, i3, str4, str5, str6, str7, i4, z, str8, "", "");
        return RssFetchUtil.getInstance().toObservable(request);
    }

    public static Observable<KkVideoRssItemsByRefresh> refreshVideoChannel(String chlid, String curChlid, int direction, String fetchType, String channelId, String channelName, String anchorId, String tag, String sessionKey, String userId, String cacheKey, String channelTag, String extra) {
        // Only chlid, curChlid, direction, fetchType, tag and extra reach the request, as a
        // refresh.
        return RssFetchUtil.getInstance().toObservable(createVideoChannelRequest(chlid, curChlid, true, direction, fetchType, tag, extra));
    }

    public static Observable<KkVideoRssItemsByLoadMore> loadMoreVideoChannel(String chlid, String curChlid, int direction, String fetchType, String channelId, String channelName, String anchorId, String tag, String sessionKey, String userId, String cacheKey, String channelTag, String extra) {
        // Load-more form of the call above, with refresh set to false.
        return RssFetchUtil.getInstance().toObservable(createVideoChannelRequest(chlid, curChlid, false, direction, fetchType, tag, extra));
    }

    /**
     * The channel feed request of the video tab: the fetch type goes as refresh_from, page is left
     * out and no list positions are sent. Session and user come from their own stores, as in
     * createChannelRequest; a non-empty tag and extra are added.
     */
    private static HttpRequest createVideoChannelRequest(String chlid, String curChlid, boolean refresh, int direction, String fetchType, String tag, String extra) {
        // The fixed arguments give page -1 (left out), cachedCount 0, scene 0 and manualRefresh 0.
        // Their empty alg_version and seq_no are skipped by the emptiness checks in
        // createChannelRequest.
        HttpRequest request = createChannelRequest(chlid, curChlid, refresh, direction, "", -1, 0, "", "", "", "", 0, false, fetchType, "", "");
        if (!TextUtils.isEmpty(tag)) {
            request.addUrlParams("tag", tag);
        }
        if (!TextUtils.isEmpty(extra)) {
            request.addUrlParams("extra", extra);
        }
        return request;
    }

    /**
     * Returns 0 only when the user's sex parses to 2. A null user, empty or unparsable text, 1, or
     * any other number gives 1. For example "2" gives 0, "1" gives 1, and "x" gives 1 because
     * toIntOrDefault falls back to 0.
     */
    public static int getGender() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return 1;
        }
        String sex = userInfo.getSex();
        int sexValue = StringUtils.toIntOrDefault(StringUtils.isEmpty(sex) ? "0" : sex, 0);
        if (sexValue == 1) {
            return 1;
        }
        return sexValue != 2 ? 1 : 0;
    }

    /**
     * Adds the user's location and channel list to the body params and
     * returns the saved city's latitude and longitude, or null without one.
     */
    public static double[] fillLocationParams(HttpPostRequest httpPostRequest) {
        Map<String, String> bodyParams;
        // With a null request nothing is read or written.
        if (httpPostRequest == null) {
            return null;
        }
        if (httpPostRequest.getBodyParams() == null) {
            bodyParams = new HashMap<>();
        } else {
            bodyParams = httpPostRequest.getBodyParams();
        }
        City savedCity = ReadingLoactionManager.getInstance().getSavedCity();
        if (savedCity != null) {
            bodyParams.put("adcode", savedCity.getAdCode());
            bodyParams.put("lat", String.valueOf(savedCity.getLat()));
            bodyParams.put("lon", String.valueOf(savedCity.getLon()));
            bodyParams.put("loc_name", savedCity.getLocName());
            bodyParams.put("loc_addr", savedCity.getLocAddr());
            // Also stores the saved city's adcode in preferences as a side effect of building the
            // request.
            SharedPrefsHelper.saveAdCode(savedCity.getAdCode());
        }
        City recentCity = ReadingLoactionManager.getInstance().getRecentCity();
        if (recentCity != null) {
            bodyParams.put("cityId", recentCity.getCityid());
            bodyParams.put("provinceId", recentCity.getProvinceid());
            // userCity is sent as an empty string when the channel manager does not accept the
            // recent city as valid.
            bodyParams.put("userCity", ChannelsDatasManager.getInstance().isValidCity(recentCity) ? recentCity.getCityname() : "");
        }
        String str = "";
        List<Channel> channelList = ChannelsDatasManager.getInstance().getChannelList();
        if (!CollectionUtils.isEmpty(channelList)) {
            StringBuilder sb = new StringBuilder();
            Iterator<Channel> it = channelList.iterator();
            // Each channel name is followed by "|": ["A","B"] gives "A|B|". setLength then drops
            // the final separator to give "A|B". The emptiness check above ensures there is at
            // least one separator to drop. An empty or missing list sends cityList as "".
            while (it.hasNext()) {
                sb.append(it.next().getChannelName()).append("|");
            }
            sb.setLength(sb.length() - 1);
            str = sb.toString();
        }
        bodyParams.put("cityList", str);
        httpPostRequest.setBodyParams(bodyParams);
        if (savedCity != null) {
            // Only the saved city decides the return value, so a request with only a recent city
            // still returns null, and the caller then adds no latitude or longitude.
            return new double[]{savedCity.getLat(), savedCity.getLon()};
        }
        return null;
    }

    /**
     * The search stats are added only when searchStatsParams is non-null, and click_from only when
     * non-empty. The other values, including the kankaninfo string str8, are added as URL params
     * as given, and immersiveMode is sent as the decimal form of i.
     */
    public static HttpRequest createDetailRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, int i, SearchStatsParams searchStatsParams) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setNeedAuth(true);
        httpPostRequest.setSort("POST");
        httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_NEWS_DETAIL);
        httpPostRequest.setUrl(NewsApiRequests.resolveDebugUrl(NewsApiRequests.apiBaseUrl, "getSubNewsContent") + "getSubNewsContent");
        httpPostRequest.addUrlParams("vid", str);
        httpPostRequest.addUrlParams("id", str2);
        httpPostRequest.addUrlParams("articletype", str4);
        httpPostRequest.addUrlParams("picShowType", str5);
        httpPostRequest.addUrlParams("chlid", str3);
        httpPostRequest.addUrlParams("seq_no", str6);
        httpPostRequest.addUrlParams("alg_version", str7);
        httpPostRequest.addUrlParams("kankaninfo", str8);
        if (searchStatsParams != null) {
            httpPostRequest.addUrlParams("query", searchStatsParams.getQuery());
            httpPostRequest.addUrlParams("queryid", searchStatsParams.getQueryId());
            httpPostRequest.addUrlParams("sid", searchStatsParams.getSid());
            httpPostRequest.addUrlParams("position", searchStatsParams.getPosition());
            httpPostRequest.addUrlParams("docid", searchStatsParams.getDocId());
        }
        if (!TextUtils.isEmpty(str9)) {
            httpPostRequest.addUrlParams("click_from", str9);
        }
        httpPostRequest.addUrlParams("immersiveMode", String.valueOf(i));
        return httpPostRequest;
    }

    public static HttpRequest createQualityReportRequest(String str) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setNeedAuth(true);
        httpPostRequest.setSort("POST");
        httpPostRequest.setTag(HttpTagDispatch.HttpTag.KKVIDEO_QUALITY_REPORT);
        // Unlike the channel and detail requests, this URL is not passed through resolveDebugUrl.
        // The kankaninfo string goes out as a URL param.
        httpPostRequest.setUrl(NewsApiRequests.apiBaseUrl + "reportVideo");
        httpPostRequest.addUrlParams("kankaninfo", str);
        return httpPostRequest;
    }

    /**
     * Builds the request and queues it at once through TaskExecutor, so the result reaches the
     * caller only through httpCallback. click_from, chlid, seq_no and ref_article_id are sent only
     * when non-empty, while flush_num always is. Location is added with addLocationParams rather
     * than fillLocationParams.
     */
    public static void requestLikeMore(HttpCallback httpCallback, String str, int i, int i2, int i3, String str2, String str3, String str4, int i4, String str5, String str6) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setNeedAuth(true);
        httpPostRequest.setSort("POST");
        httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_GET_VIDEO_LIKE_MORE);
        httpPostRequest.setUrl(NewsApiRequests.apiBaseUrl + "getVideoLikeMore");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", str);
            jSONObject.put("type", i);
            jSONObject.put("num", i2);
            jSONObject.put("from", i3);
            jSONObject.put("aid", str5);
            if (DebugSwitch.isDebugEnabled()) {
                jSONObject.put("bucket", BucketConfigs.getBucketConfig());
            }
            jSONObject.put("realTimeVideoData", RealTimeVideoData.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(str2)) {
            httpPostRequest.addUrlParams("click_from", str2);
        }
        if (!TextUtils.isEmpty(str3)) {
            httpPostRequest.addUrlParams("chlid", str3);
        }
        if (!TextUtils.isEmpty(str4)) {
            httpPostRequest.addUrlParams("seq_no", str4);
        }
        if (!TextUtils.isEmpty(str6)) {
            httpPostRequest.addUrlParams("ref_article_id", str6);
        }
        httpPostRequest.addUrlParams("flush_num", String.valueOf(i4));
        Map<String, String> bodyParams = httpPostRequest.getBodyParams() == null ? new HashMap<>() : httpPostRequest.getBodyParams();
        bodyParams.put("kankaninfo", jSONObject.toString());
        httpPostRequest.setBodyParams(bodyParams);
        NewsApiRequests.getInstance().addLocationParams(httpPostRequest);
        TaskExecutor.execute(httpPostRequest, httpCallback);
    }

    /**
     * Both tag wrappers pass their arguments through unchanged. The refresh or load-more behaviour
     * comes from z, not from which wrapper is called.
     */
    public static Observable<KkVideoRssItemsByRefresh> refreshTagChannel(KkTag kkTag, int i, boolean z, boolean z2, String str, boolean z3, String str2, int i2) {
        HttpRequest request = createTagChannelRequest(kkTag, i, z, z2, str, z3, str2, i2);
        return RssFetchUtil.getInstance().toObservable(request);
    }

    public static Observable<KkVideoRssItemsByLoadMore> loadMoreTagChannel(KkTag kkTag, int i, boolean z, boolean z2, String str, boolean z3, String str2, int i2) {
        HttpRequest request = createTagChannelRequest(kkTag, i, z, z2, str, z3, str2, i2);
        return RssFetchUtil.getInstance().toObservable(request);
    }

    /**
     * When z is true the refresh tag is used and no direction is sent. Otherwise direction is "0"
     * when z2 is true and "1" when it is false. Unlike createChannelRequest, page is put in the
     * body, not the URL.
     */
    public static HttpRequest createTagChannelRequest(KkTag kkTag, int i, boolean z, boolean z2, String str, boolean z3, String str2, int i2) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setIsDataProcessOnUIThread(false);
        httpPostRequest.setNeedAuth(true);
        if (z) {
            httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_SUB_CHANNEL_DATA_REFRESH);
        } else {
            httpPostRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_SUB_CHANNEL_DATA_MORE);
            if (z2) {
                httpPostRequest.addUrlParams("direction", "0");
            } else {
                httpPostRequest.addUrlParams("direction", "1");
            }
        }
        if (!StringUtils.isEmpty(str2)) {
            httpPostRequest.addUrlParams("refresh_from", str2);
        }
        httpPostRequest.addUrlParams("sessionid", ChannelSessionUtils.getSessionId(str));
        httpPostRequest.addUrlParams("chRefreshTimes", ChannelSessionUtils.getRefreshTimes(str));
        httpPostRequest.addUrlParams("manualRefresh", z3 ? "1" : "0");
        JSONObject jSONObject = new JSONObject();
        try {
            // With a null kkTag the first getter throws NullPointerException, which the catch
            // below absorbs, so kankaninfo is sent as "{}".
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("id", kkTag.getId());
            jSONObject2.put("type", kkTag.getType());
            jSONObject2.put("name", kkTag.getName());
            jSONObject2.put("intro", kkTag.getIntro());
            jSONObject2.put("imageurl", kkTag.getImageurl());
            jSONObject2.put("videonum", Integer.valueOf(kkTag.getVideonum()));
            jSONObject.put("tag", jSONObject2);
            jSONObject.put("num", Integer.valueOf(i));
            if (DebugSwitch.isDebugEnabled()) {
                jSONObject.put("bucket", BucketConfigs.getBucketConfig());
            }
            jSONObject.put("realTimeVideoData", RealTimeVideoData.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpPostRequest.addUrlParams("chlid", str);
        Map<String, String> bodyParams = httpPostRequest.getBodyParams() == null ? new HashMap<>() : httpPostRequest.getBodyParams();
        bodyParams.put("kankaninfo", jSONObject.toString());
        if (i2 >= 0) {
            bodyParams.put("page", "" + i2);
        }
        httpPostRequest.setBodyParams(bodyParams);
        // The method and URL are set last, after the params. Here this is the same
        // getSubNewsChlidInterest endpoint that createChannelRequest uses.
        httpPostRequest.setSort("POST");
        httpPostRequest.setUrl(NewsApiRequests.resolveDebugUrl(NewsApiRequests.apiBaseUrl, "getSubNewsChlidInterest") + "getSubNewsChlidInterest");
        return httpPostRequest;
    }
}
