/*
 * Supplies trending search words from a memory copy, a disk file and the network, through one
 * shared instance. getHotWords emits at most one cached result, trying memory first and the disk
 * file second; fetchFromNetwork sends at most one request at a time and, on a non-empty result,
 * stores it in memory and on disk under cacheLock. The watch methods turn event bus posts into
 * network fetches reduced to the first three non-empty keywords, with fetch errors dropped so the
 * event streams keep running.
 */
package com.tencent.reading.search.hotwords;

import android.text.TextUtils;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.SearchHotWords;
import com.tencent.reading.model.pojo.search.SearchHotWordsSingleWord;
import com.tencent.reading.module.home.main.Navigate.NavigateMessageEvent;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.formatter.ConfigItem;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * This class manages hot words and their observables.
 */
public class HotWordsManager {

    /**
     * Joined to AppDirs.hotWordsDir to form the cache path; the file is read and written only
     * while holding cacheLock.
     */
    private final String cacheFileName = "new_hot_words.list";

    /**
     * Latest known words, set by a disk read or a network result and read without the lock by
     * memoryHotWords, hence volatile.
     */
    private volatile SearchHotWords cachedWords;

    /**
     * Makes a disk read and a network write exclusive, so cachedWords, the file and
     * diskCacheLoaded change together.
     */
    private final Object cacheLock = new Object();

    /**
     * Cleared when a network request starts and set once its result is written; while set, a disk
     * read returns cachedWords instead of replacing it with the file contents.
     */
    private AtomicBoolean diskCacheLoaded = new AtomicBoolean(false);

    /**
     * Set from the start of a request until any of its callbacks; a fetch subscribed meanwhile
     * fails at once without sending another request.
     */
    private AtomicBoolean requestInFlight = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final HotWordsManager instance = new HotWordsManager();
    }

    private HotWordsManager() {
    }

    public static HotWordsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * This event is used to notify that top keywords need to update.
     */
    public static class HotWordsSyncEvent extends BaseEvent {
    }

    /**
     * Flattens each emitted word list to its text, drops null or empty words, keeps the first
     * three across the whole stream and emits them as one list. For words "", "a", "b", "c", "d"
     * the result is [a, b, c]; take(3) completes after three, so upstream need not finish, while
     * fewer words yield a shorter, possibly empty, list once upstream completes.
     */
    public static Observable.Transformer<SearchHotWords, List<String>> toTopKeywords() {
        return new Observable.Transformer<SearchHotWords, List<String>>() {
            @Override
            public Observable<List<String>> call(Observable<SearchHotWords> hotWords) {
                return hotWords.flatMap(new Func1<SearchHotWords, Observable<String>>() {
                    @Override
                    public Observable<String> call(SearchHotWords searchHotWords) {
                        if (searchHotWords == null || searchHotWords.getWordsList() == null) {
                            return Observable.empty();
                        }
                        return Observable.from(searchHotWords.getWordsList())
                                .map(new Func1<SearchHotWordsSingleWord, String>() {
                                    @Override
                                    public String call(SearchHotWordsSingleWord wordsSingleWord) {
                                        return wordsSingleWord != null ? wordsSingleWord.getWrod() : null;
                                    }
                                }).filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String keyword) {
                                        return !TextUtils.isEmpty(keyword);
                                    }
                                });
                    }
                })
                .take(3)
                .toList();
            }
        };
    }

    /**
     * Reloads hot words whenever a {@link ConfigItem} event is posted.
     * @return  Hot keywords observable
     */
    public Observable<List<String>> watchHistoryChanges() {
        // Each ConfigItem post starts a network fetch, and flatMap merges their results; share
        // lets all subscribers use one bus subscription, made on the first subscribe.
        return EventBus.getInstance().observe(ConfigItem.class)
                .flatMap(new Func1<ConfigItem, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(ConfigItem configItem) {
                        return loadHotWordsStrings();
                    }
                }).share();
    }

    /**
     * Observe hot words sync events.
     * @return  Hot keywords observable
     */
    public Observable<List<String>> watchHotWordsSync() {
        // Same pipeline as watchHistoryChanges, driven by HotWordsSyncEvent posts.
        return EventBus.getInstance().observe(HotWordsSyncEvent.class)
                .flatMap(new Func1<HotWordsSyncEvent, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(HotWordsSyncEvent event) {
                        return loadHotWordsStrings();
                    }
                }).share();
    }

    /**
     * Reloads hot words when a "kuaibao" navigate message is posted.
     * @return  Hot keywords observable
     */
    public Observable<List<String>> watchKuaibaoChanges() {
        return EventBus.getInstance().observe(NavigateMessageEvent.class)
                .filter(new Func1<NavigateMessageEvent, Boolean>() {
                    @Override
                    public Boolean call(NavigateMessageEvent event) {
                        // Calling equals on the literal makes a null message simply not match.
                        return "kuaibao".equals(event.mMsg);
                    }
                })
                .flatMap(new Func1<NavigateMessageEvent, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(NavigateMessageEvent event) {
                        return loadHotWordsStrings();
                    }
                }).share();
    }

    /**
     * Any error, including the rejection while a request is in flight, turns into an empty
     * completion, so a failed fetch emits nothing and does not end the event streams that flatMap
     * it.
     */
    private Observable<List<String>> loadHotWordsStrings() {
        return fetchFromNetwork()
                .compose(toTopKeywords())
                .onErrorResumeNext(Observable.<List<String>>empty());
    }

    private Observable<SearchHotWords> memoryHotWords() {
        // defer reads cachedWords at subscription time, so each subscriber sees the current value;
        // it completes empty when there are no words.
        return Observable.defer(new Func0<Observable<SearchHotWords>>() {
            @Override
            public Observable<SearchHotWords> call() {
                if (!hasWords(cachedWords)) {
                    return Observable.empty();
                }
                return Observable.just(cachedWords);
            }
        });
    }

    private Observable<SearchHotWords> diskHotWords() {
        return Observable.fromCallable(new Callable<SearchHotWords>() {
            @Override
            public SearchHotWords call() throws Exception {
                synchronized (cacheLock) {
                    final String cacheFile = AppDirs.hotWordsDir + cacheFileName;
                    // Yields null when the file is missing or holds another type; the filter below
                    // removes null and empty results.
                    Object obj = FileUtils.readObject(cacheFile);
                    if (obj != null && obj instanceof SearchHotWords) {
                        // When a network result has already been written, the newer memory copy is
                        // returned instead of the file contents.
                        if (!diskCacheLoaded.get()) {
                            // Make the read data as a memory cache
                            // to prevent new value assigned by writing thread.
                            cachedWords = (SearchHotWords) obj;
                        }
                        return cachedWords;
                    }
                } //end synchronized
                return null;
            }
        })
                .filter(new Func1<SearchHotWords, Boolean>() {
                    @Override
                    public Boolean call(SearchHotWords searchHotWords) {
                        return hasWords(searchHotWords);
                    }
                }).subscribeOn(SchedulerFactory.createScheduler("hot-topic-read-disk"));
    }

    /**
     * Get hot words as observable.
     * If has memory cached data, return once,
     * If has disk cache data, return once,
     * Otherwise completes empty.
     * @return  Hot words observable
     */
    public Observable<SearchHotWords> getHotWords() {
        // concat subscribes to the disk read only if memory emitted nothing, and take(1) stops
        // after the first result; e.g. empty memory with a valid file emits the file's words, and
        // both empty completes without an item. A disk result arrives on the disk-read scheduler,
        // not the caller's thread.
        return Observable.concat(memoryHotWords(), diskHotWords()).take(1);
    }

    /**
     * Fetch hot words from network.
     * If previous call not finished, it will not send new request and return a throwable.
     * @return Hot words observable
     */
    public Observable<SearchHotWords> fetchFromNetwork() {
        return Observable.create(new Action1<Emitter<SearchHotWords>>() {
            @Override
            public void call(final Emitter<SearchHotWords> emitter) {
                // Nothing runs until subscription; each subscription checks the network and then
                // either starts a request or fails.
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    emitter.onError(new Throwable("network not available"));
                    return;
                }
                final HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        // The tag check makes sure the response belongs to the hot-topic request;
                        // each callback path clears requestInFlight after signaling, allowing the
                        // next fetch.
                        if (HttpTagDispatch.HttpTag.NEWS_SEARCH_HOT_TOPIC.equals(httpRequest.getTag())) {
                            if (obj != null && obj instanceof SearchHotWords) {
                                emitter.onNext((SearchHotWords) obj);
                                emitter.onCompleted();
                            } else {
                                emitter.onError(new Throwable("no data received"));
                            }
                        } else {
                            emitter.onError(new Throwable("wrong http tag"));
                        }
                        requestInFlight.set(false);
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                        emitter.onError(new Throwable("onHttpRecvError: " + httpCode + ", " + s ));
                        requestInFlight.set(false);
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("onHttpRecvCancelled"));
                        requestInFlight.set(false);
                    }
                };
                // compareAndSet lets only one subscription start a request; diskCacheLoaded is
                // cleared so disk reads during this request may update memory again. Unsubscribing
                // cancels the request through TaskExecutor.
                if (requestInFlight.compareAndSet(false, true)) {
                    diskCacheLoaded.set(false);
                    final HttpRequest request = NewsApiRequests.getInstance().buildSearchHotTopicRequest();
                    TaskExecutor.execute(request, callback);
                    emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            TaskExecutor.cancel(request);
                        }
                    });
                } else {
                    emitter.onError(new Throwable("previous request not finish yet"));
                }
            }

        }, Emitter.BackpressureMode.BUFFER).filter(new Func1<SearchHotWords, Boolean>() {
            @Override
            public Boolean call(SearchHotWords searchHotWords) {
                return hasWords(searchHotWords);
            }
        }).observeOn(SchedulerFactory.createScheduler("hot-topic-request-write-disk"))
                .doOnNext(new Action1<SearchHotWords>() {
                    @Override
                    public void call(SearchHotWords searchHotWords) {
                        // Done under the lock in this order, so a disk read that runs afterwards
                        // sees diskCacheLoaded set and returns this value rather than the older
                        // file contents.
                        synchronized (cacheLock) {
                            cachedWords = searchHotWords;
                            final String cacheFile = AppDirs.hotWordsDir + cacheFileName;
                            FileUtils.writeObject(searchHotWords, cacheFile);
                            diskCacheLoaded.set(true);
                        } // end synchronized
                    }
                });
    }

    /**
     * True only for a non-null object with a non-empty word list.
     */
    private boolean hasWords(SearchHotWords hotWords) {
        return hotWords != null && !CollectionUtils.isEmpty(hotWords.getWordsList());
    }
}
