/*
 * Keeps the mention-media download list in a thread-safe map keyed by model id and mirrors each
 * add and remove into a file-backed map, so the list survives restarts. The constructor starts one
 * read of the stored map. loadAll then makes every later subscriber wait on a latch until that
 * read ends, and hands back the same live map. The ItemStore methods delegate to the lookup, add
 * and remove methods. Add and remove both run only after the initial read has finished.
 */
package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.subscribe.FileMapCache;
import com.tencent.reading.model.pojo.MentionMediaInfoModel;
import com.tencent.reading.module.download.store.ItemStore;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class MentionMediaCache implements ItemStore<MentionMediaInfoModel> {
    /**
     * Released once the initial storage read ends, whether it succeeded or failed, so waiters in
     * loadAll are not left blocked after a failed read.
     */
    private CountDownLatch loadedLatch = new CountDownLatch(1);
    /**
     * Set by the first loadAll subscription; because the constructor subscribes, every later call
     * takes the waiting path.
     */
    private AtomicBoolean loadStarted = new AtomicBoolean(false);
    private FileMapCache storage;
    private final String storeKey;

    public MentionMediaCache() {
        String str = "detail_mention_media";
        this.storeKey = str;
        this.storage = new FileMapCache(str);
        this.downloadList = new ConcurrentHashMap<>();
        // Subscribes at once so the stored list is read in the background; errors are dropped
        // here, and the latch still opens, leaving the list to start empty.
        loadAll().onErrorResumeNext(Observable.empty()).subscribe();
    }

    /**
     * Keyed by model id; loadAll emits this very map, so callers that change the emitted map
     * change this list.
     */
    private ConcurrentHashMap<String, MentionMediaInfoModel> downloadList;

    @Override
    public String keyOf(MentionMediaInfoModel mentionMediaInfoModel) {
        // Keys an item by its save path: the stored download URL for its id if present, else a
        // file name taken from its own URL.
        return getSavePath(mentionMediaInfoModel);
    }

    @Override
    public MentionMediaInfoModel getItem(String str) {
        return findByPackageName(str);
    }

    @Override
    public MentionMediaInfoModel createItem(String str) {
        // Looks up an existing entry by download URL rather than building a new one; null when
        // none matches.
        return findByDownloadUrl(str);
    }

    @Override
    public Observable<Boolean> updateItem(MentionMediaInfoModel mentionMediaInfoModel, boolean z) {
        return addToDownloadList(mentionMediaInfoModel, z);
    }

    @Override
    public Observable<MentionMediaInfoModel> saveItem(MentionMediaInfoModel mentionMediaInfoModel) {
        // Removes the item's id from the list and storage and emits the removed model, or emits
        // null when the argument is null.
        return getModelById(mentionMediaInfoModel);
    }

    public MentionMediaInfoModel findByDownloadUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Linear scan; when several entries share a URL, which one is returned depends on the
        // map's iteration order.
        for (String str2 : this.downloadList.keySet()) {
            MentionMediaInfoModel mentionMediaInfoModel = this.downloadList.get(str2);
            if (mentionMediaInfoModel != null && str.equals(mentionMediaInfoModel.getDownloadUrl())) {
                return mentionMediaInfoModel;
            }
        }
        return null;
    }

    public MentionMediaInfoModel findByPackageName(String str) {
        ConcurrentHashMap<String, MentionMediaInfoModel> concurrentHashMap = this.downloadList;
        // An empty list returns null without reading str.
        if (concurrentHashMap != null && !concurrentHashMap.isEmpty()) {
            for (String str2 : this.downloadList.keySet()) {
                MentionMediaInfoModel mentionMediaInfoModel = this.downloadList.get(str2);
                if (mentionMediaInfoModel != null && str.equals(mentionMediaInfoModel.getPackageName())) {
                    return mentionMediaInfoModel;
                }
            }
            return null;
        }
        return null;
    }

    public String getSavePath(MentionMediaInfoModel mentionMediaInfoModel) {
        if (mentionMediaInfoModel == null) {
            return "";
        }
        // Example: a model with id a whose stored entry has URL u yields u; an unknown id falls
        // back to the file name parsed from the model's own download URL.
        String urlById = getUrlById(mentionMediaInfoModel.getId());
        return TextUtils.isEmpty(urlById) ? StringUtils.getFileNameFromUrl(mentionMediaInfoModel.getDownloadUrl()) : urlById;
    }

    public String getUrlById(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // An empty id, an unknown id and an entry without a URL all yield the empty string, which
        // getSavePath treats as a miss.
        if (!this.downloadList.containsKey(str)) {
            return "";
        }
        MentionMediaInfoModel mentionMediaInfoModel = this.downloadList.get(str);
        return (mentionMediaInfoModel == null || TextUtils.isEmpty(mentionMediaInfoModel.getDownloadUrl())) ? "" : mentionMediaInfoModel.getDownloadUrl();
    }

    @Override
    public Observable<Map<String, MentionMediaInfoModel>> loadAll() {
        // defer postpones the compareAndSet to subscription time, so it is the first subscriber,
        // not the first caller, that triggers the read.
        return Observable.defer(new Func0<Observable<Map<String, MentionMediaInfoModel>>>() {
            @Override
            public Observable<Map<String, MentionMediaInfoModel>> call() {
                return startOrAwaitLoad();
            }

            // The first caller reads the stored list; later callers wait until that read has finished.
            public Observable<Map<String, MentionMediaInfoModel>> startOrAwaitLoad() {
                return MentionMediaCache.this.loadStarted.compareAndSet(false, true) ? MentionMediaCache.this.loadFromStorage() : Observable.fromCallable(new Callable<Map<String, MentionMediaInfoModel>>() {
                    @Override
                    public Map<String, MentionMediaInfoModel> call() throws Exception {
                        // Blocks this background thread until the storage read has terminated; the
                        // map returned is the live list, not a copy.
                        MentionMediaCache.this.loadedLatch.await();
                        return MentionMediaCache.this.downloadList;
                    }
                }).subscribeOn(SchedulerFactory.createBackgroundScheduler("detail-mention-media-getDownloadList"));
            }
        });
    }

    public Observable<Boolean> addToDownloadList(final MentionMediaInfoModel mentionMediaInfoModel, final boolean z) {
        return loadAll().map(new Func1<Map<String, MentionMediaInfoModel>, Boolean>() {
            @Override
            public Boolean call(Map<String, MentionMediaInfoModel> map) {
                boolean z2;
                // putIfAbsent keeps the first model stored for an id. Example: adding two models
                // with id a emits true, then false, and storage keeps the first one.
                MentionMediaInfoModel mentionMediaInfoModel2 = MentionMediaCache.this.downloadList.putIfAbsent(mentionMediaInfoModel.getId(), mentionMediaInfoModel);
                if (mentionMediaInfoModel2 == null) {
                    z2 = true;
                    mentionMediaInfoModel.setTaskAddTime();
                } else {
                    // An existing entry gets a fresh add time only when it has none yet, so
                    // re-adding keeps the original time.
                    if (mentionMediaInfoModel2.getTaskAddTime() <= 0) {
                        mentionMediaInfoModel2.setTaskAddTime();
                    }
                    z2 = false;
                }
                if (mentionMediaInfoModel2 == null) {
                    mentionMediaInfoModel2 = mentionMediaInfoModel;
                }
                // Persists whichever model is now in the list for this id, keeping the file map in
                // step with memory.
                MentionMediaCache.this.storage.put(mentionMediaInfoModel.getId(), mentionMediaInfoModel2);
                return Boolean.valueOf(z2);
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean bool) {
                onAdded(bool);
            }

            public void onAdded(Boolean bool) {
                if (z) {
                    bool.booleanValue();
                }
            }
        }).subscribeOn(SchedulerFactory.createScheduler("detail-mention-media-add-download-list"));
    }

    public Observable<MentionMediaInfoModel> getModelById(MentionMediaInfoModel mentionMediaInfoModel) {
        return mentionMediaInfoModel == null ? Observable.just(null) : removeFromDownloadList(mentionMediaInfoModel.getId());
    }

    public Observable<MentionMediaInfoModel> removeFromDownloadList(final String str) {
        // An empty id emits null at once, without waiting for the load.
        return TextUtils.isEmpty(str) ? Observable.just(null) : loadAll().map(new Func1<Map<String, MentionMediaInfoModel>, MentionMediaInfoModel>() {
            @Override
            public MentionMediaInfoModel call(Map<String, MentionMediaInfoModel> map) {
                // map is the live list, so this removes the entry from memory; the add time is
                // cleared on the removed model.
                MentionMediaInfoModel remove = map.remove(str);
                if (remove != null) {
                    remove.resetTaskAddTime();
                }
                // Storage is cleared for the id even when nothing was in memory.
                MentionMediaCache.this.storage.remove(str);
                return remove;
            }
        }).doOnNext(new Action1<MentionMediaInfoModel>() {
            @Override
            public void call(MentionMediaInfoModel mentionMediaInfoModel) {
                onRemoved(mentionMediaInfoModel);
            }

            public void onRemoved(MentionMediaInfoModel mentionMediaInfoModel) {
            }
        }).subscribeOn(SchedulerFactory.createScheduler("detail-mention-media-remove-download-list"));
    }

    private Observable<Map<String, MentionMediaInfoModel>> loadFromStorage() {
        return Observable.fromCallable(new Callable<Map<String, MentionMediaInfoModel>>() {
            @Override
            public Map<String, MentionMediaInfoModel> call() throws Exception {
                Map<String, MentionMediaInfoModel> readMap = MentionMediaCache.this.storage.readMap();
                // putAll merges into the existing map, so a stored value replaces any in-memory
                // entry with the same id.
                MentionMediaCache.this.downloadList.putAll(readMap);
                return (Map) MentionMediaCache.this.downloadList;
            }
        }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                MentionMediaCache.this.loadedLatch.countDown();
            }
        }).subscribeOn(SchedulerFactory.createScheduler("detail-mention-media-read-download-list"));
    }
}
