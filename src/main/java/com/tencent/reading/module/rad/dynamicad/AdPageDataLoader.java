/*
 * Fetches dynamic ad data for an article item over HTTP as an RxJava Observable and, for scene
 * type "5", writes the returned video ads into that item. fetchAdPageData checks the network and
 * the item id, then submits a tagged request through TaskExecutor. It turns the HttpCallback
 * results into either one onNext plus onCompleted or a single onError, and unsubscribing cancels
 * the request. A doOnNext step then calls attachVideoCoverAds, which uses buildPlayTsMap to key
 * ads by play timestamp and stores the map in the item's videoDetailAds under "video-cover". The
 * loader keeps no state of its own and is shared as a lazily created singleton.
 */
package com.tencent.reading.module.rad.dynamicad;

import android.text.TextUtils;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * 动态加载广告页数据的数据加载器
 */
public class AdPageDataLoader {

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private AdPageDataLoader() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first call; JVM class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    public static AdPageDataLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载广告页动态数据
     */
    public Observable<AdPageDynamicData> fetchAdPageData(final Item item, final String pageId, final String refer,
                                                         final String sceneType, final boolean useCache) {
        // Nothing runs until subscription, and each subscriber triggers its own network check and
        // request. BUFFER backpressure holds the emitted value until downstream requests it.
        Observable<AdPageDynamicData> originObservable = Observable.create(
                new Action1<Emitter<AdPageDynamicData>>() {
                    @Override
                    public void call(final Emitter<AdPageDynamicData> emitter) {
                        // With no network the stream fails at once, without building a request.
                        if (!NetStatusReceiver.isNetworkAvailable()) {
                            emitter.onError(new Throwable("network not available"));
                            return;
                        }

                        // A null item or empty id is not an error: the stream completes with no
                        // value, so doOnNext and attachVideoCoverAds never run.
                        final String itemId = item == null ? null : item.getId();
                        if (item == null || TextUtils.isEmpty(itemId)) {
                            emitter.onCompleted();
                            return;
                        }

                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                                // A response is accepted only when the request carries the
                                // GET_AD_PAGE_DYNAMIC tag and the parsed object is
                                // AdPageDynamicData. Anything else, including a null body, ends
                                // the stream with an error.
                                if (HttpTagDispatch.HttpTag.GET_AD_PAGE_DYNAMIC.equals(httpRequest.getTag())) {
                                    if (obj != null && obj instanceof AdPageDynamicData) {
                                        AdPageDynamicData result = (AdPageDynamicData) obj;
                                        emitter.onNext(result);
                                        emitter.onCompleted();
                                    } else {
                                        emitter.onError(new Throwable("no data received"));
                                    }
                                } else {
                                    emitter.onError(new Throwable("wrong http tag"));
                                }

                            }

                            @Override
                            public void onHttpRecvError(HttpRequest httpRequest, HttpCode errorCode, String errorMsg) {
                                // Transport errors and cancellation both surface as onError, so
                                // subscribers see every failure through the same path.
                                emitter.onError(new Throwable("onHttpRecvError: " + errorCode + ", " + errorMsg));
                            }

                            @Override
                            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                                emitter.onError(new Throwable("onHttpRecvCancelled"));
                            }
                        };

                        final HttpRequest request = NewsApiRequests.getInstance().
                                buildAdPageDynamicRequest(itemId, pageId, refer, sceneType, useCache, item.tag);
                        request.setShouldCallbackOnCurrentThread(true);
                        TaskExecutor.submit(request, callback);
                        // Registered after submission, so unsubscribing from the stream cancels
                        // the in-flight request through TaskExecutor.
                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                TaskExecutor.cancel(request);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.BUFFER);

        // doOnNext runs before the value reaches the subscriber, so the item already carries the
        // new ads when onNext arrives downstream. subscribeOn moves the create block, and with it
        // the network check and request submission, onto a scheduler made for this task.
        return originObservable
                .doOnNext(new Action1<AdPageDynamicData>() {
                    @Override
                    public void call(AdPageDynamicData adPageDynamicData) {
                        handleData(adPageDynamicData);
                    }

                    public void handleData(AdPageDynamicData dynamicData) {
                        // Only scene type "5" writes ads into the item; for other types the data
                        // passes through untouched.
                        if (sceneType.equals("5")) {
                            // 插广告数据
                            attachVideoCoverAds(dynamicData, item);
                        }
                    }
                })
                .subscribeOn(SchedulerFactory.createScheduler("get-ad-page-dynamic-data"));
    }

    /**
     * 更新item中的广告数据
     */
    private void attachVideoCoverAds(final AdPageDynamicData adPageDynamicData, final Item item) {
        // If either argument is null, the item is left unchanged.
        if (item == null || adPageDynamicData == null) {
            return;
        }
        // Only the first ad at each of the two single-slot positions is used, while every ad at
        // "list_22" goes into the timestamp map.
        final Item fixedInsertItem = adPageDynamicData.getAdPosFirstData("list_20");
        final Item stoppedInsertItem = adPageDynamicData.getAdPosFirstData("list_21");
        final List<Item> timestampedInsertItem = adPageDynamicData.getAdPosData("list_22");
        // map用来存储时间和广告之间的映射关系
        final Map<Long, Item> videoCoverAds = buildPlayTsMap(timestampedInsertItem, false);

        // These are put after the timestamp map is built, so they replace any timestamped ad whose
        // playTs is 0 or -1. Example: if a "list_22" ad with playTs 0 and a "list_20" ad are both
        // present, only the "list_20" ad remains under key 0.
        if (fixedInsertItem != null) {
            videoCoverAds.put(0L, fixedInsertItem);
        }

        if (stoppedInsertItem != null) {
            videoCoverAds.put(-1L, stoppedInsertItem);
        }

        // Locking the item makes the check-and-create of videoDetailAds atomic among calls to this
        // method, so concurrent loads for one item share a single map. The "video-cover" entry is
        // replaced whole on each load.
        synchronized (item) {
            ConcurrentHashMap<String, Map<Long, Item>> videoDetailAds = item.videoDetailAds;
            if (videoDetailAds == null) {
                videoDetailAds = new ConcurrentHashMap<>();
                item.videoDetailAds = videoDetailAds;
            }
            videoDetailAds.put("video-cover", videoCoverAds);
        }
    }

    /**
     * 构建时间戳和广告之间的map，可返回空
     */
    public static Map<Long, Item> buildPlayTsMap(List<Item> dataList, boolean fillEmptyWithRandomTs) {
        // Always returns a new, mutable HashMap, empty when the list is null or empty, so callers
        // may add entries as attachVideoCoverAds does.
        Map<Long, Item> playTsMap = new HashMap<>();
        // 没有动态广告数据，直接返回空
        if (!CollectionUtils.isEmpty(dataList)) {
            for (Item item : dataList) {
                if (item != null) {
                    // 没有时间戳时，按需兜底补一个
                    if (fillEmptyWithRandomTs && item.playTs <= 0L) {
                        item.playTs = RadManager.getInstance().getVideoAdConfig().getDefaultPlayTs();
                    }
                    // Equal timestamps collide, and the later item in the list replaces the
                    // earlier one. Example: playTs values 5, 5, 10 give two entries, with key 5
                    // holding the second item. Null items are skipped.
                    playTsMap.put(item.playTs, item);
                }
            }
        }
        return playTsMap;
    }

    private static final class SingletonHolder {
        private static final AdPageDataLoader INSTANCE = new AdPageDataLoader();
    }

}
