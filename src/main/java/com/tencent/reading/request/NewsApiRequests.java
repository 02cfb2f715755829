package com.tencent.reading.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.house.model.City;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.model.Result4MusicPlayUrl;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.FocusSyncData;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PkOpinionResult;
import com.tencent.reading.model.pojo.PullRefreshData;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.model.pojo.WebViewResConfig;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.module.home.main.skin.SkinData;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.rss.titlebar.AppSkinData;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.user.model.UserDetailInfo;
import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.api.UrlBuilder;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.model.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the requests of the news api. Reads go to the read server (apiBaseUrl), writes (POST)
 * to the write server (INTEREST_BASE_URL); every request is gzipped and carries the login.
 */
public class NewsApiRequests {

    public static String apiBaseUrl = ServerUrls.httpsReadUrl;
    public static String API_BASE_URL = ServerUrls.httpsReadUrl;
    public static String INTEREST_BASE_URL = ServerUrls.httpsWriteUrl;
    /**
     * Host of the search api; requests to it count as news api requests.
     */
    public static final String SEARCH_HOST = com.tencent.reading.http.ApiUrlFilter.SEARCH_HOST;

    private static final NewsApiRequests instance = new NewsApiRequests();

    public static NewsApiRequests getInstance() {
        return instance;
    }

    public static NewsApiRequests getDefault() {
        return instance;
    }

    /**
     * The base url for one cgi. While cgi hooking is on for this cgi, the base of the mocked url is
     * returned instead, so the request goes to the debug server.
     */
    public static String resolveDebugUrl(String baseUrl, String cgi) {
        UrlBuilder urlBuilder = NetworkServiceLocator.getUrlBuilder();
        if (urlBuilder == null || cgi == null || !urlBuilder.isEnableHookCgi() || !cgi.equals(urlBuilder.getHookCgi())) {
            return baseUrl;
        }
        String mocked = urlBuilder.maybeMockUrl(baseUrl + cgi);
        if (mocked != null && mocked.endsWith(cgi)) {
            return mocked.substring(0, mocked.length() - cgi.length());
        }
        return baseUrl;
    }

    private static <R extends HttpRequest> R newRequest(R request, String sort, String cgi, Object tag) {
        boolean post = "POST".equals(sort);
        request.setUrl(resolveDebugUrl(post ? INTEREST_BASE_URL : apiBaseUrl, cgi) + cgi);
        request.setSort(sort);
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(tag);
        return request;
    }

    /** Reads the reply into type, for a request whose tag names no reply class. */
    private static ResponseParser jsonParser(final Class<?> type) {
        return new ResponseParser() {
            @Override
            public Object parse(String result) throws Exception {
                return JSON.parseObject(result, type);
            }
        };
    }

    /**
     * A request from a web page: requestData is a JSON object of parameters, method "POST" or
     * "GET".
     */
    public HttpRequest createRequest(String url, String requestData, String method) throws JSONException {
        HttpRequest request = "POST".equalsIgnoreCase(method) ? new HttpPostRequest() : new HttpRequest();
        request.setUrl(url);
        request.setSort("POST".equalsIgnoreCase(method) ? "POST" : "GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(request instanceof HttpPostRequest
                ? HttpTagDispatch.HttpTag.GET_WEB_VIEW_POST_DATA : HttpTagDispatch.HttpTag.GET_WEB_VIEW_DATA);
        if (!TextUtils.isEmpty(requestData)) {
            JSONObject data = new JSONObject(requestData);
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addUrlParams(key, data.optString(key));
            }
        }
        return request;
    }

    /**
     * Puts a parameter into the body of a POST request or the url of any other; returns the same
     * request.
     */
    public HttpRequest addBodyParam(HttpRequest request, String key, String value) {
        if (request instanceof HttpPostRequest) {
            ((HttpPostRequest) request).addBodyParams(key, value);
        } else if (request != null) {
            request.addUrlParams(key, value);
        }
        return request;
    }

    /**
     * The saved city's adcode and coordinates go into the body; nothing is added without a saved
     * city.
     */
    public void addLocationParams(HttpPostRequest request) {
        City city = ReadingLoactionManager.getInstance().getSavedCity();
        if (request == null || city == null) {
            return;
        }
        request.addBodyParams("adcode", city.getAdCode());
        request.addBodyParams("lat", String.valueOf(city.getLat()));
        request.addBodyParams("lon", String.valueOf(city.getLon()));
    }

    /**
     * The version of the video menu the app holds goes into the body.
     */
    public void addVideoMenuParams(HttpPostRequest request) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (request == null || remoteConfig == null) {
            return;
        }
        request.addBodyParams("videoMenuVersion", remoteConfig.getVideoMenuVersion());
    }

    /**
     * The debug and experiment parameters of the network layer go into the url.
     */
    public void addDebugParams(HttpRequest request) {
        if (request == null || NetworkServiceLocator.getParamsProvider() == null) {
            return;
        }
        request.addUrlParams(NetworkServiceLocator.getParamsProvider().getDebugParams(request.getUrl()));
    }

    public HttpPostRequest buildUploadFileRequest(String url, File file, String appVersion, String type, String name, boolean showTips) {
        HttpPostRequest request = buildUploadFileRequest(url, file, name);
        request.addUrlParams("appver", appVersion);
        request.addUrlParams("type", type);
        request.setShowtips(showTips);
        return request;
    }

    public HttpPostRequest buildUploadFileRequest(String url, File file, String name) {
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(url);
        request.setGzip(false);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.UPLOAD_FILE);
        request.addUrlParams("name", name);
        request.addUploadFile("file", file);
        return request;
    }

    private static void addItemParams(HttpRequest request, Item item) {
        if (item == null) {
            return;
        }
        if (!request.getUrlParams().containsKey("id")) {
            request.addUrlParams("id", item.getId());
        }
        if (!request.getUrlParams().containsKey("chlid")) {
            request.addUrlParams("chlid", item.getChlid());
        }
        request.addUrlParams("articletype", item.getArticletype());
    }

    private static void addSearchParams(HttpRequest request, SearchStatsParams params) {
        if (params == null) {
            return;
        }
        request.addUrlParams("query", params.getQuery());
        request.addUrlParams("queryid", params.getQueryId());
        request.addUrlParams("sid", params.getSid());
        request.addUrlParams("position", params.getPosition());
        request.addUrlParams("docid", params.getDocId());
    }

    private static void addLocationItemParams(HttpRequest request, LocationItem location) {
        if (location == null || !location.isAvailable()) {
            return;
        }
        request.addUrlParams("lat", location.getLat());
        request.addUrlParams("lon", location.getLng());
        request.addUrlParams("locationname", location.getLocationname());
        request.addUrlParams("address", location.getAddress());
    }

    /**
     * An empty path adds nothing; the local path is kept on the request for the callback.
     */
    private static void addUploadFile(HttpRequest request, String field, String path) {
        if (!(request instanceof HttpPostRequest) || TextUtils.isEmpty(path)) {
            return;
        }
        ((HttpPostRequest) request).addUploadFile(field, new File(path));
        ((HttpPostRequest) request).setLocalImagePath(path);
    }

    public HttpRequest buildAdPageDynamicRequest(String itemId, String pageId, String refer, String sceneType, boolean useCache, String tag) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getAdPageDynamic", HttpTagDispatch.HttpTag.GET_AD_PAGE_DYNAMIC);
        request.addUrlParams("itemId", itemId);
        request.addUrlParams("pageId", pageId);
        request.addUrlParams("refer", refer);
        request.addUrlParams("sceneType", sceneType);
        request.addUrlParams("useCache", useCache ? "1" : "0");
        request.addUrlParams("tag", tag);
        return request;
    }

    public HttpRequest buildAppEventNoticeRequest(int tip) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportAppEventNotice", null);
        request.addUrlParams("tip", String.valueOf(tip));
        return request;
    }

    public HttpRequest buildAppTabRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getAppTabConfig", null);
        return request;
    }

    public HttpRequest buildChannelDislikeRequest(String from, String id, String action, boolean isCancel, String chlid, String seq_no) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("from", from);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("seq_no", seq_no);
        return request;
    }

    public HttpRequest buildChannelNewsRequest(String chlid, boolean firstLoad, int flag, String cookie, int localControlCount, int localCacheListSize, String canvasSize, String loginStatus, String memoryInfo, String uploadCityId, String from, boolean isLocalChlid, boolean autoroll, String searchActivityBeer, Map<String, String> reqParam) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "getQQNewsUnreadList", null);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("firstLoad", firstLoad ? "1" : "0");
        request.addUrlParams("flag", String.valueOf(flag));
        request.addUrlParams("cookie", cookie);
        request.addUrlParams("localControlCount", String.valueOf(localControlCount));
        request.addUrlParams("localCacheListSize", String.valueOf(localCacheListSize));
        request.addUrlParams("canvasSize", canvasSize);
        request.addUrlParams("loginStatus", loginStatus);
        request.addUrlParams("memoryInfo", memoryInfo);
        request.addUrlParams("uploadCityId", uploadCityId);
        request.addUrlParams("from", from);
        request.addUrlParams("isLocalChlid", isLocalChlid ? "1" : "0");
        request.addUrlParams("autoroll", autoroll ? "1" : "0");
        request.addUrlParams("searchActivityBeer", searchActivityBeer);
        request.addUrlParams(reqParam);
        return request;
    }

    public HttpRequest buildCheckRewardRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "checkReward", HttpTagDispatch.HttpTag.GET_CHECK_REWARD);
        return request;
    }

    public HttpRequest buildCheckTreasureBoxRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "checkTreasureBox", HttpTagDispatch.HttpTag.GET_CHECK_TREASURE_BOX);
        return request;
    }

    public HttpRequest buildCheckUpdateRequest(long lastSyncTime) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "checkSubscribeUpdate", HttpTagDispatch.HttpTag.CHECK_SUBSCRIBE_UPDATE);
        request.addUrlParams("lastSyncTime", String.valueOf(lastSyncTime));
        return request;
    }

    public HttpRequest buildDelFeedbackNumRequest() {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "notifyDelFeedbackCache", HttpTagDispatch.HttpTag.NOTIFY_DEL_FEEDBACK_CACHE);
        return request;
    }

    public HttpRequest buildDislikeFullRequest(String from, String chlid, String action, boolean isCancel, boolean isStick, String refId, String reason, String reasonName, String tagId, String tagName, String mediaId, String mediaName, String seq_no, String reasonCode, String dislikeOption, String description, String extra, String extraName, String alg_version) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("from", from);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("isStick", isStick ? "1" : "0");
        request.addUrlParams("refId", refId);
        request.addUrlParams("reason", reason);
        request.addUrlParams("reasonName", reasonName);
        request.addUrlParams("tagId", tagId);
        request.addUrlParams("tagName", tagName);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("mediaName", mediaName);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("reasonCode", reasonCode);
        request.addUrlParams("dislikeOption", dislikeOption);
        request.addUrlParams("description", description);
        request.addUrlParams("extra", extra);
        request.addUrlParams("extraName", extraName);
        request.addUrlParams("alg_version", alg_version);
        return request;
    }

    public HttpRequest buildHotImagesNewsRequest(String id, String chlid, int page, String refer) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getHotImagesNews", HttpTagDispatch.HttpTag.GET_HOTIMAGES_NEWS);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("page", String.valueOf(page));
        request.addUrlParams("refer", refer);
        return request;
    }

    public HttpRequest buildMusicPlayUrlRequest(String songid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getMusicPlayUrl", null);
        request.addUrlParams("songid", songid);
        request.setParser(jsonParser(Result4MusicPlayUrl.class));
        return request;
    }

    public HttpRequest buildPhotonSkinRequest(int rapidViewVer, String grayCode, List<?> fileList) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "getPhotonSkin", HttpTagDispatch.HttpTag.GET_RAPIDVIEW_DATA_LIST);
        request.addUrlParams("rapidViewVer", String.valueOf(rapidViewVer));
        request.addUrlParams("grayCode", grayCode);
        request.addUrlParams("fileList", fileList == null ? "" : JSON.toJSONString(fileList));
        return request;
    }

    public HttpRequest buildPkInfoRequest(String id, String chlid, String commentid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getPkInfo", null);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("commentid", commentid);
        request.setParser(jsonParser(TopicPkInfo.class));
        return request;
    }

    public HttpRequest buildPostPkOpinionRequest(String pkid, int option, String commentid, String coral_uid) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "postPkOpinion", null);
        request.addUrlParams("pkid", pkid);
        request.addUrlParams("option", String.valueOf(option));
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("coral_uid", coral_uid);
        request.setParser(jsonParser(PkOpinionResult.class));
        return request;
    }

    public HttpRequest buildRecomMediaByMediaRequest(String mediaId, String contentType) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getRecomMediaByMedia", HttpTagDispatch.HttpTag.GET_RECOM_MEDIA_BY_MEDIA);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("contentType", contentType);
        return request;
    }

    public HttpRequest buildReportChannelReadRequest(String chlid) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportChannelRead", null);
        request.addUrlParams("chlid", chlid);
        return request;
    }

    public HttpRequest buildReportExposeRequest(Map<String, String> urlParams) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportExpose", null);
        request.addUrlParams(urlParams);
        return request;
    }

    public HttpRequest buildReportInvalidRequest(String id, String type, String reason, String invalidRange) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInvalid", null);
        request.addUrlParams("id", id);
        request.addUrlParams("type", type);
        request.addUrlParams("reason", reason);
        request.addUrlParams("invalidRange", invalidRange);
        return request;
    }

    public HttpRequest buildReportSkinRequest(long skinId, String skinTitle) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportSkin", null);
        request.addUrlParams("skinId", String.valueOf(skinId));
        request.addUrlParams("skinTitle", skinTitle);
        return request;
    }

    public HttpRequest buildResConfigRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getWebViewResConfig", null);
        request.setParser(jsonParser(WebViewResConfig.class));
        return request;
    }

    public HttpRequest buildSearchHotTopicRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSearchHotTopic", HttpTagDispatch.HttpTag.NEWS_SEARCH_HOT_TOPIC);
        return request;
    }

    public HttpRequest buildSearchTipsRequest(String query) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSearchTips", HttpTagDispatch.HttpTag.SUGGEST_QQNEWS);
        request.addUrlParams("query", query);
        return request;
    }

    public HttpRequest buildShortenUrlRequest(String access_token, String url_long) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getShortUrl", null);
        request.addUrlParams("access_token", access_token);
        request.addUrlParams("url_long", url_long);
        return request;
    }

    public HttpRequest buildSkinInfoRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSkinInfo", null);
        request.setParser(jsonParser(SkinData.class));
        return request;
    }

    public HttpRequest buildSpecialVideoListRequest(String id, String refer, int page, String chlid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSpecialVideoList", null);
        request.addUrlParams("id", id);
        request.addUrlParams("refer", refer);
        request.addUrlParams("page", String.valueOf(page));
        request.addUrlParams("chlid", chlid);
        return request;
    }

    public HttpRequest buildSubItemMoreRequest(String chlid, String page) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubItemMore", null);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("page", page);
        return request;
    }

    public HttpRequest buildSubscribeGameRequest(String op, String ids, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "subscribeGame", null);
        request.addUrlParams("op", op);
        request.addUrlParams("ids", ids);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpPostRequest buildSyncFocusTagsRequest(String addTagNames, String delTagNames, String delTagIds, String focusVersion) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "syncFocusTags", null);
        request.setParser(jsonParser(FocusSyncData.class));
        request.addUrlParams("addTagNames", addTagNames);
        request.addUrlParams("delTagNames", delTagNames);
        request.addUrlParams("delTagIds", delTagIds);
        request.addUrlParams("focusVersion", focusVersion);
        return request;
    }

    public HttpRequest buildSyncSettingsRequest(String settings) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "syncSettings", null);
        request.addUrlParams("settings", settings);
        return request;
    }

    public HttpRequest buildUploadAudioRequest(String audioPath, String type, String fileType, String duration) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "uploadAudio", HttpTagDispatch.HttpTag.UPLOAD_AUDIO);
        addUploadFile(request, "file", audioPath);
        request.addUrlParams("type", type);
        request.addUrlParams("fileType", fileType);
        request.addUrlParams("duration", duration);
        return request;
    }

    public HttpRequest buildUploadPhotoWithTypeRequest(String imagePath, String type, String fileType, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "uploadPhoto", HttpTagDispatch.HttpTag.UPLOAD_PHOTO);
        addUploadFile(request, "file", imagePath);
        request.addUrlParams("type", type);
        request.addUrlParams("fileType", fileType);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpRequest buildUploadPicRequest(String imagePath, String type, String fileType) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "uploadPhoto", HttpTagDispatch.HttpTag.UPLOAD_PHOTO);
        addUploadFile(request, "file", imagePath);
        request.addUrlParams("type", type);
        request.addUrlParams("fileType", fileType);
        return request;
    }

    public HttpRequest buildUserCountRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getUserCount", HttpTagDispatch.HttpTag.GET_USER_COUNT);
        request.setParser(jsonParser(MineTabHeaderCellData.class));
        return request;
    }

    public HttpRequest buildUserHomeRequest(String ver, String cpId, String count, String sid, boolean isView) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getUserHome", null);
        request.setParser(jsonParser(UserDetailInfo.class));
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("count", count);
        request.addUrlParams("sid", sid);
        request.addUrlParams("isView", isView ? "1" : "0");
        return request;
    }

    public HttpRequest buildUserSubQaRequest(int page) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getUserSubQa", null);
        request.addUrlParams("page", String.valueOf(page));
        return request;
    }

    public HttpRequest buildXspVideosRequest(String chlid, Item item, int page) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getXspVideos", null);
        request.setParser(jsonParser(RssItemsByLoadMore.class));
        request.addUrlParams("chlid", chlid);
        addItemParams(request, item);
        request.addUrlParams("page", String.valueOf(page));
        return request;
    }

    public HttpRequest checkRdmUpgrade(String versionCode) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "checkRdmUpgrade", null);
        request.addUrlParams("versionCode", versionCode);
        return request;
    }

    public HttpRequest createAnswerDetailRequest(String answerId, String questionId, String replyId, String commentId, String articleId, String pageType, String refer) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getAnswerDetail", HttpTagDispatch.HttpTag.ANSWER_DETAIL_QA);
        request.addUrlParams("answerId", answerId);
        request.addUrlParams("questionId", questionId);
        request.addUrlParams("replyId", replyId);
        request.addUrlParams("commentId", commentId);
        request.addUrlParams("articleId", articleId);
        request.addUrlParams("pageType", pageType);
        request.addUrlParams("refer", refer);
        return request;
    }

    public HttpRequest createAppSkinRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getAppSkin", null);
        request.setParser(jsonParser(AppSkinData.class));
        return request;
    }

    public HttpRequest createCityNewsIndexRequest(String articleType, int isAddTail, int localControlCount, String cpId) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getCityNewsIndex", null);
        request.addUrlParams("articleType", articleType);
        request.addUrlParams("isAddTail", String.valueOf(isAddTail));
        request.addUrlParams("localControlCount", String.valueOf(localControlCount));
        request.addUrlParams("cpId", cpId);
        return request;
    }

    public HttpRequest createCityNewsMoreRequest(int changeType, RssChangeInfo rssChangeInfo, int localControlCount, String cookie, int articleType, boolean isView, String omChlid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getCityNewsMore", null);
        request.addUrlParams("changeType", String.valueOf(changeType));
        request.addUrlParams("rssChangeInfo", rssChangeInfo == null ? "" : JSON.toJSONString(rssChangeInfo));
        request.addUrlParams("localControlCount", String.valueOf(localControlCount));
        request.addUrlParams("cookie", cookie);
        request.addUrlParams("articleType", String.valueOf(articleType));
        request.addUrlParams("isView", isView ? "1" : "0");
        request.addUrlParams("omChlid", omChlid);
        return request;
    }

    public HttpRequest createCommentRequest(String chlid, String url, String uin, String id, String articleUrl, String title, String bstract, String commentid, String tag, String graphicLiveID, String graphicLiveChlid, String content, String imgUrl, String vid, String specialId, String attr, LocationItem location, String upVid, String expId, String expid, String alg_version, String seq_no, String articletype, String opinion) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("url", url);
        request.addUrlParams("uin", uin);
        request.addUrlParams("id", id);
        request.addUrlParams("articleUrl", articleUrl);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("tag", tag);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("content", content);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("upVid", upVid);
        request.addUrlParams("expId", expId);
        request.addUrlParams("expid", expid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("articletype", articletype);
        request.addUrlParams("opinion", opinion);
        return request;
    }

    public HttpRequest createCommentUserInfoRequest(String uid, String mediaId, boolean auto, boolean isGuest) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getCommentUserInfo", HttpTagDispatch.HttpTag.GUEST_GET_USER_INFO);
        request.addUrlParams("uid", uid);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("auto", auto ? "1" : "0");
        request.addUrlParams("isGuest", isGuest ? "1" : "0");
        return request;
    }

    public HttpDataRequest createDetailByIdRequest(String id, String detailType, String chlid, String pushId, String pushSource, String pushExtra) {
        HttpDataRequest request = newRequest(new HttpDataRequest(), "GET", "getSubNewsContent", HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT);
        request.addUrlParams("id", id);
        request.addUrlParams("detailType", detailType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("pushId", pushId);
        request.addUrlParams("pushSource", pushSource);
        request.addUrlParams("pushExtra", pushExtra);
        return request;
    }

    public HttpRequest createFullNewsRequest(String id, String chlid, String subKey, String caller, String triggerType, String refreshArticleType) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getFullNews", HttpTagDispatch.HttpTag.FULL_HTML_CONTENT);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("subKey", subKey);
        request.addUrlParams("caller", caller);
        request.addUrlParams("triggerType", triggerType);
        request.addUrlParams("refreshArticleType", refreshArticleType);
        return request;
    }

    public HttpRequest createItemInterestRequest(Item item, String action, String chlid, String alg_version, String seq_no, String vid, String interestType, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        addItemParams(request, item);
        request.addUrlParams("action", action);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("vid", vid);
        request.addUrlParams("interestType", interestType);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpRequest createLifeChannelsRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLifeSubChannels", HttpTagDispatch.HttpTag.GET_LIFE_SUB_CHANNELS);
        return request;
    }

    public HttpRequest createLocalCityRequest(String key) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLocalCity", HttpTagDispatch.HttpTag.CY_GET_LOCAL_CITY);
        request.addUrlParams("key", key);
        return request;
    }

    public HttpRequest createMallSearchRequest(double lat, double lon) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getBusiArea", HttpTagDispatch.HttpTag.GET_BUSI_AREA);
        request.addUrlParams("lat", String.valueOf(lat));
        request.addUrlParams("lon", String.valueOf(lon));
        return request;
    }

    public HttpDataRequest createNewsDetailRequest(String id, String expid, String chlid, String type, String alg_version, String seq_no, Item item, String from, SearchStatsParams search, String refer) {
        HttpDataRequest request = newRequest(new HttpDataRequest(), "GET", "getSubNewsContent", HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT);
        request.addUrlParams("id", id);
        request.addUrlParams("expid", expid);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("type", type);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        addItemParams(request, item);
        request.addUrlParams("from", from);
        addSearchParams(request, search);
        request.addUrlParams("refer", refer);
        return request;
    }

    public HttpRequest createPullRefreshGifRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getPullRefreshGif", null);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String result) throws Exception {
                return JSON.parseObject(result, PullRefreshData.class);
            }
        });
        return request;
    }

    public HttpRequest createPushReportRequest(String is_push, String app_id, String app_imei, String app_imsi, String app_macid, String qq_type, String user_qq, String user_lzuin, String lskey, String skey, String wx_open_id, String wx_access_token, String wx_appid, String wx_refresh_token) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportPushStatus", HttpTagDispatch.HttpTag.PUSH_REPORT);
        request.addUrlParams("is_push", is_push);
        request.addUrlParams("app_id", app_id);
        request.addUrlParams("app_imei", app_imei);
        request.addUrlParams("app_imsi", app_imsi);
        request.addUrlParams("app_macid", app_macid);
        request.addUrlParams("qq_type", qq_type);
        request.addUrlParams("user_qq", user_qq);
        request.addUrlParams("user_lzuin", user_lzuin);
        request.addUrlParams("lskey", lskey);
        request.addUrlParams("skey", skey);
        request.addUrlParams("wx_open_id", wx_open_id);
        request.addUrlParams("wx_access_token", wx_access_token);
        request.addUrlParams("wx_appid", wx_appid);
        request.addUrlParams("wx_refresh_token", wx_refresh_token);
        return request;
    }

    public HttpRequest createRemoteConfigRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsRemoteConfig", HttpTagDispatch.HttpTag.NEWS_REMOTE_CONFIG);
        return request;
    }

    public HttpRequest createReportInterestExtRequest(String chlid, String id, String action, boolean isCancel, boolean isStick, String reason, String reasonType, String reasonName, String tagId, String tagName, String mediaId, String mediaName, String seq_no, String extra, String alg_version) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("isStick", isStick ? "1" : "0");
        request.addUrlParams("reason", reason);
        request.addUrlParams("reasonType", reasonType);
        request.addUrlParams("reasonName", reasonName);
        request.addUrlParams("tagId", tagId);
        request.addUrlParams("tagName", tagName);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("mediaName", mediaName);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("extra", extra);
        request.addUrlParams("alg_version", alg_version);
        return request;
    }

    public HttpRequest createReportInterestFullRequest(String chlid, String id, String action, boolean isCancel, boolean isStick, String refId, String reason, String reasonName, String tagId, String tagName, String mediaId, String mediaName, String seq_no, String reasonCode, String dislikeOption, String description, String extra, String extraName, String alg_version) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("isStick", isStick ? "1" : "0");
        request.addUrlParams("refId", refId);
        request.addUrlParams("reason", reason);
        request.addUrlParams("reasonName", reasonName);
        request.addUrlParams("tagId", tagId);
        request.addUrlParams("tagName", tagName);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("mediaName", mediaName);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("reasonCode", reasonCode);
        request.addUrlParams("dislikeOption", dislikeOption);
        request.addUrlParams("description", description);
        request.addUrlParams("extra", extra);
        request.addUrlParams("extraName", extraName);
        request.addUrlParams("alg_version", alg_version);
        return request;
    }

    public HttpRequest createReportInterestRequest(String chlid, String id, String action, boolean isCancel, boolean isStick, String extra, String seq_no, String alg_version) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("isStick", isStick ? "1" : "0");
        request.addUrlParams("extra", extra);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("alg_version", alg_version);
        return request;
    }

    public HttpRequest reportInterest(String chlid, String id, String action, boolean isCancel, boolean isStick, String extra, String seq_no, String alg_version) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("isCancel", isCancel ? "1" : "0");
        request.addUrlParams("isStick", isStick ? "1" : "0");
        request.addUrlParams("extra", extra);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("alg_version", alg_version);
        return request;
    }

    public HttpRequest createReportInvalidRequest(String id, String reasonCode) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInvalid", null);
        request.addUrlParams("id", id);
        request.addUrlParams("reasonCode", reasonCode);
        return request;
    }

    public HttpRequest createRoseDetailRequest(String chlid, String id, String roseLiveID, String alg_version, String seq_no, String refer) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getRoseNewsContent", null);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("roseLiveID", roseLiveID);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("refer", refer);
        return request;
    }

    public HttpRequest createRoseShareRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String content, String qqweibo, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String upVid, String sendRequestID, String expid, String alg_version, String seq_no, String reply_id, String articletype) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "postRoseLiveComment", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("upVid", upVid);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("expid", expid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("articletype", articletype);
        return request;
    }

    public HttpRequest createRoundPoiListRequest(double lon, double lat, int page) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getRoundPoiList", HttpTagDispatch.HttpTag.GET_ROUND_POI_LIST);
        request.addUrlParams("lon", String.valueOf(lon));
        request.addUrlParams("lat", String.valueOf(lat));
        request.addUrlParams("page", String.valueOf(page));
        return request;
    }

    public HttpRequest createShareMultiRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String content, String qqweibo, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String upVid, String sendRequestID, String expid, String alg_version, String seq_no, String articletype, String opinion) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("upVid", upVid);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("expid", expid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("articletype", articletype);
        request.addUrlParams("opinion", opinion);
        return request;
    }

    public HttpRequest createShareMultiRequest(String shareTo, String rss, String name, String qid, String uin, String chlid, String id, String url, String title, String bstract, String commentid, String imgUrl, String vid, String graphicLiveID, String specialId, String content, String expid, String alg_version, String seq_no, String articletype) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("shareTo", shareTo);
        request.addUrlParams("rss", rss);
        request.addUrlParams("name", name);
        request.addUrlParams("qid", qid);
        request.addUrlParams("uin", uin);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("content", content);
        request.addUrlParams("expid", expid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("articletype", articletype);
        return request;
    }

    public HttpRequest createSharePicRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String replyId, String content, String qqweibo, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String pic, String audio, String sendRequestID, String opinion) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("replyId", replyId);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("pic", pic);
        request.addUrlParams("audio", audio);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("opinion", opinion);
        return request;
    }

    public HttpRequest createSharePicRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String replyId, String content, String qqweibo, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String pic, String audio, String sendRequestID, String opinion, String reply_id) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("replyId", replyId);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("pic", pic);
        request.addUrlParams("audio", audio);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("opinion", opinion);
        request.addUrlParams("reply_id", reply_id);
        return request;
    }

    public HttpRequest createShareUpdateRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String content, String qqweibo, String pic, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String upVid, String sendRequestID, String expid, String alg_version, String seq_no, String localPic, String articletype, int flag, String reply_id) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishQQNewsMulti", HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("pic", pic);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("upVid", upVid);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("expid", expid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("localPic", localPic);
        request.addUrlParams("articletype", articletype);
        request.addUrlParams("flag", String.valueOf(flag));
        request.addUrlParams("reply_id", reply_id);
        return request;
    }

    public HttpRequest createSubChannelsRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubChannels", HttpTagDispatch.HttpTag.GET_SUB_CHANNELS);
        return request;
    }

    public HttpDataRequest createSubNewsContentRequest(String id, String expid, String chlid, String scene, String alg_version, String seq_no, Item item, String picShowType, SearchStatsParams search, String source) {
        HttpDataRequest request = newRequest(new HttpDataRequest(), "GET", "getSubNewsContent", HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT);
        request.addUrlParams("id", id);
        request.addUrlParams("expid", expid);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("scene", scene);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        addItemParams(request, item);
        request.addUrlParams("picShowType", picShowType);
        addSearchParams(request, search);
        request.addUrlParams("source", source);
        return request;
    }

    public HttpRequest createSubNewsIndexRequest(String chlid, int simid, int itemNum, String cpId) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubNewsIndex", null);
        request.setParser(jsonParser(RssItemsByRefresh.class));
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("simid", String.valueOf(simid));
        request.addUrlParams("itemNum", String.valueOf(itemNum));
        request.addUrlParams("cpId", cpId);
        return request;
    }

    public HttpRequest createSubSubChannelsRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubSubChannels", null);
        return request;
    }

    public HttpRequest createSupportCommentRequest(String id, String commentid, String coral_uid, String uin, String reply_id, String cattr, String upType, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "supportComment", HttpTagDispatch.HttpTag.UP_ONE_COMMENT);
        request.addUrlParams("id", id);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("coral_uid", coral_uid);
        request.addUrlParams("uin", uin);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("cattr", cattr);
        request.addUrlParams("upType", upType);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpRequest createTransCommentMultiRequest(String aType, String shareType, String chlid, String id, String url, String title, String bstract, String commentid, String reply_id, String content, String qqweibo, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid, String specialId, String attr, LocationItem location, String sendRequestID, String expid, String articletype) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "publishTransCommentMulti", HttpTagDispatch.HttpTag.PUBLISH_TRANS_COMMENT_MULTI);
        request.addUrlParams("aType", aType);
        request.addUrlParams("shareType", shareType);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("url", url);
        request.addUrlParams("title", title);
        request.addUrlParams("bstract", bstract);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("content", content);
        request.addUrlParams("qqweibo", qqweibo);
        request.addUrlParams("imgUrl", imgUrl);
        request.addUrlParams("vid", vid);
        request.addUrlParams("graphicLiveID", graphicLiveID);
        request.addUrlParams("graphicLiveChlid", graphicLiveChlid);
        request.addUrlParams("specialId", specialId);
        request.addUrlParams("attr", attr);
        addLocationItemParams(request, location);
        request.addUrlParams("sendRequestID", sendRequestID);
        request.addUrlParams("expid", expid);
        request.addUrlParams("articletype", articletype);
        return request;
    }

    public HttpRequest createUpCommentRequest(String path, String commentid, String coral_uid, String uin, String reply_id, String cattr, String articletype, String id) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "upComment", HttpTagDispatch.HttpTag.UP_ONE_COMMENT);
        request.addUrlParams("path", path);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("coral_uid", coral_uid);
        request.addUrlParams("uin", uin);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("cattr", cattr);
        request.addUrlParams("articletype", articletype);
        request.addUrlParams("id", id);
        return request;
    }

    public HttpRequest createUpMarksRequest(String id, String commentid, String reply_id, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "upMarks", null);
        request.addUrlParams("id", id);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpRequest createUserInfoRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getUserInfo", HttpTagDispatch.HttpTag.GET_USER_INFO_AFTER_WTLOGIN);
        return request;
    }

    public HttpRequest createVerticalCellRequest(String chlid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getVerticalCell", null);
        request.addUrlParams("chlid", chlid);
        return request;
    }

    public HttpRequest createVideoChannelsRequest() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getVideoSubChannels", HttpTagDispatch.HttpTag.GET_VIDEO_SUB_CHANNELS);
        return request;
    }

    public HttpRequest createVideoInterestRequest(String id, String action, String chlid, String alg_version, String seq_no, String vid, String interestType, String extra) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportInterest", HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.addUrlParams("id", id);
        request.addUrlParams("action", action);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("vid", vid);
        request.addUrlParams("interestType", interestType);
        request.addUrlParams("extra", extra);
        return request;
    }

    public HttpRequest createZhiboInfoRequest(String id, String lastId, String count, String lastTime, String direction) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getZhiboInfo", HttpTagDispatch.HttpTag.IMG_TXT_LIVE_NEW_DATA);
        request.addUrlParams("id", id);
        request.addUrlParams("lastId", lastId);
        request.addUrlParams("count", count);
        request.addUrlParams("lastTime", lastTime);
        request.addUrlParams("direction", direction);
        return request;
    }

    public HttpRequest delWeibo(String id) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "delWeibo", HttpTagDispatch.HttpTag.DEL_WEIBO);
        request.addUrlParams("id", id);
        return request;
    }

    public HttpRequest deleteAtComments(String pub_time) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "deleteAtComments", HttpTagDispatch.HttpTag.DEL_ONE_AT_COMMENT);
        request.addUrlParams("pub_time", pub_time);
        return request;
    }

    public HttpRequest deleteComment(String reply_id, String commentid, String article_id, String mediaid, String cattr, String type, String is_special) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "deleteComment", HttpTagDispatch.HttpTag.DEL_ONE_COMMENT);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("mediaid", mediaid);
        request.addUrlParams("cattr", cattr);
        request.addUrlParams("type", type);
        request.addUrlParams("is_special", is_special);
        return request;
    }

    public HttpRequest deleteCommentWithType(String reply_id, String commentid, String article_id, String mediaid, String cattr, String type, String is_special, String fromId) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "deleteComment", HttpTagDispatch.HttpTag.DEL_ONE_COMMENT);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("commentid", commentid);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("mediaid", mediaid);
        request.addUrlParams("cattr", cattr);
        request.addUrlParams("type", type);
        request.addUrlParams("is_special", is_special);
        request.addUrlParams("fromId", fromId);
        return request;
    }

    public HttpRequest followQA(String id, String type, int state) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "followQA", null);
        request.addUrlParams("id", id);
        request.addUrlParams("type", type);
        request.addUrlParams("state", String.valueOf(state));
        return request;
    }

    public HttpRequest getArticleExprList(String id, String chlid, String alg_version, String seq_no) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getArticleExprList", null);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        return request;
    }

    public HttpRequest getAtComments(String reply_id, String pub_time, int page, String from, String pushId, String pushSystem) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getAtComments", HttpTagDispatch.HttpTag.GET_ATCOMMENTS);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("pub_time", pub_time);
        request.addUrlParams("page", String.valueOf(page));
        request.addUrlParams("from", from);
        request.addUrlParams("pushId", pushId);
        request.addUrlParams("pushSystem", pushSystem);
        return request;
    }

    public HttpRequest getBarrageList(Item item, String lastReplyId, String source) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getBarrageList", null);
        addItemParams(request, item);
        request.addUrlParams("lastReplyId", lastReplyId);
        request.addUrlParams("source", source);
        return request;
    }

    public HttpRequest getFavoritesIndexAndItems(int idx, String lastTimestamp, long timestamp, int articleRequestCount) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getFavoritesIndexAndItems", null);
        request.addUrlParams("idx", String.valueOf(idx));
        request.addUrlParams("lastTimestamp", lastTimestamp);
        request.addUrlParams("timestamp", String.valueOf(timestamp));
        request.addUrlParams("articleRequestCount", String.valueOf(articleRequestCount));
        return request;
    }

    public HttpRequest getItemsByKey(String key) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getItemsByKey", null);
        request.addUrlParams("key", key);
        return request;
    }

    public HttpRequest getLiveForecast() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLiveForecast", null);
        return request;
    }

    public HttpRequest getLiveNewsByTag(String tag) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLiveNewsByTag", null);
        request.addUrlParams("tag", tag);
        return request;
    }

    public HttpRequest getLiveNewsIndexAndItems(String ver, int type) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLiveNewsIndexAndItems", null);
        request.addUrlParams("ver", ver);
        request.addUrlParams("type", String.valueOf(type));
        return request;
    }

    public HttpRequest getLiveNewsListItems(String ver, String cpId, boolean isRefresh, int type) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLiveNewsListItems", null);
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("isRefresh", isRefresh ? "1" : "0");
        request.addUrlParams("type", String.valueOf(type));
        return request;
    }

    public HttpRequest getLiveNewsMore(String ver, String cpId) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getLiveNewsMore", null);
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        return request;
    }

    public HttpRequest getMediaCenterVideoMore(String ver, String cpId) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getMediaCenterVideoMore", null);
        request.setParser(jsonParser(RssItemsByLoadMore.class));
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        return request;
    }

    public HttpRequest getMyMediaQAComments(String ver, String cpId, String count, String sid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getMyMediaQAComments", null);
        request.setParser(jsonParser(UserDetailInfo.class));
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("count", count);
        request.addUrlParams("sid", sid);
        return request;
    }

    public HttpRequest getMyQAComments(String ver, String cpId, String count, String sid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getMyQAComments", null);
        request.setParser(jsonParser(UserDetailInfo.class));
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("count", count);
        request.addUrlParams("sid", sid);
        return request;
    }

    public HttpRequest getMySubNewsList(int type) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getMySubNewsList", HttpTagDispatch.HttpTag.GET_ALL_SUB_LIST_MINE_TAB);
        request.addUrlParams("type", String.valueOf(type));
        return request;
    }

    public HttpRequest getQQNewsComment(String article_id, String comment_id, String source, String orig_id, String reply_id, String comment_type, int hot_page) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsComment", HttpTagDispatch.HttpTag.QQNEWS_COMMENT);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("source", source);
        request.addUrlParams("orig_id", orig_id);
        request.addUrlParams("reply_id", reply_id);
        request.addUrlParams("comment_type", comment_type);
        request.addUrlParams("hot_page", String.valueOf(hot_page));
        return request;
    }

    public HttpRequest getQQNewsCommentWithTips(String article_id, String comment_id, String source, String url, String hot_reply_id, String hot_pub_time, int hot_page, String comment_type, int is_first, String hot_tips_time, String coral_score) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsComment", HttpTagDispatch.HttpTag.QQNEWS_COMMENT);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("source", source);
        request.addUrlParams("url", url);
        request.addUrlParams("hot_reply_id", hot_reply_id);
        request.addUrlParams("hot_pub_time", hot_pub_time);
        request.addUrlParams("hot_page", String.valueOf(hot_page));
        request.addUrlParams("comment_type", comment_type);
        request.addUrlParams("is_first", String.valueOf(is_first));
        request.addUrlParams("hot_tips_time", hot_tips_time);
        request.addUrlParams("coral_score", coral_score);
        return request;
    }

    public HttpRequest getQQNewsNearbyComment(String article_id, String comment_id, String source) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsComment", HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("source", source);
        return request;
    }

    public HttpRequest getQQNewsOrigReplyComment(String article_id, String comment_id, String orig_reply_id, String sort, String reply_id) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsOrigReplyComment", HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("orig_reply_id", orig_reply_id);
        request.addUrlParams("sort", sort);
        request.addUrlParams("reply_id", reply_id);
        return request;
    }

    public HttpRequest getRelatedRmdVideo(String id) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getRelatedRmdVideo", null);
        request.addUrlParams("id", id);
        return request;
    }

    public HttpRequest getRoseLiveCommentRequest(String commentid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getRoseLiveComment", HttpTagDispatch.HttpTag.GET_ROSE_LIVE_COMMENT);
        request.addUrlParams("commentid", commentid);
        return request;
    }

    public HttpRequest getShareShortUrl(String url) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getShortUrl", null);
        request.addUrlParams("url", url);
        return request;
    }

    public HttpRequest getSpecialListItems(String id, String chlid, String refer, String alg_version, String seq_no, String extra) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSpecialListItems", null);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("refer", refer);
        request.addUrlParams("alg_version", alg_version);
        request.addUrlParams("seq_no", seq_no);
        request.addUrlParams("extra", extra);
        request.setParser(jsonParser(SpecialReport.class));
        return request;
    }

    public HttpRequest getSubChannelCitys() {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubChlCitys", HttpTagDispatch.HttpTag.GET_SUB_CHL_CITYS);
        return request;
    }

    public HttpRequest getSubItem(String chlid, String openid, String type) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubItem", null);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("openid", openid);
        request.addUrlParams("type", type);
        return request;
    }

    public HttpRequest getSubNewsIndex(String cpId, String ver) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubNewsIndex", null);
        request.setParser(jsonParser(CyItemsByRefresh.class));
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("ver", ver);
        return request;
    }

    public HttpRequest getSubNewsInterest(String chlid, int num, String article, String mediaId, int articleType, int localControlCount, String appId, boolean isAddTail, int morePicItemPosition, String omChlid, String pvFrom, String listId, String cookie) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "getSubNewsInterest", null);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("num", String.valueOf(num));
        request.addUrlParams("article", article);
        request.addUrlParams("mediaId", mediaId);
        request.addUrlParams("articleType", String.valueOf(articleType));
        request.addUrlParams("localControlCount", String.valueOf(localControlCount));
        request.addUrlParams("appId", appId);
        request.addUrlParams("isAddTail", isAddTail ? "1" : "0");
        request.addUrlParams("morePicItemPosition", String.valueOf(morePicItemPosition));
        request.addUrlParams("omChlid", omChlid);
        request.addUrlParams("pvFrom", pvFrom);
        request.addUrlParams("listId", listId);
        request.addUrlParams("cookie", cookie);
        return request;
    }

    public HttpRequest getSubNewsListItems(String ver, String cpId) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubNewsListItems", null);
        request.setParser(jsonParser(RssItemsByLoadMore.class));
        request.addUrlParams("ver", ver);
        request.addUrlParams("cpId", cpId);
        return request;
    }

    public HttpRequest getSubNewsListItemsByRefresh(String chlid, int type, boolean isView) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSubNewsListItems", null);
        request.setParser(jsonParser(RssItemsByLoadMore.class));
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("type", String.valueOf(type));
        request.addUrlParams("isView", isView ? "1" : "0");
        return request;
    }

    public HttpRequest getSystemMsgListRequest(String msgid) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getSystemMsgList", HttpTagDispatch.HttpTag.GET_SYSTEM_MSGLIST);
        request.addUrlParams("msgid", msgid);
        return request;
    }

    public HttpRequest getUserWeiboTag(String id, String tag, String cookie, String lastId, String from) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getUserWeiboTag", null);
        request.setParser(jsonParser(RssItemsByLoadMore.class));
        request.addUrlParams("id", id);
        request.addUrlParams("tag", tag);
        request.addUrlParams("cookie", cookie);
        request.addUrlParams("lastId", lastId);
        request.addUrlParams("from", from);
        return request;
    }

    public HttpRequest getVideoNewsIndex(String cpId, String ver) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getVideoNewsIndex", null);
        request.setParser(jsonParser(CyItemsByRefresh.class));
        request.addUrlParams("cpId", cpId);
        request.addUrlParams("ver", ver);
        return request;
    }

    public HttpRequest orderRose(String liveId, String sessionId, String orderType, boolean isReserved) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "orderRose", HttpTagDispatch.HttpTag.ORDER_ROSE);
        request.addUrlParams("liveId", liveId);
        request.addUrlParams("sessionId", sessionId);
        request.addUrlParams("orderType", orderType);
        request.addUrlParams("isReserved", isReserved ? "1" : "0");
        return request;
    }

    public HttpDataRequest reportSubChannelChange() {
        HttpDataRequest request = newRequest(new HttpDataRequest(), "POST", "reportSubChannelsChange", HttpTagDispatch.HttpTag.REPORT_SUB_CHANNELS_CHANGE);
        return request;
    }

    public HttpRequest reportUserChannels(String oldSelect, String add, String del) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportUserChannels", null);
        request.addUrlParams("oldSelect", oldSelect);
        request.addUrlParams("add", add);
        request.addUrlParams("del", del);
        return request;
    }

    public HttpRequest reportUserTime(Map<String, String> params) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportUserTime", null);
        request.addUrlParams(params);
        return request;
    }

    public HttpRequest submitLiveComment(String id, String content, String rating) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "postRoseLiveComment", HttpTagDispatch.HttpTag.POST_ROSE_LIVE_COMMENT);
        request.addUrlParams("id", id);
        request.addUrlParams("content", content);
        request.addUrlParams("rating", rating);
        return request;
    }

    public HttpRequest upLoadLoc(String adcode) {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "uploadLoc", HttpTagDispatch.HttpTag.UPLOAD_LOC);
        request.addUrlParams("adcode", adcode);
        return request;
    }

    public HttpRequest getQQNewsCommentFullWithTips(String article_id, String comment_id, String source, String url, String hot_reply_id, String hot_pub_time, int hot_page, String comment_type, int is_first, boolean with_tips, String sort, String coral_score, String hot_tips_time) {
        HttpRequest request = newRequest(new HttpRequest(), "GET", "getQQNewsComment", HttpTagDispatch.HttpTag.QQNEWS_COMMENT);
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("source", source);
        request.addUrlParams("url", url);
        request.addUrlParams("hot_reply_id", hot_reply_id);
        request.addUrlParams("hot_pub_time", hot_pub_time);
        request.addUrlParams("hot_page", String.valueOf(hot_page));
        request.addUrlParams("comment_type", comment_type);
        request.addUrlParams("is_first", String.valueOf(is_first));
        request.addUrlParams("with_tips", with_tips ? "1" : "0");
        request.addUrlParams("sort", sort);
        request.addUrlParams("coral_score", coral_score);
        request.addUrlParams("hot_tips_time", hot_tips_time);
        return request;
    }

    public HttpRequest createReportActiveRequest() {
        HttpPostRequest request = newRequest(new HttpPostRequest(), "POST", "reportActive", null);
        return request;
    }
}
