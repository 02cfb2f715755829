/*
 * Builds network requests for feed channels, media lists, search results and user pages, and hands
 * them to the caller either as lazily started RxJava Observables or through HttpCallback. Every
 * request-building method gets an HttpRequest from NewsApiRequests, usually switches response
 * processing off the UI thread, then passes it through addServerIpParam. Most methods then wrap it
 * with toObservable, so nothing is sent until someone subscribes. requestRssByKey and
 * requestLocationRss send the request at once through TaskExecutor, and requestRssItems sends it
 * through RssChannelManager. The only shared state is the lazily created singleton.
 */
package com.tencent.reading.rss;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.pubweibo.request.SubscriberHttpListener;
import com.tencent.reading.rss.channels.RssChannelManager;
import com.tencent.reading.user.model.UserDetailInfo;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.performance.report.PerformanceReporter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RssFetchUtil {
    /**
     * volatile is what makes the double-checked locking in getInstance work, because without it
     * another thread could see a non-null reference to an object that is not fully built.
     */
    private static volatile RssFetchUtil instance ;

    private RssFetchUtil(){}

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static RssFetchUtil getInstance() {
        if (instance == null) {
            synchronized(RssFetchUtil .class){
                if (instance == null) {
                    instance = new RssFetchUtil ();
                }
            }
        }
        return instance;
    }

    /**
     * Overloaded with getCyItemsById(String), which uses a different builder and declares
     * CyItemsByRefresh as its result.
     */
    public Observable<RssItemsByRefresh> getCyItemsById(int type){
        HttpRequest request = NewsApiRequests.getInstance().getMySubNewsList(type);
        // Response data is processed off the main thread, and the same call is repeated in each
        // Observable-returning method.
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    /**
     * channelId, simid, itemNum and cpId are passed to the builder unchanged and in the same
     * order.
     */
    public Observable<RssItemsByRefresh> getRssItems(String channelId, int simid, int itemNum, String cpId){
        HttpRequest request = NewsApiRequests.getInstance().createSubNewsIndexRequest(channelId, simid, itemNum, cpId);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    public Observable<RssItemsByLoadMore> loadMoreRssItems(String channelId, String article, String mediaId, int num, int articleType,
                                            int localControlCount, String appId, boolean isAddTail, String cpId, int morePicItemPosition, String omChlid,
                                            String pvFrom, String listId, String cookie){
        // The builder takes num second, ahead of article and mediaId, so the order differs from
        // this method's own parameters.
        HttpRequest request = NewsApiRequests.getInstance().getSubNewsInterest(channelId, num, article, mediaId, articleType, localControlCount, appId, isAddTail, morePicItemPosition, omChlid, pvFrom, listId, cookie);
        // This is the only request in this class tagged with a performance report type,
        // TIMELINE_REQUEST.
        request.setPerformanceReportType(PerformanceReporter.ReportType.TIMELINE_REQUEST);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    public Observable<CyItemsByRefresh> getCyItems(String ver,String cpId){
        // The builder takes cpId before ver, the reverse of this method's parameters.
        HttpRequest request = NewsApiRequests.getInstance().getSubNewsIndex(cpId,ver);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request );
    }
    public Observable<RssItemsByLoadMore> getMoreItems(String ver,String cpId){
        HttpRequest request = NewsApiRequests.getInstance().getSubNewsListItems(ver, cpId);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    public Observable<RssItemsByLoadMore> getSearchItems(String tag, String id, String cookie, String lastId, String from) {
        // id and tag are passed in swapped order compared with this method's signature.
        HttpRequest request = NewsApiRequests.getInstance().getUserWeiboTag(id, tag, cookie, lastId, from);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    public Observable<RssItemsByLoadMore> getMoreFeedItems(String channelId, int type, boolean isView) {
        // channelId, type and isView are forwarded as given.
        HttpRequest request = NewsApiRequests.getInstance().getSubNewsListItemsByRefresh(channelId, type, isView);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }

    /**
     * Unlike the Observable methods, the request is executed immediately and the result goes to
     * httpCallback. The request's UI-thread processing setting is left as the builder made it.
     */
    public void requestRssByKey(HttpCallback httpCallback, String key){
        HttpRequest request = NewsApiRequests.getInstance().createLocalCityRequest(key);
        addServerIpParam(request);
        TaskExecutor.execute(request , httpCallback);
    }
    /**
     * The coordinates are forwarded as doubles to the builder, and the request is executed
     * straight away with the supplied callback.
     */
    public void requestLocationRss(double latitude, double longitude, HttpCallback httpCallback){
        HttpRequest request = NewsApiRequests.getInstance().createMallSearchRequest(latitude ,longitude);
        addServerIpParam(request);
        TaskExecutor.execute(request , httpCallback);
    }

    /**
     * isAddTail is an int here, unlike the boolean isAddTail taken by loadMoreRssItems.
     */
    public Observable<RssItemsByRefresh> getRssItemsRefresh(String articleType, int isAddTail, int localControlCount, String cpId) {
        HttpRequest createCityNewsIndexRequest = NewsApiRequests.getInstance().createCityNewsIndexRequest(articleType, isAddTail, localControlCount, cpId);
        createCityNewsIndexRequest.setIsDataProcessOnUIThread(false);
        addServerIpParam(createCityNewsIndexRequest);
        return toObservable(createCityNewsIndexRequest);
    }

    /**
     * rssChangeInfo is handed to the builder unchanged along with the other arguments.
     */
    public Observable<RssItemsByLoadMore> loadMoreRssItemsByChange(int changeType, RssChangeInfo rssChangeInfo, int localControlCount, String cookie, int articleType, boolean isView, String omChlid) {
        HttpRequest createCityNewsMoreRequest = NewsApiRequests.getInstance().createCityNewsMoreRequest(changeType, rssChangeInfo, localControlCount, cookie, articleType, isView, omChlid);
        createCityNewsMoreRequest.setIsDataProcessOnUIThread(false);
        addServerIpParam(createCityNewsMoreRequest);
        return toObservable(createCityNewsMoreRequest);
    }

    /**
     * Builds a first-page request, so the response is parsed as RssItemsByRefresh. autoroll is
     * fixed to false and reqParam is a fresh empty map.
     */
    public Observable<RssItemsByRefresh> fetchRssItemsWithParams(String channel,
            int flag, String cookie, int localControlCount, int localCacheListSize,
            String canvasSize, String loginStatus, String memoryInfo, String uploadCityId, int from ,
                                                                 boolean isLocalChlid,
                                                                 String searchActivityBeer) {
        HttpRequest request = buildRssRequest(channel, true, flag, cookie, localControlCount,
                localCacheListSize, canvasSize, loginStatus, memoryInfo, uploadCityId, from,isLocalChlid,false, searchActivityBeer , new HashMap<String, String>());
        return toObservable(request);
    }


    /**
     * Builds a later-page request, so firstLoad is false and the response is parsed as
     * RssItemsByLoadMore. autoroll is false and reqParam is a new empty map.
     */
    public Observable<RssItemsByLoadMore> fetchMoreRssItemsWithParams(String channel,
            int flag, String cookie, int localControlCount, int localCacheListSize, String canvasSize,
            String loginStatus, String memoryInfo, String uploadCityId, int from , boolean isLocalChlid,
                                                                      String searchActivityBeer) {
        HttpRequest request = buildRssRequest(channel, false, flag, cookie, localControlCount,
                localCacheListSize, canvasSize, loginStatus, memoryInfo, uploadCityId, from,
                isLocalChlid, false, searchActivityBeer , new HashMap<String, String>());
        return toObservable(request);
    }
    /**
     * firstLoad picks the parsed type, and callers can set autoroll and extra reqParam entries.
     * The request is sent through RssChannelManager together with channelTag rather than executed
     * directly.
     */
    public void requestRssItems(String chlid, HttpCallback httpCallback,
            boolean firstLoad,
            int flag, String cookie, int localControlCount, int localCacheListSize,
            String canvasSize, String loginStatus, String memoryInfo, String uploadCityId, String channelTag, int
            from , boolean isLocalChlid, boolean autoroll, String searchActivityBeer , Map<String, String> reqParam) {
        HttpRequest request = buildRssRequest(chlid, firstLoad, flag, cookie, localControlCount,
                localCacheListSize, canvasSize, loginStatus, memoryInfo, uploadCityId, from, isLocalChlid, autoroll, searchActivityBeer,reqParam);

        RssChannelManager.getInstance().sendRequest(chlid, request, httpCallback, channelTag);
    }

    /**
     * Shared by the three channel-feed entry points. It installs a fastjson parser, switches
     * processing off the UI thread and adds the debug server parameter, so callers get a request
     * ready to send.
     */
    private HttpRequest buildRssRequest(String channel,
            boolean firstLoad, int flag, String cookie, int localControlCount, int localCacheListSize,
            String canvasSize, String loginStatus, String memoryInfo, String uploadCityId, int from, boolean isLocalChlid,
            boolean autoroll, String searchActivityBeer, Map<String, String> reqParam ) {
        // from is converted to text before it is passed on; for example, from = 3 becomes "3".
        HttpRequest request = NewsApiRequests.getInstance().buildChannelNewsRequest(channel, firstLoad,
                flag, cookie, localControlCount, localCacheListSize, canvasSize,
                loginStatus, memoryInfo, uploadCityId, String.valueOf(from), isLocalChlid, autoroll, searchActivityBeer, reqParam);
        // The first page and later pages are read into the types the refresh and load-more
        // callers take.
        final Class<?> resultType = firstLoad ? RssItemsByRefresh.class : RssItemsByLoadMore.class;
        // The parser captures resultType, so each request decodes into the class chosen when it
        // was built. Exceptions from JSON.parseObject propagate out of parse.
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String json) throws Exception {
                return JSON.parseObject(json, resultType);
            }
        });

        request.setIsDataProcessOnUIThread(false);

        // Called after the builder has set its own parameters, so the serverip parameter is added
        // on top of them.
        addServerIpParam(request);

        return request;
    }
    public Observable<CyItemsByRefresh> getCyItemsByType(String ver,String cpId){
        // The same builder and swapped argument order as getCyItemsWithFunc, but without
        // funcType.
        HttpRequest request = NewsApiRequests.getInstance().getVideoNewsIndex(cpId,ver);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request );
    }
    /**
     * Same builder as getMoreItemsWithFunc, without the funcType parameter.
     */
    public Observable<RssItemsByLoadMore> getMoreItemsByKey(String ver,String cpId){
        HttpRequest request = NewsApiRequests.getInstance().getMediaCenterVideoMore(ver, cpId);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * Takes no arguments and simply wraps the builder's request.
     */
    public Observable<CyItemsByRefresh> getCyItemsDefault() {
        HttpRequest request = NewsApiRequests.getInstance().getLiveForecast();
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * ver and type are passed on unchanged.
     */
    public Observable<CyItemsByRefresh> getCyItemsByKey(String ver,int type){
        HttpRequest request = NewsApiRequests.getInstance().getLiveNewsIndexAndItems(ver,type);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request );
    }
    public Observable<RssItemsByLoadMore> getMoreCyItems(String ver,String cpId,int type){
        // The third builder argument is always true for this method.
        HttpRequest request = NewsApiRequests.getInstance().getLiveNewsListItems(ver, cpId,true,type);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * Overloaded with getCyItemsById(int). This variant takes a tag and declares CyItemsByRefresh
     * as its result.
     */
    public Observable<CyItemsByRefresh> getCyItemsById(String tag) {
        HttpRequest request = NewsApiRequests.getInstance().getLiveNewsByTag(tag);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    public Observable<RssItemsByLoadMore> getMoreRssItemsById(String ver,String cpId){
        HttpRequest request = NewsApiRequests.getInstance().getLiveNewsMore(ver,cpId);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * getUserDetail, getUserDetailByKey and getUserDetailWithFlag all declare UserDetailInfo as
     * their result but use three different builders. The last also forwards isView.
     */
    public Observable<UserDetailInfo> getUserDetail(String ver,String cpId,String count,String sid){
        HttpRequest request = NewsApiRequests.getInstance().getMyQAComments(ver, cpId, count, sid);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request );
    }
    public Observable<UserDetailInfo> getUserDetailByKey(String ver,String cpId,String count,String sid) {
        HttpRequest request = NewsApiRequests.getInstance().getMyMediaQAComments(ver, cpId, count, sid);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    public Observable<UserDetailInfo> getUserDetailWithFlag(String ver,String cpId,String count,String sid, boolean isView) {
        HttpRequest request = NewsApiRequests.getInstance().buildUserHomeRequest(ver, cpId, count, sid, isView);
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * Adds a serverip URL parameter only when DebugHelperService says a specific server is wanted,
     * and then uses its configured value. Otherwise the request is left untouched.
     */
    private void addServerIpParam(HttpRequest request) {
        if (DebugHelperService.getInstance().ifNeedSoSoServer()) {
            request.addUrlParams("serverip",
                    DebugHelperService.getInstance().getSoSoServerValue());
        }
    }
    public Observable<CyItemsByRefresh> getCyItemsWithFunc(String ver, String cpId) {
        HttpRequest request = NewsApiRequests.getInstance().getVideoNewsIndex(cpId, ver);
        // funcType=1 is the only difference from getCyItemsByType. The same applies to
        // getMoreItemsWithFunc versus getMoreItemsByKey.
        request.addUrlParams("funcType", "1");
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    public Observable<RssItemsByLoadMore> getMoreItemsWithFunc(int ver, String cpId) {
        // ver arrives as an int and is converted to text; for example, 2 becomes "2".
        HttpRequest request = NewsApiRequests.getInstance().getMediaCenterVideoMore(String.valueOf(ver), cpId);
        request.addUrlParams("funcType", "1");
        request.setIsDataProcessOnUIThread(false);
        addServerIpParam(request);
        return toObservable(request);
    }
    /**
     * Returns a cold Observable: each subscription logs the URL and executes this same HttpRequest
     * instance through TaskExecutor. SubscriberHttpListener relays the outcome to that subscriber.
     * T is taken from the calling method's declared return type.
     */
    public <T> Observable<T> toObservable(final HttpRequest httpRequest) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // The log is written when the subscription starts, under the "channel_list" tag,
                // with the request's full URL.
                LogUploader.log("channel_list", "RssFetchUtil 发起请求 " + httpRequest.getUrl());
                TaskExecutor.execute(httpRequest, new SubscriberHttpListener(subscriber));
            }
        });
    }
}
