/*
 * Keeps the list of video download entries in memory, keyed by entry id, and mirrors it in a
 * file-backed map cache. The first loadAll subscription reads the cache into the map. Every later
 * subscription blocks on a latch on a background scheduler until that read finishes, then returns
 * the same map. Adding and removing go through loadAll first, so they run only after the cache has
 * been merged, and then change both the map and the cache. The ItemStore methods delegate to the
 * lookup, path and list helpers below.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.subscribe.FileMapCache;
import com.tencent.reading.module.download.store.ItemStore;
import com.tencent.reading.module.download.DownloadTask;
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

/**
 * 封装了下载的数据存储和获取，此处是对外获取下载列表的接口
 */
public class WeishiDownloadManager implements ItemStore {
    /**
     * Name of the file cache that holds the list.
     */
    private final String diversionKey = "weishi_diversion";

    //下载列表读取完成前，其他读取方在此等待
    private CountDownLatch loadLatch = new CountDownLatch(1);
    //读取下载列表的标志
    private AtomicBoolean loading = new AtomicBoolean(false);
    //下载列表的数据存储
    private FileMapCache downloadStore = new FileMapCache(diversionKey);

    //当前所有下载列表内容
    private ConcurrentHashMap<String, WeVideoConfig> downloadList = new ConcurrentHashMap<>();

    @Override
    public DownloadTask getItem(String key) {
        return findByPackageName(key);
    }

    @Override
    public String keyOf(DownloadTask item) {
        return getDownloadPath((WeVideoConfig) item);
    }

    @Override
    public Observable saveItem(DownloadTask item) {
        return removeFromDownloadList((WeVideoConfig) item);
    }

    @Override
    public Observable updateItem(DownloadTask item, boolean newTask) {
        return addToDownloadList((WeVideoConfig) item, newTask);
    }

    @Override
    public DownloadTask createItem(String key) {
        return findByUrl(key);
    }

    public WeishiDownloadManager(){
        // Starts the single store read at construction. A read error is swallowed here, and the
        // latch is still released by loadDownloadListFromStore.
        loadAll().onErrorResumeNext(Observable.empty()).subscribe();
    }

    public WeVideoConfig findByUrl(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl) && downloadList != null) {
            for (String key : downloadList.keySet()) {
                WeVideoConfig item = downloadList.get(key);
                // Linear scan. When several entries share a URL, whichever the map iterates first
                // wins. An empty URL returns null.
                if (item != null && downloadUrl.equals(item.weVideoUrl)) {
                    return item;
                }
            }
        }
        return null;
    }

    public WeVideoConfig findByPackageName(String packageName) {
        if (downloadList != null && !downloadList.isEmpty()) {
            for (String key : downloadList.keySet()) {
                WeVideoConfig item = downloadList.get(key);
                if (item != null) {
                    // TextUtils.equals is null-safe, so a null package name matches an entry whose
                    // package name is also null.
                    if (TextUtils.equals(packageName, item.getPackageName())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public String getDownloadPath(WeVideoConfig item) {
        if (item == null) {
            return "";
        } else {
            // The URL stored under the item's id wins. Only when there is none, for example when
            // the item was never added, is the item's own URL normalized and returned.
            String result = getDownloadUrlById(item.getId());
            return TextUtils.isEmpty(result) ? StringUtils.normalizeUrl(item.getDownloadUrl()) : result;
        }
    }

    public String getDownloadUrlById(String id) {
        // Returns an empty string, never null, for an empty id, a missing entry or an entry
        // without a URL.
        if (TextUtils.isEmpty(id)) return "";
        String s = "";
        if (downloadList != null && downloadList.containsKey(id)) {
            WeVideoConfig item = downloadList.get(id);
            if (item != null && !TextUtils.isEmpty(item.getDownloadUrl())) {
                s = item.getDownloadUrl();
            }
        }
        return s;
    }

    @Override
    public Observable<Map<String, WeVideoConfig>> loadAll() {
        return Observable.defer(new Func0<Observable<Map<String, WeVideoConfig>>>() {
            @Override
            public Observable<Map<String, WeVideoConfig>> call() {
                // Only the first subscription flips the flag and reads the store. The flag is
                // never reset, so the store is read at most once per manager.
                if (loading.compareAndSet(false, true)) {
                    return loadDownloadListFromStore();
                } else {
                    return Observable.fromCallable(new Callable<Map<String, WeVideoConfig>>() {
                        @Override
                        public Map<String, WeVideoConfig> call() throws Exception {
                            // Blocks this background thread until the first read terminates,
                            // whether or not it succeeded, then hands back the shared map as it
                            // stands.
                            loadLatch.await();
                            return downloadList;
                        }
                    }).subscribeOn(SchedulerFactory.createBackgroundScheduler("weishi-getDownloadList"));
                }
            }
        });
    }

    public Observable<Boolean> addToDownloadList(final WeVideoConfig item, final boolean autoStart) {
        // Chained after loadAll so the store read has already been merged; a later putAll would
        // otherwise replace an entry added here. The map passed in is the same shared map.
        return this.loadAll().map(new Func1<Map<String, WeVideoConfig>, Boolean>() {
            @Override
            public Boolean call(Map<String, WeVideoConfig> list) {
                // putIfAbsent keeps an existing entry, so adding the same id twice returns false
                // and keeps the first object. The add time is set for a new entry, or for an
                // existing one whose time is not positive.
                WeVideoConfig old = downloadList.putIfAbsent(item.getId(), item);
                boolean justAdded = false;
                if (old == null) {
                    item.setTaskAddTime();
                    justAdded = true;
                } else if (old.getTaskAddTime() <= 0L) {
                    old.setTaskAddTime();
                }

                WeVideoConfig valueSave = old == null ? item : old;
                // Persists whichever object is actually in the map under this id.
                downloadStore.put(item.getId(), valueSave);
                return Boolean.valueOf(justAdded);
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean justAdded) {
                if (autoStart) {
                    justAdded.booleanValue();
                }
            }
        }).subscribeOn(SchedulerFactory.createScheduler("weishi-add-download-list"));
    }

    public Observable<WeVideoConfig> removeFromDownloadList(WeVideoConfig item) {
        if (item == null) {
            // A null item emits null instead of failing.
            return Observable.just((WeVideoConfig) null);
        } else {
            return this.removeFromDownloadListById(item.getId());
        }
    }

    public Observable<WeVideoConfig> removeFromDownloadListById(final String id){
        if (TextUtils.isEmpty(id)) {
            return Observable.just((WeVideoConfig) null);
        } else {
            return this.loadAll().map(new Func1<Map<String, WeVideoConfig>, WeVideoConfig>() {
                @Override
                public WeVideoConfig call(Map<String, WeVideoConfig> list) {
                    // The entry is removed from the shared map and its add time is reset. The
                    // cache entry is deleted even when the map had no entry, and the stream emits
                    // the removed entry or null.
                    WeVideoConfig item = list.remove(id);
                    if (item != null) {
                        item.resetTaskAddTime();
                    }
                    downloadStore.remove(id);
                    return item;
                }
            }).doOnNext(new Action1<WeVideoConfig>() {
                @Override
                public void call(WeVideoConfig item) {

                }
            }).subscribeOn(SchedulerFactory.createScheduler("weishi-remove-download-list"));
        }

    }

    private Observable<Map<String, WeVideoConfig>> loadDownloadListFromStore() {
        return Observable.fromCallable(new Callable<Map<String, WeVideoConfig>>() {
            @Override
            public Map<String, WeVideoConfig> call() throws Exception {
                Map<String, WeVideoConfig> map = downloadStore.readMap();
                // putAll merges cached entries into the map and replaces any same-id entries
                // already there.
                downloadList.putAll(map);
                return downloadList;
            }
        }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                // Runs on completion or on error, so waiting loadAll callers are released even
                // when the read fails.
                loadLatch.countDown();
            }
        }).subscribeOn(SchedulerFactory.createScheduler("weishi-read-download-list"));
    }
}
