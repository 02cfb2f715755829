/*
 * Wraps two network fetches for the image detail screen as RxJava Observables and keeps a cache of
 * the detail for one item. Each fetch builds a request and runs it with TaskExecutor. The callback
 * emits one value and completes when the response tag and payload type match, and signals an error
 * otherwise. Unsubscribing cancels the request. saveItem has to run before the cache methods do
 * anything: until then detailCache is null, and they act as no-ops or return false, null or an
 * empty string. markLoaded clears the preload flag on a background task, so isPreloaded may not
 * see the change right away.
 */
package com.tencent.reading.imagedetail;

import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class ImageDetailModel implements ImageDetailContract.DetailModel {

    /**
     * Cache built for the item of the latest saveItem call. It is null before the first call, and
     * every method that reads it checks for that first.
     */
    private NewsCache detailCache;

    /**
     * No subscribeOn is applied here, unlike getHotImages, so the request is built on whichever
     * thread subscribes. The fields of item are read at subscription, not when this method is
     * called, so item must still be non-null then.
     */
    @Override
    public Observable<SimpleNewsDetail> getDetail(final Item item,
                                                  final String channel,
                                                  final String source,
                                                  final String scene,
                                                  final SearchStatsParams statsParams) {
        return Observable.create(new Action1<Emitter<SimpleNewsDetail>>() {
            @Override
            public void call(final Emitter<SimpleNewsDetail> subscriber) {
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        // Only a response tagged as simple HTML content is accepted; any other tag
                        // becomes an error instead of a value.
                        if (HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT.equals(httpRequest.getTag())) {
                            // A null payload, or one that is not a SimpleNewsDetail, becomes an
                            // error, so subscribers never receive null through onNext.
                            if (obj != null && obj instanceof SimpleNewsDetail) {
                                SimpleNewsDetail detail = (SimpleNewsDetail) obj;
                                subscriber.onNext(detail);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("empty or wrong data received."));
                            }
                        } else {
                            subscriber.onError(new Throwable("http response tag wrong."));
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode rspCode, String rspDesc) {
                        // Only the response description is kept as the error message; the HttpCode
                        // is not passed on.
                        subscriber.onError(new Throwable(rspDesc));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        // Cancellation arrives as an error, not as a silent completion, so
                        // subscribers see it in onError.
                        subscriber.onError(new Throwable("onHttpRecvCancelled"));
                    }
                };
                final HttpRequest request = NewsApiRequests.getInstance().createSubNewsContentRequest(
                        item.getId(),
                        item.getExpid(),
                        channel,
                        scene,
                        item.getAlg_version(),
                        item.getSeq_no(),
                        item,
                        null,
                        statsParams, source);
                TaskExecutor.execute(request, callback);

                // Unsubscribing runs this Cancellable, which cancels the request through
                // TaskExecutor.
                subscriber.setCancellation(new rx.functions.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(request);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Same emit, complete or error pattern as getDetail, but for a page of hot image items. This
     * Observable subscribes on a named scheduler, so the request is built off the caller's thread.
     */
    @Override
    public Observable<RssHotImagesItems> getHotImages(final Item item, final String channelId, final int page, final String refer, final int isLoadMore) {
        return Observable.create(new Action1<Emitter<RssHotImagesItems>>() {
            @Override
            public void call(final Emitter<RssHotImagesItems> subscriber) {
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        if (HttpTagDispatch.HttpTag.GET_HOTIMAGES_NEWS.equals(httpRequest.getTag())) {
                            if (obj != null && obj instanceof RssHotImagesItems) {
                                RssHotImagesItems rssHotImages = (RssHotImagesItems) obj;
                                // Comment counts are merged into the received object before it is
                                // emitted, so subscribers get the updated counts in the same
                                // instance.
                                applyCommentCounts(rssHotImages);
                                subscriber.onNext(rssHotImages);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("empty or wrong data received."));
                            }
                        } else {
                            subscriber.onError(new Throwable("http response tag wrong."));
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode rspCode, String rspDesc) {
                        subscriber.onError(new Throwable(rspDesc));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        subscriber.onError(new Throwable("onHttpRecvCancelled"));
                    }
                };
                final HttpRequest request = NewsApiRequests.getInstance().buildHotImagesNewsRequest(
                        item.getId(),
                        channelId,
                        page,
                        refer);
                // isLoadMore is sent as its decimal string; for example, 1 becomes "1".
                request.addUrlParams("isLoadMore", String.valueOf(isLoadMore));
                TaskExecutor.execute(request, callback);

                subscriber.setCancellation(new rx.functions.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(request);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(SchedulerFactory.createScheduler("get-hot-images-in-image-detail"));
    }

    @Override
    public void saveItem(Item item) {
        // Each call replaces the cache with one for the new item. A markLoaded task already queued
        // keeps working on the cache that was current when markLoaded was called.
        detailCache = new NewsCache(item);
    }

    @Override
    public void saveDetail(SimpleNewsDetail detail) {
        // If saveItem was never called, the detail is dropped without any error.
        if (detailCache != null) {
            detailCache.save(detail);
            detailCache.flush();
        }
    }

    @Override
    public void markLoaded() {
        // The preload flag is cleared in a background task, so isPreloaded may still return true
        // right after this call. The task acts on the cache current at this call, even if a later
        // saveItem has replaced it by the time the task runs.
        final NewsCache cache = detailCache;
        TaskExecutor.execute(new NamedTask("ImageDetail") {
            @Override
            public void run() {
                // A null captured cache means saveItem had not run before markLoaded, so the task
                // does nothing.
                if (cache != null) {
                    SimpleNewsDetail detail = cache.getDetail();
                    if (detail != null) {
                        // The flag is a string. isPreloaded treats only exactly "1" as preloaded,
                        // so "0" turns it off.
                        detail.bPreload = "0";
                        cache.save(detail);
                        cache.flush();
                    }
                }
            }
        }, 3);
    }

    @Override
    public boolean isPreloaded() {
        if (detailCache != null) {
            SimpleNewsDetail simpleNewsDetail = detailCache.getDetail();
            // A null flag or any value other than "1" gives false.
            if (simpleNewsDetail != null && "1".equals(simpleNewsDetail.bPreload)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SimpleNewsDetail getDetailCache() {
        // This uses getCachedDetail, a different accessor from the getDetail that isPreloaded and
        // getPreloadedDetail use. It is called once to test for null and again to return the
        // value.
        if (detailCache != null && detailCache.getCachedDetail() != null) {
            return detailCache.getCachedDetail();
        }
        return null;
    }

    @Override
    public String getScene() {
        // Returns an empty string, not null, when no item has been saved.
        return detailCache != null ? detailCache.getScene() : "";
    }

    @Override
    public SimpleNewsDetail getPreloadedDetail() {
        // Reads through getDetail, the same accessor isPreloaded checks. Returns null if saveItem
        // was never called.
        return detailCache != null ? detailCache.getDetail() : null;
    }

    /**
     * For each entry in the change info's comment list, finds the first news item with the same id
     * and copies the comment count onto it. For example, entries A and C over the list A, B, C set
     * counts on A and C and leave B unchanged. The news list, and the ids of items reached by the
     * scan, must be non-null.
     */
    private void applyCommentCounts(RssHotImagesItems rssHotImages) {
        RssChangeInfo changeInfo = rssHotImages.getChangeInfo();
        if (changeInfo != null && changeInfo.getSubIdComments() != null) {
            for (ChannelId channelId : changeInfo.getSubIdComments()) {
                for (Item item : rssHotImages.getNewslist()) {
                    if (item.getId().equals(channelId.getId())) {
                        item.setNotecount(channelId.getComments());
                        break;
                    }
                }
            }
        }
    }
}
