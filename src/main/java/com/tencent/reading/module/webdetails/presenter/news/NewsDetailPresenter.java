/*
 * Loads a news detail page from one of three places: the local NewsCache, a preloaded copy held in
 * that cache, or the network. It records which of these was used in sourceType. getPageData sets
 * the loading flag and runs loadPage on a background task; loadPage requests by id when no item is
 * known, otherwise checks remote config and preload state before falling back to
 * cache-then-network. Network replies reach onDetailResult, which saves a good detail to the cache
 * and reports through the callback with code 3 for success or 4 for failure. attach must run
 * first, since it creates the newsCache most methods read.
 */
package com.tencent.reading.module.webdetails.presenter.news;

import android.text.TextUtils;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.presenter.DetailPresenter;
import com.tencent.reading.module.webdetails.presenter.DetailResult;
import com.tencent.reading.module.webdetails.presenter.callback.DetailCallback;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.performance.report.PerformanceReporter;

import java.util.Properties;

public class NewsDetailPresenter extends DetailPresenter {
    /**
     * Where the shown detail came from: 0 network, 1 preload, 2 cache, 3 request by id; stays -1
     * when no path has set it.
     */
    private int sourceType = -1;

    @Override
    public void attach(DetailArgs detailArgs, DetailCallback detailCallback) {
        super.attach(detailArgs, detailCallback);
        // With an item, the cache is keyed from it; otherwise it is keyed by the news id under the
        // "news" type, which requestNews later reads back through getType.
        if (detailArgs.getItem() != null) {
            setItem(detailArgs.getItem());
            this.newsCache = new NewsCache(this.item);
        } else {
            this.newsCache = new NewsCache(detailArgs.getNewsId(), "news");
        }
    }

    @Override
    public void getPageData() {
        // A second call while loading only notifies the callback and starts no new task.
        if (isLoading()) {
            if (this.callback != null) {
                this.callback.onAlreadyLoading();
                return;
            }
            return;
        }
        // Set before the task is queued so that a later call made before the task runs is rejected
        // by the check above.
        setLoading(true);
        TaskExecutor.runTask(new NamedTask("AbsNewsActivitygetPageData") {
            @Override
            public void run() {
                NewsDetailPresenter.this.loadPage();
            }
        }, 14);
    }

    protected void loadPage() {
        // No item means only a news id is known, so the request by id is used.
        if (this.item == null) {
            this.sourceType = 3;
            requestDetailById();
        } else {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            // A null config or any nonzero preload setting enables the preload check; only an
            // explicit 0 goes straight to loadData.
            if (remoteConfig == null || remoteConfig.getContentPreLoad() != 0) {
                int preloadState = getPreloadState();
                if (preloadState == 0) {
                    loadData();
                    return;
                } else {
                    applyPreload(preloadState);
                    return;
                }
            }
            loadData();
        }
    }

    // 0: not preloaded, 1: preloaded, 2: preloaded without reporting
    private int getPreloadState() {
        SimpleNewsDetail simpleNewsDetail;
        // Stays 0 unless the cached detail is marked with bPreload "1"; ignoreReport then selects
        // 2 instead of 1.
        int i = 0;
        if (this.newsCache != null) {
            simpleNewsDetail = this.newsCache.getCachedDetail();
            if (simpleNewsDetail != null && "1".equals(simpleNewsDetail.bPreload)) {
                i = simpleNewsDetail.ignoreReport ? 2 : 1;
            }
        } else {
            simpleNewsDetail = null;
        }
        LogUploader.debug("D_Detail", "isPreload: " + (simpleNewsDetail == null ? "null" : "success " + simpleNewsDetail.bPreload));
        return i;
    }

    private void applyPreload(int i) {
        PagePreloadController.debugLog("来源：底层页预加载");
        this.sourceType = 1;
        PagePreloadController.log("NewsDetail, already preloaded, only send req once");
        loadFromCache();
        // The preloaded copy is delivered from the cache at once; with state 1 a follow-up request
        // flagged as after-preload is still sent, while state 2 sends none.
        if (i == 1) {
            requestNews(true);
        }
    }

    protected void loadData() {
        // Cache first: a cached detail is delivered and no request is made; only a miss goes to
        // the network.
        if (!loadFromCache()) {
            PagePreloadController.debugLog("来源：发送Http请求");
            this.sourceType = 0;
            PagePreloadController.log("NewsDetail, Normal req from network flow");
            requestNews(false);
            return;
        }
        PagePreloadController.debugLog("来源：底层页缓存");
        this.sourceType = 2;
        PagePreloadController.log("NewsDetail, Normal cache flow");
    }

    private void requestDetailById() {
        if (this.callback != null) {
            this.callback.showLoading();
        }
        String newsId = this.detailArgs.getNewsId();
        String channelId = this.detailArgs.getChannelId();
        // Push id, source and extra are passed along so a detail opened from a push can be fetched
        // by its id alone.
        HttpRequest request = NewsApiRequests.getInstance().createDetailByIdRequest(newsId, getDetailType(), channelId, this.detailArgs.getPushId(), this.detailArgs.getPushSource(), this.detailArgs.getPushExtra());
        // Response parsing stays off the UI thread.
        request.setIsDataProcessOnUIThread(false);
        request.setTraceId(this.detailArgs.getTraceId());
        request.setTraceInfo(this.detailArgs.getTraceInfo());
        this.requestManager.add(request);
        request.setPerformanceReportType(PerformanceReporter.ReportType.NEWS_DETAIL_REQUEST);
        TaskExecutor.sendRequest(request, this);
    }

    private boolean loadFromCache() {
        // Returns false when there is no cache or no cached detail, which lets loadData fall back
        // to the network.
        if (this.newsCache == null || this.newsCache.getCachedDetail() == null) {
            return false;
        }
        SimpleNewsDetail cachedDetail = this.newsCache.getCachedDetail();
        setDetail(cachedDetail);
        DetailResult detailResult = new DetailResult();
        detailResult.setDetail(cachedDetail);
        // The fromCache flag lets the receiver tell a cached result from a network one; the
        // loading flag is cleared right after delivery.
        detailResult.setFromCache(true);
        if (this.callback != null) {
            this.callback.onSuccess(3, detailResult);
        }
        setLoading(false);
        return true;
    }

    private boolean requestNews(boolean afterPreload) {
        // A request that follows a preload shows no loading state because the preloaded content
        // has already been delivered.
        if (this.callback != null && !afterPreload) {
            this.callback.showLoading();
        }
        // Reads the item from the args rather than this.item, so the args are expected to carry
        // one whenever this path runs.
        Item item = this.detailArgs.getItem();
        String channelId = this.detailArgs.getChannelId();
        String fromPage = this.detailArgs.getFromPage();
        boolean fromRelateNews = this.detailArgs.isFromRelateNews();
        SearchStatsParams searchStatsParams = this.detailArgs.getSearchStatsParams();
        String refer = this.detailArgs.getRefer();
        // An empty refer falls back to the default supplied by the args.
        if (TextUtils.isEmpty(refer)) {
            refer = this.detailArgs.getDefaultRefer();
        }
        HttpRequest request = NewsApiRequests.getInstance().createNewsDetailRequest(item.getId(), item.getExpid(), channelId, this.newsCache.getType(), item.getAlg_version(), item.getSeq_no(), item, fromPage, searchStatsParams, refer);
        if (afterPreload) {
            request.setExtraInfo("after_preloaded");
            request.addUrlParams("preloadflag", "1");
        }
        // For the "rss" cache type the algorithm fields are added again as URL params, and the
        // channel id too unless the page was opened from related news.
        if ("rss".equals(this.newsCache.getType())) {
            request.addUrlParams("alg_version", item.getAlg_version());
            request.addUrlParams("seq_no", item.getSeq_no());
            if (!fromRelateNews) {
                request.addUrlParams("chlid", channelId);
            }
        }
        // Opens from related news report the click source, the related flag and the previous news
        // id.
        if (fromRelateNews) {
            request.addUrlParams("click_from", "relate_news");
            request.addUrlParams("isRelateRecomm", item.getIsRelateRecomm());
            request.addUrlParams("prev_newsid", item.getPrev_newsid());
        }
        request.setIsDataProcessOnUIThread(false);
        this.requestManager.add(request);
        request.setTraceId(this.detailArgs.getTraceId());
        request.setTraceInfo(this.detailArgs.getTraceInfo());
        request.setPerformanceReportType(PerformanceReporter.ReportType.NEWS_DETAIL_REQUEST);
        TaskExecutor.sendRequest(request, this);
        // The timing report uses getReportProperties, so its values reflect the args at send time.
        BossReporter.reportTiming(Application.getInstance(), "itil_load_detail_time", getReportProperties());
        return true;
    }

    @Override
    protected void onDetailResult(boolean isError, String message, Object data) {
        int i;
        DetailResult detailResult = new DetailResult();
        detailResult.setError(isError);
        // Three outcomes: a plain detail, a full item-plus-detail reply, or an error or
        // unrecognised payload.
        if (!isError && data != null && (data instanceof SimpleNewsDetail)) {
            SimpleNewsDetail simpleNewsDetail = (SimpleNewsDetail) data;
            // Share titles are copied into the args item before ret is checked, so they are taken
            // even from a failed reply.
            copyShareInfo(simpleNewsDetail);
            String str2 = simpleNewsDetail.getRet();
            detailResult.setRet(str2);
            // Only a ret of "0" counts as success; the detail is then saved and committed to the
            // cache, where later opens find it through loadFromCache.
            if ("0".equals(str2)) {
                setDetail(simpleNewsDetail);
                detailResult.setDetail(simpleNewsDetail);
                this.newsCache.saveDetail(simpleNewsDetail);
                this.newsCache.commit();
                i = 3;
            } else {
                i = 4;
            }
        } else if (!isError && data != null && (data instanceof FullNewsDetail)) {
            FullNewsDetail fullNewsDetail = (FullNewsDetail) data;
            Item item = fullNewsDetail.getmItem();
            // A push comment count other than "0" overrides both comment counts, e.g. "12" sets
            // commentNum and notecount to "12".
            if (!item.getPushCommentCount().equals("0")) {
                item.setCommentNum(item.getPushCommentCount());
                item.setNotecount(item.getPushCommentCount());
            }
            SimpleNewsDetail simpleNewsDetail2 = fullNewsDetail.getmDetail();
            // A missing detail yields an empty ret, which fails the "0" check below.
            String str3 = simpleNewsDetail2 != null ? simpleNewsDetail2.getRet() : "";
            detailResult.setRet(str3);
            if ("0".equals(str3)) {
                setItem(item);
                setDetail(simpleNewsDetail2);
                detailResult.setItem(item);
                detailResult.setDetail(simpleNewsDetail2);
                this.newsCache.saveDetail(simpleNewsDetail2);
                this.newsCache.commit();
                i = 3;
            } else {
                i = 4;
            }
        } else {
            // On error, when an item is known and the cache holds a stored detail, that copy is
            // shown and the result becomes a success; e.g. a failed request with a stored detail
            // still ends in onSuccess.
            i = 4;
            if (this.item != null) {
                if (this.newsCache == null || this.newsCache.getStoredDetail() == null) {
                    // The error message is attached only when an item is known.
                    detailResult.setErrorMessage(message);
                } else {
                    detailResult.setItem(this.item);
                    SimpleNewsDetail storedDetail = this.newsCache.getStoredDetail();
                    setDetail(storedDetail);
                    detailResult.setDetail(storedDetail);
                    i = 3;
                }
            }
        }
        if (this.callback != null) {
            // Code 3 goes to onSuccess, any other code to onFailure.
            if (i == 3) {
                this.callback.onSuccess(i, detailResult);
            } else {
                this.callback.onFailure(i, detailResult);
            }
        }
    }

    @Override
    protected Properties getReportProperties() {
        String channelId = this.detailArgs.getChannelId();
        String listPosition = this.detailArgs.getListPosition();
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("newsId", getNewsId());
        // Concatenating with "" turns a null channel id into the text "null" instead of passing
        // null.
        propertiesSafeWrapper.setProperty("channelId", channelId + "");
        propertiesSafeWrapper.setProperty("listPos", listPosition + "");
        propertiesSafeWrapper.setProperty("detailType", getDetailType());
        propertiesSafeWrapper.setProperty("isOffline", "false");
        return propertiesSafeWrapper;
    }

    private String getNewsId() {
        // Open type 2 takes the id from the args directly; other types use the item id, or an
        // empty string without an item.
        if (this.detailArgs.getOpenType() == 2) {
            return this.detailArgs.getNewsId();
        }
        Item item = this.detailArgs.getItem();
        return item != null ? item.getId() : "";
    }

    private void copyShareInfo(SimpleNewsDetail simpleNewsDetail) {
        Item item;
        // Detail, args and args item must all be present; the updated item is set back on the
        // args.
        if (simpleNewsDetail != null && this.detailArgs != null && (item = this.detailArgs.getItem()) != null) {
            item.weiboShareCircleTitle = simpleNewsDetail.weiboShareCircleTitle;
            item.weiboShareTitle = simpleNewsDetail.weiboShareTitle;
            item.commentShareTitle = simpleNewsDetail.commentShareTitle;
            this.detailArgs.setItem(item);
        }
    }

    @Override
    public int getSourceType() {
        return this.sourceType;
    }
}
