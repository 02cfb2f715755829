/*
 * Keeps the list of ad APK download records in a concurrent in-memory map keyed by record id and
 * mirrors it to a file-backed map cache, serving the generic ItemStore contract on top.
 * Construction starts a single disk load, and later loadAll callers wait for it through a
 * compare-and-set flag and a one-shot latch, then get the same map. Adds and removals run deferred
 * on their own schedulers. Each changes the map first and then writes the cache. Adding a record
 * whose id is already held merges selected fields into the stored record instead of replacing it.
 */
package com.tencent.reading.module.rad.download.install;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.subscribe.FileMapCache;
import com.tencent.reading.module.download.store.ItemStore;
import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.model.RadExtraInfo;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;

public class DownloadListStore implements ItemStore<DownloadInfo> {
    /**
     * Name handed to FileMapCache; records persisted under it are what loadFromDisk reads back.
     */
    private final String listName = "rad_download_list";
    /**
     * Released once the disk read has terminated, on success or error; every loadAll subscriber
     * after the first blocks on it.
     */
    private CountDownLatch loadLatch = new CountDownLatch(1);
    /**
     * Claimed by the first loadAll subscription, so the disk is read at most once per instance.
     */
    private AtomicBoolean loadStarted = new AtomicBoolean(false);
    /**
     * Keyed by getId(), not by download URL, so the URL and package-name lookups have to scan the
     * values.
     */
    private ConcurrentHashMap<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    /**
     * Written after each map change; its put and remove results become what addTask and
     * removeTaskById emit.
     */
    private FileMapCache localStore = new FileMapCache(listName);

    @Override
    public DownloadInfo createItem(String url) {
        // Only the URL is set and nothing is stored yet; addTask later refuses a record whose id
        // is still empty.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        return downloadInfo;
    }

    @Override
    public DownloadInfo getItem(String url) {
        // Linear scan because the map is keyed by id; if two records share a URL, map iteration
        // order decides which one is returned.
        return findByDownloadUrl(url);
    }

    @Override
    public String keyOf(DownloadInfo item) {
        // The URL is read from the stored record with the same id, not from item itself, so an
        // item not yet added yields an empty string.
        return getDownloadUrlOf(item);
    }

    @Override
    public Observable<DownloadInfo> saveItem(final DownloadInfo item) {
        // Emits the caller's item even when addTask merged it into an already stored record, and
        // even when addTask emitted false.
        return addTask(item, true).map(new rx.functions.Func1<Boolean, DownloadInfo>() {
            @Override
            public DownloadInfo call(Boolean saved) {
                return item;
            }
        });
    }

    @Override
    public Observable<Boolean> updateItem(DownloadInfo item, boolean forceSave) {
        // Emits addTask's boolean: false for a null record or empty id, otherwise the cache put
        // result.
        return addTask(item, forceSave);
    }

    public DownloadInfo findById(String id) {
        // Null or empty ids return null before the lookup, since ConcurrentHashMap.get throws on a
        // null key.
        return TextUtils.isEmpty(id) ? null : downloadInfos.get(id);
    }

    public DownloadListStore() {
        // Subscribing here claims loadStarted, so this construction is the one that reads the
        // disk; a load error is swallowed, and the latch is still released by loadFromDisk.
        loadAll().onErrorResumeNext(Observable.empty()).subscribe();
    }

    public DownloadInfo findByDownloadUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (DownloadInfo downloadInfo : this.downloadInfos.values()) {
            if (downloadInfo != null && str.equals(downloadInfo.getDownloadUrl())) {
                return downloadInfo;
            }
        }
        return null;
    }

    public DownloadInfo findByPackageName(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (DownloadInfo downloadInfo : this.downloadInfos.values()) {
            // Comparing on the argument means records with a null package name are skipped rather
            // than throwing.
            if (downloadInfo != null && str.equals(downloadInfo.getPackageName())) {
                return downloadInfo;
            }
        }
        return null;
    }

    public String getDownloadUrlOf(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            // A null record yields an empty string instead of a lookup.
            return "";
        }
        return getDownloadUrlById(downloadInfo.getId());
    }

    public String getDownloadUrlById(String str) {
        RadTaskInfo radTaskInfo;
        // Empty for a blank id or an id not in the map; otherwise the stored record's URL.
        return (TextUtils.isEmpty(str) || (radTaskInfo = this.downloadInfos.get(str)) == null) ? "" : radTaskInfo.getDownloadUrl();
    }

    @Override
    public Observable<Map<String, DownloadInfo>> loadAll() {
        // Deferred so the flag check runs per subscription, not when loadAll is called.
        return Observable.defer(new Func0<Observable<Map<String, DownloadInfo>>>() {
            @Override
            public Observable<Map<String, DownloadInfo>> call() {
                // Only the first caller reads from disk; the others wait for it to finish.
                if (DownloadListStore.this.loadStarted.compareAndSet(false, true)) {
                    return DownloadListStore.this.loadFromDisk();
                }
                return Observable.fromCallable(new Callable<Map<String, DownloadInfo>>() {
                    @Override
                    public Map<String, DownloadInfo> call() throws Exception {
                        // Blocks a background scheduler thread, not the subscriber's thread, until
                        // loadFromDisk terminates.
                        DownloadListStore.this.loadLatch.await();
                        // The live map, not a copy, so later adds and removals show through it.
                        return DownloadListStore.this.downloadInfos;
                    }
                }).subscribeOn(SchedulerFactory.createBackgroundScheduler("rad-getDownloadList"));
            }
        });
    }

    public Observable<Boolean> addTask(final DownloadInfo downloadInfo, boolean z) {
        // The fresh Throwable makes the debug log carry the stack at the call site.
        RadLog.debug("rad_download", " adTask taskInfo:" + downloadInfo, new Throwable("addTask"));
        // Nothing changes until the returned Observable is subscribed; the work then runs on its
        // own scheduler.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return addTaskNow();
            }

            public Observable<Boolean> addTaskNow() {
                DownloadInfo downloadInfo2 = downloadInfo;
                if (downloadInfo2 != null && !TextUtils.isEmpty(downloadInfo2.getId())) {
                    // putIfAbsent keeps the first record stored for an id; the incoming one is
                    // stored only when the id is new, otherwise its fields are merged into the
                    // existing record below.
                    DownloadInfo downloadInfo3 = DownloadListStore.this.downloadInfos.putIfAbsent(downloadInfo.getId(), downloadInfo);
                    RadLog.debug("rad_download", " addTask taskInfo:" + downloadInfo + ", former: " + downloadInfo3 + ", list = " + DownloadListStore.this.downloadInfos);
                    // Both records get hasReportedInstallation reset, so re-adding a task makes
                    // its installation reportable again.
                    DownloadListStore.this.clearReportFlags(downloadInfo3, downloadInfo);
                    // The incoming record gets an add time when its id is new or when its own add
                    // time is at most 0.
                    if (downloadInfo3 == null || downloadInfo.getTaskAddTime() <= 0) {
                        downloadInfo.setTaskAddTime();
                    }
                    if (downloadInfo3 != null) {
                        if (downloadInfo3.getTaskAddTime() <= 0) {
                            downloadInfo3.setTaskAddTime();
                        }
                        DownloadListStore.this.mergeTaskInfo(downloadInfo3, downloadInfo);
                    }
                    // Whichever record is now in the map is persisted; for example, re-adding id A
                    // with a new record writes the older, merged record under A.
                    DownloadInfo downloadInfo4 = downloadInfo3 == null ? downloadInfo : downloadInfo3;
                    FileMapCache fileMapCache = DownloadListStore.this.localStore;
                    String id = downloadInfo.getId();
                    return Observable.just(Boolean.valueOf(fileMapCache.put(id, downloadInfo4)));
                }
                // A null record or empty id stores nothing and emits false.
                return Observable.just(false);
            }
        }).subscribeOn(SchedulerFactory.createScheduler("rad-add-download-list"));
    }

    private void clearReportFlags(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
        if (downloadInfo != null) {
            downloadInfo.hasReportedInstallation = false;
        }
        if (downloadInfo2 != null) {
            downloadInfo2.hasReportedInstallation = false;
        }
    }

    /**
     * Copies from the incoming record (second argument) into the stored one (first). autoOpen and
     * applink are copied only when incoming.overwrite is 1. The control fields are copied unless
     * the stored record has a local strategy and the incoming one does not; for example, stored
     * strategy 0 with incoming strategy 2 keeps the stored control fields.
     */
    private void mergeTaskInfo(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
        if (downloadInfo != null && downloadInfo2 != null) {
            if (downloadInfo2.overwrite == 1) {
                downloadInfo.autoOpen = downloadInfo2.autoOpen;
                downloadInfo.applink = downloadInfo2.applink;
            }
            ControlParams controlParams = downloadInfo2.controlParams;
            if (!isLocalDownStrategy(downloadInfo) || isLocalDownStrategy(downloadInfo2)) {
                // Cloned so the stored record does not share one ControlParams object with the
                // caller's record.
                ControlParams controlParams2 = controlParams != null ? controlParams.clone() : null;
                downloadInfo.controlParams = controlParams2;
                downloadInfo.isShowNotification = downloadInfo2.isShowNotification;
                downloadInfo.bookingFlag = downloadInfo2.bookingFlag;
                downloadInfo.myAppConfig = downloadInfo2.myAppConfig;
                RadExtraInfo radExtraInfo = downloadInfo.localInfo;
                RadExtraInfo radExtraInfo2 = downloadInfo2.localInfo;
                // listIndex is copied only when both records carry extra info; a missing one is
                // not created.
                if (radExtraInfo != null && radExtraInfo2 != null) {
                    radExtraInfo.listIndex = radExtraInfo2.listIndex;
                }
            }
        }
    }

    private boolean isLocalDownStrategy(DownloadInfo downloadInfo) {
        ControlParams controlParams = downloadInfo.controlParams;
        // Null params count as local, the same rule DownloadTaskManager.isDownloadAllowedLocally
        // applies to a non-null record.
        return controlParams == null || controlParams.localDownStrategy == 0;
    }

    public Observable<DownloadInfo> removeTask(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            // A null record emits null without touching the map or the cache.
            return Observable.just(null);
        }
        return removeTaskById(downloadInfo.getId());
    }

    public Observable<DownloadInfo> removeTaskById(final String str) {
        return Observable.defer(new Func0<Observable<DownloadInfo>>() {
            @Override
            public Observable<DownloadInfo> call() {
                return removeNow();
            }

            public Observable<DownloadInfo> removeNow() {
                if (TextUtils.isEmpty(str)) {
                    // An empty id emits null; this also keeps a null key away from
                    // ConcurrentHashMap.remove, which throws on it.
                    return Observable.just(null);
                }
                DownloadInfo downloadInfo = DownloadListStore.this.downloadInfos.remove(str);
                RadLog.debug("rad_download", " removeTask taskId:" + str + ", removed: " + downloadInfo + ", list = " + DownloadListStore.this.downloadInfos);
                if (downloadInfo != null) {
                    // Clears the add time on the removed in-memory record; the cache removal below
                    // runs even when the map held nothing for this id.
                    downloadInfo.resetTaskAddTime();
                }
                FileMapCache fileMapCache = DownloadListStore.this.localStore;
                String str2 = str;
                // Emits whatever the cache's remove returns, not the in-memory record removed
                // above.
                return Observable.just(fileMapCache.remove(str2));
            }
        }).subscribeOn(SchedulerFactory.createScheduler("rad-remove-download-list"));
    }

    private Observable<Map<String, DownloadInfo>> loadFromDisk() {
        return Observable.fromCallable(new Callable<Map<String, DownloadInfo>>() {
            @Override
            public Map<String, DownloadInfo> call() throws Exception {
                return readDownloadList();
            }

            public Map<String, DownloadInfo> readDownloadList() throws Exception {
                Map readMap = DownloadListStore.this.localStore.readMap();
                // Disk records replace any in-memory record with the same id.
                DownloadListStore.this.downloadInfos.putAll(readMap);
                for (Map.Entry entry : DownloadListStore.this.downloadInfos.entrySet()) {
                    RadLog.debug("rad_download", " readDownloadList from disk: key:" + ((String) entry.getKey()) + " value:" + entry.getValue());
                }
                return DownloadListStore.this.downloadInfos;
            }
        }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                // Runs after success or error, so loadAll waiters are released either way.
                DownloadListStore.this.loadLatch.countDown();
            }
        }).subscribeOn(SchedulerFactory.createScheduler("game-read-download-list"));
    }
}
