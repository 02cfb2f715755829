/*
 * Keeps game download tasks in a ConcurrentHashMap keyed by gameId and writes every add or removal
 * through to a FileMapCache. The constructor starts loadAll at once. The first subscription to
 * loadAll reads the file on its own scheduler. Any later subscription blocks a background thread
 * on loadLatch and then gets the same live map. updateItem and removeTaskById are chained onto
 * loadAll, then announce their change through EventBus as a GameTask: type 0 for a newly added
 * task, type 1 for a removed one.
 */
package com.tencent.reading.game.download;

import android.text.TextUtils;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.subscribe.FileMapCache;
import com.tencent.reading.game.download.task.GameTask;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.module.download.store.ItemStore;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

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
 * In-memory list of download tasks keyed by gameId and mirrored to a file map. Writes and removals
 * wait for the initial file read through loadAll. ItemStore calls are routed as follows: getItem
 * matches by package name, createItem by download url, keyOf gives the download url, updateItem
 * adds the task and saveItem removes it.
 */
public class GameDownloadCache implements ItemStore<GameInfo> {

    /**
     * Name handed to FileMapCache; the persisted task map is stored and read back under it.
     */
    private final String cacheName = "download_list";

    // Released once the persisted list has been read into memory
    private CountDownLatch loadLatch = new CountDownLatch(1);

    /**
     * Flipped by the first loadAll subscription, so loadFromFile runs at most once per instance.
     */
    private AtomicBoolean loadStarted = new AtomicBoolean(false);

    private FileMapCache fileCache;

    /**
     * Live task map keyed by gameId. loadAll emits this same instance, so changes made to the
     * emitted map change the cache itself.
     */
    private ConcurrentHashMap<String, GameInfo> taskMap;

    @Override
    public GameInfo createItem(String url) {
        // Returns an existing task rather than building one: the first entry whose dowloadUrl
        // equals url exactly, or null for an empty url or no match.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String key : this.taskMap.keySet()) {
            GameInfo gameInfo = this.taskMap.get(key);
            if (gameInfo != null && url.equals(gameInfo.dowloadUrl)) {
                return gameInfo;
            }
        }
        return null;
    }

    @Override
    public GameInfo getItem(String packageName) {
        ConcurrentHashMap<String, GameInfo> map = this.taskMap;
        if (map != null && !map.isEmpty()) {
            // Linear scan by packageName. packageName must not be null once the map has entries,
            // because equals is called on it.
            for (String key : this.taskMap.keySet()) {
                GameInfo gameInfo = this.taskMap.get(key);
                if (gameInfo != null && packageName.equals(gameInfo.packageName)) {
                    return gameInfo;
                }
            }
        }
        return null;
    }

    @Override
    public String keyOf(GameInfo gameInfo) {
        if (gameInfo == null) {
            return "";
        }
        // A url already stored for this gameId wins over the argument's url. Example: stored "a"
        // and argument "b" gives "a"; with nothing stored it gives safeString("b").
        String storedUrl = getStoredUrl(gameInfo.gameId);
        return TextUtils.isEmpty(storedUrl) ? StringUtils.safeString(gameInfo.dowloadUrl) : storedUrl;
    }

    /**
     * Returns "" for an empty gameId, an unknown gameId, or a stored task whose url is empty.
     */
    public String getStoredUrl(String gameId) {
        boolean empty = TextUtils.isEmpty(gameId);
        String url = "";
        if (empty) {
            return "";
        }
        if (this.taskMap.containsKey(gameId)) {
            GameInfo gameInfo = this.taskMap.get(gameId);
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.dowloadUrl)) {
                url = gameInfo.dowloadUrl;
            }
        }
        return url;
    }

    @Override
    public Observable<Map<String, GameInfo>> loadAll() {
        return Observable.defer(new Func0<Observable<Map<String, GameInfo>>>() {
            public Observable<Map<String, GameInfo>> call() {
                // compareAndSet lets exactly one subscriber trigger the file read; every other
                // subscriber takes the waiting branch.
                if (GameDownloadCache.this.loadStarted.compareAndSet(false, true)) {
                    return GameDownloadCache.this.loadFromFile();
                }
                return Observable.fromCallable(new Callable<Map<String, GameInfo>>() {
                    public Map<String, GameInfo> call() throws Exception {
                        // Blocks until loadFromFile has terminated.
                        GameDownloadCache.this.loadLatch.await();
                        return GameDownloadCache.this.taskMap;
                    }
                }).subscribeOn(SchedulerFactory.createBackgroundScheduler("game-getDownloadList"));
            }
        });
    }

    private Observable<Map<String, GameInfo>> loadFromFile() {
        return Observable.fromCallable(new Callable<Map<String, GameInfo>>() {
            public Map<String, GameInfo> call() throws Exception {
                // Entries from the file overwrite any in-memory entries with the same gameId.
                GameDownloadCache.this.taskMap.putAll(GameDownloadCache.this.fileCache.readMap());
                return GameDownloadCache.this.taskMap;
            }
        }).doAfterTerminate(new Action0() {
            public void call() {
                // doAfterTerminate runs after completion or error, so waiters in loadAll are
                // released even when the file read fails.
                GameDownloadCache.this.loadLatch.countDown();
            }
        }).subscribeOn(SchedulerFactory.createScheduler("game-read-download-list"));
    }

    @Override
    public Observable<Boolean> updateItem(final GameInfo gameInfo, final boolean postEvent) {
        return loadAll().map(new Func1<Map<String, GameInfo>, Boolean>() {
            public Boolean call(Map<String, GameInfo> map) {
                boolean added;
                // putIfAbsent keeps the first task stored for a gameId; a later call with a
                // different instance does not replace it.
                GameInfo putIfAbsent = GameDownloadCache.this.taskMap.putIfAbsent(gameInfo.gameId, gameInfo);
                if (putIfAbsent == null) {
                    gameInfo.setTaskAddTime();
                    added = true;
                } else {
                    // An existing task gets an add time only when it has none yet, that is when
                    // the value is 0 or less.
                    if (putIfAbsent.getTaskAddTime() <= 0) {
                        putIfAbsent.setTaskAddTime();
                    }
                    added = false;
                }
                GameInfo stored = putIfAbsent == null ? gameInfo : putIfAbsent;
                // Persists whichever instance ended up in the map, so the file matches memory.
                GameDownloadCache.this.fileCache.put(gameInfo.gameId, stored);
                return Boolean.valueOf(added);
            }
        }).doOnNext(new Action1<Boolean>() {
            public void call(Boolean bool) {
                // The event is posted only when postEvent is true and the task was newly added.
                if (postEvent && bool.booleanValue()) {
                    EventBus.getInstance().post(new GameTask(gameInfo, 0));
                }
            }
        }).subscribeOn(SchedulerFactory.createScheduler("game-add-download-list"));
    }

    @Override
    public Observable<GameInfo> saveItem(GameInfo gameInfo) {
        if (gameInfo == null) {
            // Emits a single null item instead of touching the map.
            return Observable.just(null);
        }
        return removeTaskById(gameInfo.gameId);
    }

    public Observable<GameInfo> removeTaskById(final String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return Observable.just(null);
        }
        return loadAll().map(new Func1<Map<String, GameInfo>, GameInfo>() {
            public GameInfo call(Map<String, GameInfo> map) {
                // map is taskMap itself, so this removes the task from memory.
                GameInfo remove = map.remove(gameId);
                if (remove != null) {
                    // The add time is reset on the removed instance, which is also what
                    // subscribers receive.
                    remove.resetTaskAddTime();
                }
                // The file entry is removed even when memory held nothing for this gameId.
                GameDownloadCache.this.fileCache.remove(gameId);
                return remove;
            }
        }).doOnNext(new Action1<GameInfo>() {
            public void call(GameInfo gameInfo) {
                if (gameInfo != null) {
                    // A removal event goes out only when a task was actually removed.
                    EventBus.getInstance().post(new GameTask(gameInfo, 1));
                }
            }
        }).subscribeOn(SchedulerFactory.createScheduler("game-remove-download-list"));
    }

    public GameDownloadCache() {
        this.fileCache = new FileMapCache(this.cacheName);
        this.taskMap = new ConcurrentHashMap<>();
        // Starts the file read at construction and ignores any error, so every later loadAll call
        // waits on loadLatch for this read.
        loadAll().onErrorResumeNext(Observable.empty()).subscribe();
    }
}
