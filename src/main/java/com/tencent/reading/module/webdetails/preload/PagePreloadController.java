/*
 * Decides which feed, related or id-listed articles to fetch in advance, batches them into one
 * POST request and stores the parsed results in per-type caches. Each public entry point turns its
 * source into a list of PreloadCache keys plus the first and last visible entries, then hands them
 * to the private preload, which works on a single background HandlerThread. Per-key states in
 * stateMap (1 requestable, 2 requested, 3 cached, 4 failed) keep items from being requested twice.
 * The HTTP callbacks update those states, fill the CacheManager registered for each entity class
 * and may block further preloading for a server-given interval. Entry points check the remote
 * switch and that interval before doing any work.
 */
package com.tencent.reading.module.webdetails.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.lib.skin.util.Singleton;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentAdapter;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeView;
import com.tencent.reading.module.webdetails.preload.cache.FullNewsPreloadCache;
import com.tencent.reading.module.webdetails.preload.cache.ItemPreloadCache;
import com.tencent.reading.module.webdetails.preload.cache.PreloadCache;
import com.tencent.reading.module.webdetails.preload.cache.SimpleNewsPreloadCache;
import com.tencent.reading.module.webdetails.render.NewsDetailLoader;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.Provider;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagePreloadController<T extends CacheManager.CacheEntry> implements HttpCallback {
    /**
     * Number of items a batch aims for once the scan has passed the last visible item; read once
     * from the remote detail config when the class loads.
     */
    public static final int batchPreContentNum = DetailConfigHolder.getConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).getBatchPreContentNum();

    /**
     * Only true in debug builds with the debug helper option on; gates toasts and uploaded logs.
     */
    public static volatile boolean debugShowPageFrom = DisplayUtils.isDebug() && DebugHelperService.getInstance().showPageFrom();

    /**
     * Lazily built process-wide instance; the private constructor is only reached through here.
     */
    private static final Singleton<PagePreloadController> holder = new Singleton<PagePreloadController>() {
        @Override
        protected PagePreloadController create() {
            return new PagePreloadController();
        }
    };

    /**
     * Key to request state (1 requestable, 2 requested, 3 cached, 4 failed); read and written
     * under the instance lock and bounded in putState.
     */
    private Map<String, Integer> stateMap = new ConcurrentHashMap<String, Integer>();

    private final PreloadItemLoader preloadRecorder;

    /**
     * Maps an entity class to its CacheManager; dispatchToControllers and getState look entries up
     * here, so every cache's entity class must be one of the three registered in the constructor.
     */
    private Map<Class<? extends CacheManager.CacheEntry>, CacheManager<T>> controllers = new ConcurrentHashMap<>(1);

    private HandlerThread workerThread;

    private Handler workerHandler;

    /**
     * Epoch milliseconds before which checkPreloadCondition refuses non-forced preloads; set from
     * the server response.
     */
    private long preloadBlockUntil;

    /**
     * Registers one CacheManager per supported entity type and starts the item loader's thread, so
     * both exist before any preload call.
     */
    private PagePreloadController(){
        controllers.put(SimpleNewsDetail.class, new CacheManager<T>());
        controllers.put(PreloadHtml.class, new CacheManager<T>());
        controllers.put(FullNewsDetail.class, new CacheManager<T>());
        preloadRecorder = new PreloadItemLoader();
        preloadRecorder.startLoadingThread();
    }

    public static PagePreloadController getInstance(){
        return holder.get();
    }

    /**
     * Shows the message as a toast on the UI thread, only when debugShowPageFrom is on.
     */
    public static void debugLog(final String message) {
        if (debugShowPageFrom) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToaster.getInstance().showPlainDefault(message);
                }
            });
        }
    }

    /**
     * Only handles a ListView whose adapter is wrapped in a HeaderViewListAdapter, because visible
     * positions are corrected by the header count to index into the wrapped adapter's items.
     */
    public void preloadFromListView(final AbsListView listView, final String channelId) {
        if (!canPreload()) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (!(adapter instanceof HeaderViewListAdapter)) {
            return;
        }
        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<Item> items = null;
        if (listView instanceof ListView) {
            if (adapter instanceof MixedFeedListAdapter) {
                items = ((MixedFeedListAdapter) adapter).getItems2();
            } else if (adapter instanceof PullRefreshListAdapter) {
                items = ((PullRefreshListAdapter) adapter).getItems();
            }
        }
        if (items != null) {
            // Subtracting the header count maps adapter positions to item indices; e.g. with 2
            // headers, visible positions 3..8 become items 1..6.
            int firstVisible = listView.getFirstVisiblePosition() - ((ListView) listView).getHeaderViewsCount();
            int lastVisible = listView.getLastVisiblePosition() - ((ListView) listView).getHeaderViewsCount();
            List<PreloadCache> preloadCacheList = new ArrayList<>();
            Item firstVisibleItem = null, lastVisibleItem = null, firstItem = null, lastItem = null;
            for (int i = 0; i < items.size(); ++i) {
                Item item = items.get(i);
                if (item != null) {
                    // Each item is followed by its special list sub-items, so cache list indices
                    // differ from item indices; visible entries are later found by indexOf rather
                    // than by position.
                    preloadCacheList.add(ItemPreloadCache.create(item));
                    addSpecialListItems(item, preloadCacheList);
                    if (i == firstVisible) {
                        firstVisibleItem = item;
                    }
                    if (i == lastVisible) {
                        lastVisibleItem = item;
                    }
                    if (i == 0) {
                        firstItem = item;
                    }
                    // Fallback last entry: the item at index batchPreContentNum - 1, or the last
                    // item when the list is shorter; used only if no item sits at the last visible
                    // position.
                    if (i == batchPreContentNum - 1 || (lastItem == null && i == items.size() - 1)) {
                        lastItem = item;
                    }
                }
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("chlid", channelId);
            // When a visible index has no item, the first item and the fallback last item define
            // the range instead.
            preload(
                    preloadCacheList,
                    ItemPreloadCache.create(firstVisibleItem == null ? firstItem : firstVisibleItem),
                    ItemPreloadCache.create(lastVisibleItem == null ? lastItem : lastVisibleItem),
                    paramsMap,
                    null
            );
        }
    }

    /**
     * Adds at most 10 special list sub-items, none when the item's hotNewsJumpAction is 1;
     * getSpecialListItems must return a non-null array.
     */
    private void addSpecialListItems(Item item, List<PreloadCache> list) {
        Item[] specialListItems = item.getSpecialListItems();
        if (specialListItems.length <= 0 || item.hotNewsJumpAction == 1) {
            return;
        }
        for (int i = 0; i < Math.min(specialListItems.length, 10); ++i) {
            list.add(ItemPreloadCache.create(specialListItems[i]));
        }
    }

    /**
     * Only a CascadeContentAdapter supplies its data; both visible items must be non-null,
     * otherwise nothing is preloaded.
     */
    public void preloadRelated(final CascadeView cascadeView, final RelateNewsItem firstVisibleItem, final RelateNewsItem lastVisibleItem, final String channelId) {
        if (!canPreload()) {
            return;
        }
        if (cascadeView instanceof CascadeContentAdapter) {
            List<Item> items = ((CascadeContentAdapter) cascadeView).getData();
            if (items != null && firstVisibleItem != null && lastVisibleItem != null) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("chlid", channelId);
                preload(
                        ItemPreloadCache.createAll(items),
                        ItemPreloadCache.create(firstVisibleItem),
                        ItemPreloadCache.create(lastVisibleItem),
                        paramsMap,
                        null
                );
            }
        }
    }

    /**
     * displayItems must be non-null; its first and last entries must both appear in allItems in
     * that order, e.g. indices 4 and 9 pass, while 9 and 4 or a missing item return without a
     * request.
     */
    public void preloadRange(final List<Item> displayItems, final List<Item> allItems, final String channelId) {
        if (!canPreload()) {
            return;
        }
        if (allItems == null || displayItems.size() <= 0) {
            return;
        }
        Item firstItem = displayItems.get(0);
        Item lastItem = displayItems.get(displayItems.size() - 1);
        int index1 = allItems.indexOf(firstItem);
        int index2 = allItems.indexOf(lastItem);
        if (index1 == -1 || index2 == -1 || index2 < index1) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("chlid", channelId);
        preload(
                ItemPreloadCache.createAll(allItems),
                ItemPreloadCache.create(firstItem),
                ItemPreloadCache.create(lastItem),
                paramsMap,
                null
        );
    }

    /**
     * Treats the whole id list as visible, so every id up to the 20-item cap is eligible in one
     * batch, tagged with source type "viola".
     */
    public void preloadViola(List<String> allIdList, String channelId, ResultCallback<List<T>> callback) {
        if (allIdList == null || allIdList.size() <= 0) {
            return;
        }
        preloadContent(allIdList, allIdList.get(0), allIdList.get(allIdList.size() - 1), "viola", channelId, callback);
    }

    public void preloadContent(List<String> allIdList, String firstVisibleId, String lastVisibleId, String fromType, String channelId, ResultCallback<List<T>> callback) {
        // A cache with a null id is passed so that the full-news cache type's preload mode, not
        // only the remote switch, decides whether to continue.
        if (!checkPreloadCondition(new FullNewsPreloadCache(null))) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newFrom", fromType);
        paramsMap.put("chlid", channelId);
        // fullnews=1 and newFrom are sent as URL params alongside the channel id.
        paramsMap.put("fullnews", "1");
        preload(
                FullNewsPreloadCache.fromIds(allIdList),
                new FullNewsPreloadCache(firstVisibleId),
                new FullNewsPreloadCache(lastVisibleId),
                paramsMap,
                callback
        );
    }

    /**
     * Uses mode 0, so only the remote content-preload switch and the blocking interval decide.
     */
    public boolean canPreload() {
        return checkPreloadCondition(null);
    }

    private boolean checkPreloadCondition(PreloadCache visibleCache) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        int preloadMode = visibleCache == null ? 0 : visibleCache.getPreloadMode();
        // mode 1 always preloads, mode 2 never does, other modes follow the remote config and the blocking interval
        boolean needPreload = true;
        // Example: remote getContentPreLoad returns 1 and the block has expired, so mode 0
        // preloads; the same mode during the interval returns false.
        if (preloadMode != 1 && (preloadMode == 2 || remoteConfig == null || remoteConfig.getContentPreLoad() != 1
                || System.currentTimeMillis() <= preloadBlockUntil)) {
            needPreload = false;
        }

        log("beforePreloadCheck: " + (remoteConfig == null ? 0 : remoteConfig.getContentPreLoad()) + " " + needPreload);
        return needPreload;
    }

    /**
     * Validates that both visible caches are present in items, start not after end, then schedules
     * the scan on the worker thread; any earlier check failure sends nothing.
     */
    private void preload(final List<PreloadCache> items, final PreloadCache firstVisibleCache, final PreloadCache lastVisibleCache, final Map<String, String> params, final ResultCallback<List<T>> callback) {
        logLazily(new Provider<String>() {
            @Override
            public String get() {
                return "collectPreloadItems: " + firstVisibleCache + " " + lastVisibleCache + " " + params + " " + Thread.currentThread().getName() + " " + items;
            }
        });
        if (items.size() <= 0 || firstVisibleCache == null) {
            return;
        }
        final int startIndex = items.indexOf(firstVisibleCache);
        if (startIndex < 0 || lastVisibleCache == null) {
            return;
        }
        final int endIndex = items.indexOf(lastVisibleCache);
        if (endIndex < 0 || startIndex > endIndex) {
            return;
        }
        // The worker thread is created on first use and reused for all later calls.
        if (workerThread == null) {
            workerThread = new HandlerThread("PagePreloadController");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        if (workerHandler == null) {
            return;
        }
        // Drops any scan still queued, so only the most recent visible range is processed when
        // scrolling fires many calls.
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                logLazily(new Provider<String>() {
                    @Override
                    public String get() {
                        return "post run in worker thread start: " + stateMap + " " + controllers;
                    }
                });
                // The item loader receives exactly the visible slice, inclusive of the last
                // visible entry.
                preloadRecorder.collectItems(items.subList(startIndex, endIndex + 1));
                List<PreloadCache> collect = new ArrayList<>();
                boolean exceedVisible = false;
                // Scans from the first visible entry, taking only keyed entries in state 1, up to
                // 20. Reaching the last visible entry with nothing collected stops the scan;
                // otherwise the scan continues past it until the count hits batchPreContentNum.
                // Example with batchPreContentNum 5: visible entries 3..7, only 2 ready among
                // them, so collection continues after 7 until 5 are gathered.
                for (int i = startIndex; collect.size() < 20 && i < items.size(); ++i) {
                    PreloadCache preloadCache = items.get(i);
                    if (preloadCache.hasKey() && isReady(preloadCache)) {
                        collect.add(preloadCache);
                    }
                    if (lastVisibleCache.equals(preloadCache)) {
                        if (collect.size() == 0) {
                            break;
                        }
                        exceedVisible = true;
                    }
                    if (exceedVisible && collect.size() == batchPreContentNum) {
                        break;
                    }
                }

                logLazily(new Provider<String>() {
                    @Override
                    public String get() {
                        return "before load: " + stateMap + " " + controllers + " " + collect;
                    }
                });

                // No request is made when every visible entry is already requested, cached or
                // failed.
                if (collect.size() > 0) {
                    requestPreload(collect, params, callback);
                }

                log("post run in worker thread end: ");
            }
        });
    }

    /**
     * Marks every item as requested (state 2) before sending, so overlapping scans skip them until
     * a callback changes their state.
     */
    private void requestPreload(final List<PreloadCache> items, Map<String, String> params, final ResultCallback<List<T>> callback) {
        markRequested(items);
        HttpRequest httpRequest = new HttpPostRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setParser(new ResponseParser() {
            @Override
            public Object parse(String response) {
                // The whole response is parsed as the entity class of the first item; entries of
                // another class are rejected in onHttpRecvOK.
                return NewsDetailLoader.getInstance().parsePreload(response, items.get(0).getEntityClass());
            }
        });
        httpRequest.setUrl(NewsApiRequests.apiBaseUrl + "getPreNewsContent");
        JSONArray jsonArray = new JSONArray();
        for (PreloadCache cache : items) {
            JSONObject jsonObject = new JSONObject();
            try {
                // An entry whose fillJson throws is left out of the data array, while its key
                // stays marked requested and part of the request's key set.
                cache.fillJson(jsonObject);
                jsonArray.put(jsonObject);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        httpRequest.addUrlParams(params);
        httpRequest.addUrlParams("data", jsonArray.toString());
        httpRequest.setSort("POST");
        httpRequest.setIsDataProcessOnUIThread(false);
        // The item list and callback ride on the request as extra info, so the shared callbacks
        // below can recover what this batch asked for.
        PreloadRequest preloadRequest = new PreloadRequest();
        preloadRequest.items = items;
        preloadRequest.callback = callback;
        httpRequest.setExtraInfo(preloadRequest);
        TaskExecutor.sendRequest(httpRequest, this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
        log("onHttpRecvOK: " + obj);
        PreloadRequest preloadRequest = (PreloadRequest) request.getExtraInfo();

        Set<String> allKeys = preloadRequest.getKeys();
        Set<String> okKeys = new HashSet<>();
        // errorKeys starts as every requested key; each key matched to valid returned data is
        // removed, leaving only the failures.
        Set<String> errorKeys = allKeys;

        PreloadData<?> preloadData = (PreloadData<?>) obj;
        Map<String, PreloadCache> requestMap = new HashMap<>();
        for (PreloadCache cache : preloadRequest.items) {
            requestMap.put(cache.getKey(), cache);
        }
        List<PreloadCache> collect = new ArrayList<>();
        List<T> resultList = new ArrayList<>();
        for (CacheManager.CacheEntry data : preloadData.data) {
            if (data.valid()) {
                PreloadCache cache = requestMap.get(data.getCacheKey());
                // A returned entry is accepted only if its key was requested and its class equals
                // that cache's entity class exactly; a keyed mismatch is sent to the crash
                // reporter.
                if (cache != null && cache.getEntityClass() == data.getClass()) {
                    cache.content = data;
                    okKeys.add(cache.getKey());
                    errorKeys.remove(cache.getKey());
                    collect.add(cache);
                    resultList.add((T) cache.content);
                } else {
                    if (cache != null) {
                        CrashReporter.getInstance().reportCaught(new Exception("fake exception for debug: " + cache));
                    }
                }
            }
        }

        // On any success the matched caches are stored first, then states become 3 or 4, then the
        // caller's callback gets the contents in response order, then the item loader's waiters
        // are woken.
        if (collect.size() > 0) {
            dispatchToControllers((List) collect);
            putStates(okKeys, 3);
            putStates(errorKeys, 4);
            if (preloadRequest.callback != null) {
                preloadRequest.callback.onCallback(resultList);
            }
            preloadRecorder.notifyWaiters("onHttpRecvOK");
        } else {
            // A response with no usable entry is handled like an error, so every requested key
            // ends in state 4.
            onHttpRecvError(request, HttpCode.ERROR_SERVICE_ACCESS, "none valid data found!");
        }

        // Applied on both paths; e.g. intervalTime 30 blocks non-forced preloads for 30000 ms, and
        // a negative value blocks nothing.
        setIntervalTime(preloadData.intervalTime);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
        log("onHttpRecvError: " + errorCode + " " + msg);
        PreloadRequest preloadRequest = (PreloadRequest) request.getExtraInfo();
        Set<String> allKeys = preloadRequest.getKeys();
        putStates(allKeys, 4);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        PreloadRequest preloadRequest = (PreloadRequest) request.getExtraInfo();
        Set<String> allKeys = preloadRequest.getKeys();
        putStates(allKeys, 1);
    }

    /**
     * Stores already-loaded entries directly in the caches without a request. Only valid
     * SimpleNewsDetail and FullNewsDetail entries are kept, each marked bPreload "2" and keyed by
     * its item id. stateMap is untouched, so getState later finds them through checkCache.
     */
    public void preloadItems(List<T> histories) {
        List<PreloadCache> list = new ArrayList<>();
        for (T data : histories) {
            if (data.valid()) {
                if (data instanceof SimpleNewsDetail) {
                    SimpleNewsDetail simpleNewsDetail = (SimpleNewsDetail) data;
                    simpleNewsDetail.bPreload = "2";
                    PreloadCache cache = new SimpleNewsPreloadCache(new Item(simpleNewsDetail.id));
                    cache.content = data;
                    list.add(cache);
                } else if (data instanceof FullNewsDetail) {
                    FullNewsDetail fullNewsDetail = (FullNewsDetail) data;
                    fullNewsDetail.mDetail.bPreload = "2";
                    PreloadCache cache = new FullNewsPreloadCache(fullNewsDetail.mItem.id);
                    cache.content = data;
                    list.add(cache);
                }
            }
        }
        dispatchToControllers((List) list);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatchToControllers(List<PreloadCache<T, ?>> list) {
        Map<Class<?>, List<PreloadCache<T, ?>>> itemMap = new HashMap<>();
        for (PreloadCache<T, ?> cache : list) {
            List<PreloadCache<T, ?>> theList = itemMap.get(cache.getEntityClass());
            if (theList == null) {
                theList = new ArrayList<>();
                itemMap.put(cache.getEntityClass(), theList);
            }
            theList.add(cache);
        }
        for (Map.Entry<Class<?>, List<PreloadCache<T, ?>>> entry : itemMap.entrySet()) {
            CacheManager controller = controllers.get(entry.getKey());
            controller.cacheItems(entry.getValue());
        }
    }

    // the interval is given in seconds
    private void setIntervalTime(long intervalTime) {
        // Example: intervalTime 10 at time t gives preloadBlockUntil t + 10000.
        preloadBlockUntil = System.currentTimeMillis() + Math.max(0, intervalTime) * 1000;
    }

    /**
     * Moves every item of a batch to state 2 in one synchronized update.
     */
    private void markRequested(List<PreloadCache> items) {
        Set<String> keys = new HashSet<>();
        for (PreloadCache cache : items) {
            keys.add(cache.getKey());
        }
        putStates(keys, 2);
    }

    private synchronized void putState(String key, int state) {
        // Clears every state once 1000 keys are held, bounding memory; getState then re-derives
        // states from the caches. putStates does not apply this bound.
        if (stateMap.size() >= 1000) {
            stateMap.clear();
        }
        stateMap.put(key, state);
    }

    private synchronized void putStates(final Set<String> keys, final int state) {
        for (String key : keys) {
            stateMap.put(key, state);
        }
        logLazily(new Provider<String>() {
            @Override
            public String get() {
                return "markState: " + keys + " " + stateMap;
            }
        });
    }

    /**
     * An entry is eligible only when its state is 1, i.e. not cached, not in flight and not
     * failed.
     */
    private boolean isReady(PreloadCache cache) {
        return getState(cache) == 1;
    }

    // 3 means the content is cached, 1 means it still has to be requested
    private synchronized int getState(PreloadCache cache) {
        Integer state = stateMap.get(cache.getKey());
        // Null and 3 are re-checked because cached content can disappear; a formerly cached key
        // whose content is gone falls back to 1. States 2 and 4 are returned as stored. The lookup
        // uses no forced request and zero timeout.
        if (state == null || state == 3) {
            int newState = controllers.get(cache.getEntityClass()).checkCache(cache, false, 0) ? 3 : 1;
            if (state == null || state.intValue() != newState) {
                putState(cache.getKey(), newState);
            }
            state = newState;
        }
        return state;
    }

    /**
     * The Provider defers building the message to an executor thread, and the message is only
     * built and uploaded if debugShowPageFrom is on when the task runs.
     */
    static void logLazily(final Provider<String> message) {
        if (DisplayUtils.isDebug() || debugShowPageFrom) {
            TaskExecutor.getExecutor(4).execute(new Runnable() {
                @Override
                public void run() {
                    if (debugShowPageFrom) {
                        LogUploader.debug("PagePreloadController", message.get());
                    }
                }
            });
        }
    }

    public static void log(String message) {
        logLazily(new Provider<String>() {
            @Override
            public String get() {
                return message;
            }
        });
    }

    /**
     * When preloading is allowed, asks the entry's CacheManager to check the cache or request it,
     * with the given force flag and timeout; otherwise sets the content to null, so callers see no
     * preloaded content.
     */
    public void preload(PreloadCache<T, ?> c, boolean forceRequest, long timeoutMills) {
        if (checkPreloadCondition(c)) {
            controllers.get(c.getEntityClass()).checkCache(c, forceRequest, timeoutMills);
        } else {
            c.setContent(null);
        }
    }

    /**
     * Per-request record of the caches sent and the caller's callback, carried as the HTTP
     * request's extra info.
     */
    private class PreloadRequest {

        public List<PreloadCache> items;

        public ResultCallback<List<T>> callback;

        /**
         * Builds a fresh set on every call, so callers may modify the result without affecting the
         * request.
         */
        public Set<String> getKeys() {
            Set<String> allKeys = new HashSet<>();
            for (PreloadCache cache : items) {
                allKeys.add(cache.getKey());
            }
            return allKeys;
        }
    }
}
