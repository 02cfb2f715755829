/*
 * Loads an article's full detail once and shares it among callers. fetch hands the work to
 * TaskExecutor, and fetchWithCache then either answers from detailCache or adds the caller to the
 * CallbackDispatcher already waiting in holderCache for the same CacheKey. Only the first caller
 * for a key triggers requestFullNews, which gets the detail from preloaded data or from the
 * network through one HttpCallback. That callback stores the item in detailCache, notifies every
 * merged callback and removes the dispatcher. fetchWithCache and each HttpCallback method lock the
 * loader instance, so adding a callback never interleaves with dispatching and removing its
 * dispatcher.
 */
package com.tencent.reading.module.webdetails.detail.loader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.module.webdetails.preload.cache.FullNewsPreloadCache;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.TraceInfo;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.thinker.bizmodule.redirect.report.TimeoutConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 1. 提供fetch文章详情内容的任务合并
 * 2. 提供相同文章的详情内容缓存功能
 */
public class FullNewsLoader {
    /**
     * Finished results per key; entries stay for the loader's lifetime and are only removed when
     * their item is null.
     */
    private ConcurrentHashMap<CacheKey, NewsDetailData> detailCache;
    /**
     * In-flight requests: a key is present from the first fetch until the HttpCallback dispatches,
     * and every caller for that key in the meantime is added to its dispatcher.
     */
    private ConcurrentHashMap<CacheKey, CallbackDispatcher> holderCache;

    /**
     * 单例
     */
    private static volatile FullNewsLoader instance;
    /**
     * Double-checked locking; volatile on instance makes the fully constructed loader visible to
     * threads that skip the synchronized block.
     */
    public static FullNewsLoader getInstance() {
        if (instance == null) {
            synchronized (FullNewsLoader.class) {
                if (instance == null) {
                    instance = new FullNewsLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private FullNewsLoader() {
        detailCache = new ConcurrentHashMap<CacheKey, NewsDetailData>();
        holderCache = new ConcurrentHashMap<CacheKey, CallbackDispatcher>();
    }

    /**
     * fetch文章详情
     * @param context 上下文
     * @param articleId 文章id
     * @param channel 频道
     * @param subKey subKey
     * @param caller 调用方式
     * @param triggerType 触发方式
     * @param refreshArticleType 刷新方式
     * @param reportType 性能上报类型
     * @param eventRecorder 事件记录器
     * @param callback fetch回调
     * @param preloadExpireTime 小于0时不使用缓存和预加载数据
     */
    public void fetch(
            final Context context,
            final String articleId,
            final String channel,
            final String subKey,
            final String caller,
            final String triggerType,
            final String refreshArticleType,
            final PerformanceReporter.ReportType reportType,
            final EventRecorder eventRecorder,
            final Callback callback,
            final int preloadExpireTime) {
        // Defers the work to TaskExecutor; the callback is invoked from fetchWithCache or the HTTP
        // callback, never from fetch itself.
        TaskExecutor.execute(new NamedTask("getFullNewsTask") {
            @Override
            public void run() {
                fetchWithCache(context, articleId, channel, subKey, caller,
                        triggerType, refreshArticleType, reportType,
                        eventRecorder, callback, preloadExpireTime);
            }
        }, 3);
    }

    /**
     * 该fetch方法：
     * 1. 优先判断有无缓存
     * 2. 相同文章的请求做了任务合并
     *
     * @param context 上下文
     * @param articleId 文章id
     * @param channel 频道
     * @param subKey subKey
     * @param caller 调用方式
     * @param triggerType 触发方式
     * @param refreshArticleType 刷新方式
     * @param reportType 性能上报类型
     * @param eventRecorder 事件记录器
     * @param callback fetch回调
     * @param preloadExpireTime 小于0时不使用缓存和预加载数据
     */
    private synchronized void fetchWithCache(
            final Context context,
            final String articleId,
            final String channel,
            final String subKey,
            final String caller,
            final String triggerType,
            final String refreshArticleType,
            final PerformanceReporter.ReportType reportType,
            final EventRecorder eventRecorder,
            final Callback callback,
            final int preloadExpireTime) {

        // Null or empty ids fail fast, so no CacheKey is built here with an empty articleId; with
        // a null callback the error is simply dropped.
        if (TextUtils.isEmpty(articleId)) {
            if (callback != null) {
                callback.onError(new NullPointerException("Null articleId"), "Null articleId");
            }
            return;
        }

        // articleId and subKey together identify the request, so the same article with a different
        // subKey is fetched and cached separately.
        CacheKey cacheKey = CacheKey
                .builder()
                .setArticleId(articleId)
                .setSubKey(subKey)
                .build();

        // A negative preloadExpireTime, e.g. -1, skips this cache read and goes on to join or
        // start a request; 0 or more serves a cached item directly, while a holder without an item
        // is discarded so it cannot answer a later fetch.
        NewsDetailData holder = detailCache.get(cacheKey);
        if (preloadExpireTime >= 0 && holder != null) {
            if (holder.getItem() == null) {
                detailCache.remove(cacheKey);
            } else {
                if (callback != null) {
                    // The callback runs here while the loader lock is held, so a slow callback
                    // delays other fetches and HTTP results for this loader.
                    Result result = new Result();
                    result.overSuperStick = holder.isOverSuperStick();
                    result.item = holder.getItem();
                    result.detail = holder.getDetail();

                    callback.onSuccess(result);
                }
                return;
            }
        }

        // Only the first caller for a key creates a dispatcher and starts the request; later
        // callers are merged into it and get the same outcome, even when their preloadExpireTime
        // is negative.
        CallbackDispatcher dispatcher = holderCache.get(cacheKey);
        if (dispatcher == null) {
            dispatcher = new CallbackDispatcher();

            // The dispatcher is registered before the request starts so that preload data
            // delivered during requestFullNews, or a fast response, finds it in holderCache.
            holderCache.put(cacheKey, dispatcher);
            dispatcher.addCallback(callback);
            requestFullNews(context, articleId, channel, subKey, cacheKey,
                    caller, triggerType, refreshArticleType,
                    reportType, eventRecorder, preloadExpireTime);

        } else {
            dispatcher.addCallback(callback);
        }
    }

    /**
     * 请求服务器获取该文章详情
     * @param context 上下文
     * @param articleId 文章id
     * @param channel 频道
     * @param subKey subKey
     * @param cacheKey 缓存key
     * @param caller 调用方式
     * @param triggerType 触发方式
     * @param refreshArticleType 刷新方式
     * @param reportType 性能上报类型
     * @param eventRecorder 事件记录器
     * @param preloadExpireTime 小于0时直接请求网络，否则先查预加载数据
     */
    private void requestFullNews(
            final Context context,
            final String articleId,
            final String channel,
            final String subKey,
            final CacheKey cacheKey,
            final String caller,
            final String triggerType,
            final String refreshArticleType,
            final PerformanceReporter.ReportType reportType,
            final EventRecorder eventRecorder,
            final int preloadExpireTime) {
        // Started before the request is built and ended in onHttpRecvOK, so the span covers the
        // preload lookup or the network round trip.
        if (eventRecorder != null) {
            eventRecorder.eventStart("loadFullNews", TimeoutConfig.getLongWindow());
        }

        final HttpRequest request = NewsApiRequests.getInstance().createFullNewsRequest(
                articleId, channel, subKey, caller, triggerType, refreshArticleType);

        // Only the two detail report types are copied onto the request; any other reportType
        // leaves the request's report type as created.
        switch (reportType) {
            case PUSH_DETAIL_REQUEST:
                request.setPerformanceReportType(PerformanceReporter.ReportType.PUSH_DETAIL_REQUEST);
                break;
            case NEWS_DETAIL_REQUEST:
                request.setPerformanceReportType(PerformanceReporter.ReportType.NEWS_DETAIL_REQUEST);
                break;
        }

        // A fresh TraceInfo lets onHttpRecvOK read the network start and end times for the
        // recorder's network event.
        request.setTraceInfo(new TraceInfo());

        final HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object object) {
                AppBackUtils.markBackScheme("_back_scheme");
                if (eventRecorder != null) {
                    eventRecorder.eventEnd("loadFullNews");
                    TraceInfo traceInfo = httpRequest.getTraceInfo();
                    if (traceInfo != null) {
                        // The network span uses the request's recorded start and end times rather
                        // than the current clock.
                        eventRecorder.eventStart("network", traceInfo.getStartTime(), TimeoutConfig.getLongWindow());
                        eventRecorder.eventEnd("network", traceInfo.getEndTime());
                    }
                }

                // Holding the loader lock makes storing, dispatching and removing the dispatcher
                // one step relative to fetchWithCache, so a later fetch finds the result in
                // detailCache instead of an emptied dispatcher.
                synchronized (FullNewsLoader.this) {
                    if (request == null) {
                        return;
                    }
                    // Only responses from a request tagged FULL_HTML_CONTENT are handled here;
                    // null data or a missing item becomes an error for all merged callers.
                    if (request.getTag() != null
                        && request.getTag().equals(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT)) {
                        if (object == null) {
                            // Java monitors are reentrant, so calling onHttpRecvError, which takes
                            // the same lock, from inside this block does not deadlock.
                            onHttpRecvError(httpRequest, HttpCode.ERROR_SERVICE_ACCESS, "数据返回异常");
                            return;
                        }

                        FullNewsDetail fullNewsDetail = (FullNewsDetail)object;
                        Item item = fullNewsDetail.getmItem();
                        if (item == null) {
                            onHttpRecvError(httpRequest, HttpCode.ERROR_SERVICE_ACCESS, "数据返回异常");
                            return;
                        }

                        // Stores the count as text, e.g. a count of 12 becomes "12".
                        item.setCommentNum(Item.getCommentOrPushCommentCount(item) + "");
                        BixinItemUtil.fillChangeInfo(item, fullNewsDetail.changeInfo);
                        SimpleNewsDetail detail = fullNewsDetail.getmDetail();

                        // 存入NewsCache
                        if ("0".equals(item.getArticletype()) ||
                                "1".equals(item.getArticletype()) ||
                                "20".equals(item.getArticletype())) {
                            NewsCache cache = new NewsCache(item.getId(), "news");
                            cache.setDetail(fullNewsDetail.getmDetail());
                            cache.save();
                        }

                        // The holder put here answers later fetches for this key that pass a
                        // preloadExpireTime of 0 or more, without any request.
                        SimpleNewsDetailHolder holder = new SimpleNewsDetailHolder();
                        holder.setItem(item);
                        holder.setDetail(detail);
                        detailCache.put(cacheKey, holder);

                        Result result = new Result();
                        // The super-stick flag for this response's callers is read from the
                        // detail's pull config.
                        boolean overSuperStick = fullNewsDetail
                                .getmDetail()
                                .getPullConfig()
                                .isOverSuperStick();

                        result.overSuperStick = overSuperStick;
                        result.item = item;
                        result.detail = detail;
                        // The same Result instance goes to every merged callback.
                        CallbackDispatcher dispatcher = holderCache.get(cacheKey);
                        if (dispatcher != null) {
                            dispatcher.onSuccess(result);
                        }
                        // Removing the dispatcher ends the merge: the next fetch for this key hits
                        // detailCache or, with a negative preloadExpireTime, starts a new request.
                        holderCache.remove(cacheKey);
                    }
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String errorMsg) {
                synchronized (FullNewsLoader.this) {
                    // Errors and cancellations reach every merged callback but store nothing in
                    // detailCache, so the next fetch for the key sends a new request.
                    CallbackDispatcher dispatcher = holderCache.get(cacheKey);
                    if (dispatcher != null) {
                        dispatcher.onError(new IllegalStateException(errorMsg), errorMsg);
                    }
                    holderCache.remove(cacheKey);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                synchronized (FullNewsLoader.this) {
                    CallbackDispatcher dispatcher = holderCache.get(cacheKey);
                    if (dispatcher != null) {
                        dispatcher.onCancelled();
                    }
                    holderCache.remove(cacheKey);
                }
            }
        };

        // With a preloadExpireTime of 0 or more, PagePreloadController is asked for preloaded data
        // first using that value; a negative value sends the request straight away.
        if (preloadExpireTime >= 0) {
            FullNewsPreloadCache fullNewsPreloadCache = new FullNewsPreloadCache(articleId) {
                @Override
                public void setContent(FullNewsDetail data) {
                    // Preload results are forwarded to onDetailLoaded.
                    onDetailLoaded(data);
                }

                public void onDetailLoaded(FullNewsDetail fullNewsDetail) {
                    PagePreloadController.log("getPreloadData: " + fullNewsDetail);

                    // With no preloaded data, the request is sent with the real callback, so the
                    // network answer is dispatched.
                    if (fullNewsDetail == null) {
                        TaskExecutor.execute(request, httpCallback);
                    } else {
                        // Preloaded data is delivered as if it were the response, then the same
                        // request is still sent with preloadflag=1 and no callback, so its reply
                        // is not dispatched to callers.
                        httpCallback.onHttpRecvOK(request, fullNewsDetail);
                        request.addUrlParams("preloadflag", "1");
                        TaskExecutor.execute(request, null);
                    }
                }
            };

            PagePreloadController.getInstance().preload(fullNewsPreloadCache, false, preloadExpireTime);
        } else {
            TaskExecutor.execute(request, httpCallback);
        }
    }

    /**
     * 数据结果
     */
    public static class Result {
        /**
         * Never null in a result passed to onSuccess: both the cache path and the network path
         * check the item first.
         */
        public Item item;
        public SimpleNewsDetail detail; /* 详情 */
        public boolean overSuperStick = false;
    }

    /**
     * fetch回调
     */
    public static interface Callback {
        /**
         * Receives the same Result object as every other caller merged into the request, so field
         * changes made here are seen by callbacks notified later.
         */
        void onSuccess(final Result result);
        void onError(Throwable throwable, String errorMsg);
        void onCancelled();
    }

    /**
     * 回调分发器
     */
    private static class CallbackDispatcher implements Callback {
        /**
         * addCallback and the dispatch methods are only called while the loader lock is held in
         * the shown code.
         */
        private List<Callback> callbacks;

        public CallbackDispatcher() {
            this.callbacks = Collections.synchronizedList(new ArrayList<Callback>());
        }

        public void addCallback(Callback callback) {
            // Duplicates by equals are ignored, so a callback registered twice for one request is
            // notified once; a null is kept once and skipped on dispatch.
            if (callbacks.contains(callback)) {
                return;
            }

            callbacks.add(callback);
        }

        @Override
        public void onSuccess(final Result result) {
            try {
                // Each callback's exception is caught and printed so one failing caller does not
                // stop the rest, and the list is cleared either way, so each registration is
                // notified at most once.
                for (Callback callback : callbacks) {
                    if (callback != null) {
                        try {
                            callback.onSuccess(result);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                }
            } finally {
                callbacks.clear();
            }
        }

        @Override
        public void onError(Throwable throwable, String errorMsg) {
            try {
                for (Callback callback : callbacks) {
                    if (callback != null) {
                        try {
                            callback.onError(throwable, errorMsg);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                }
            } finally {
                callbacks.clear();
            }
        }

        @Override
        public void onCancelled() {
            try {
                for (Callback callback : callbacks) {
                    if (callback != null) {
                        try {
                            callback.onCancelled();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                }
            } finally {
                callbacks.clear();
            }
        }
    }
}
