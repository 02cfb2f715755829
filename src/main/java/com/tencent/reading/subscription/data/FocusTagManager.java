/*
 * Keeps the set of tags each account follows, keyed by the account uin. It uses a FocusTagDatabase
 * for storage, an in-memory cache of each uin's list, and EventBus subscriptions for listeners.
 * Follow and unfollow write the change locally on an io thread, then can sync with the server
 * through FocusSyncManager while holding its syncing flag. When a sync succeeds, FocusSyncManager
 * calls back into processSyncResult, which may replace the local list and post the event. Most
 * database-touching methods synchronize on the instance, and isTagFollowed takes the same monitor
 * for its database query.
 */
package com.tencent.reading.subscription.data;

import android.text.TextUtils;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.FocusSyncData;
import com.tencent.reading.model.pojo.SyncFocusItem;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FocusTagManager {
    private final FocusTagDatabase tagDatabase = new FocusTagDatabase();
    /**
     * Maps uin to its followed tags. loadTags, loadTagsAsync, saveTagList and clearTags fill it,
     * and no shown method removes a key. A missing key means the list has not been loaded yet, and
     * getTagCount relies on that.
     */
    private final ConcurrentHashMap<String, List<FocusTag>> tagCache = new ConcurrentHashMap<>();
    /**
     * Only exposed through getTagStatusMap; no method here reads or writes it.
     */
    private final ConcurrentHashMap<String, Boolean> tagStatusMap = new ConcurrentHashMap<>();
    /**
     * Holds one EventBus subscription per listener, so the listener can be cancelled later and is
     * never delivered to twice.
     */
    private final ConcurrentHashMap<FocusChangeListener, Subscription> listenerSubscriptions = new ConcurrentHashMap<>();

    private FocusTagManager() {
    }

    /**
     * Casts each bus item to FocusChangeEvent and forwards it to the wrapped listener, doing
     * nothing if the listener is null.
     */
    private static final class FocusChangeSubscriber extends RxSubscriber {
        private final FocusChangeListener listener;

        @Override
        public void onNext(Object obj) {
            dispatchEvent((FocusChangeEvent) obj);
        }

        FocusChangeSubscriber(FocusChangeListener focusChangeListener) {
            this.listener = focusChangeListener;
        }

        public void dispatchEvent(FocusChangeEvent focusChangeEvent) {
            if (this.listener != null) {
                this.listener.onFocusChange(focusChangeEvent);
            }
        }
    }

    private static final class SingletonHolder {
        private static final FocusTagManager INSTANCE = new FocusTagManager();
    }

    public static FocusTagManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads straight from the database and neither reads nor fills tagCache.
     */
    public synchronized List<FocusTag> getTags(String str) {
        return this.tagDatabase.queryTags(str);
    }

    /**
     * Blocking read-through cache. The first call for a uin queries the database on the caller's
     * thread, and later calls return the cached list until saveTagList or clearTags replaces it.
     */
    public synchronized List<FocusTag> loadTags(String str) {
        if (!this.tagCache.containsKey(str)) {
            ArrayList<FocusTag> arrayListQueryFocusTags = this.tagDatabase.queryFocusTags(str);
            this.tagCache.put(str, arrayListQueryFocusTags);
            return arrayListQueryFocusTags;
        }
        return this.tagCache.get(str);
    }

    /**
     * Never blocks. An empty uin gives 0, and an uncached uin also gives 0 while it starts a
     * background load. For example, the first call for "123" returns 0; once 3 tags load, event 14
     * is posted and the next call returns 3.
     */
    public int getTagCount(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        List<FocusTag> list = this.tagCache.get(str);
        int size = list != null ? list.size() : 0;
        if (list == null) {
            loadTagsAsync(str);
        }
        return size;
    }

    private void loadTagsAsync(final String str) {
        Observable.fromCallable(new Callable<List<FocusTag>>() {
            @Override
            public List<FocusTag> call() throws Exception {
                return FocusTagManager.this.tagDatabase.queryFocusTags(str);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<List<FocusTag>>() {
            @Override
            public void onNext(List<FocusTag> list) {
                super.onNext(list);
                // putIfAbsent keeps any list cached in the meantime, for example by loadTags or by
                // an earlier async load. Only the load that fills the key posts event 14, so
                // several pending loads still give at most one event per uin.
                if (FocusTagManager.this.tagCache.putIfAbsent(str, list) == null) {
                    FocusTagManager.this.postEvent(new FocusChangeEvent(14, true));
                }
            }
        });
    }

    /**
     * Defaults: not silent, so toasts show and retry gets true; sync with the server; and emit
     * both the local and the server result.
     */
    public synchronized Observable<TypedResult<FocusChangeEvent>> followTag(FocusTag focusTag, int i) {
        return followTagWithOptions(focusTag, i, false, true, true);
    }

    /**
     * z is a silent flag: it hides the no-network toast and is inverted for checkFocusLimit and
     * for the retry transformer. z2 enables the server sync, and z3 merges the local result into
     * the output. The method returns an empty observable when offline or when checkFocusLimit
     * returns true. Otherwise, on first subscription it checks the account, inserts on io, then
     * emits what mergeSyncResult emits, shared through publish().autoConnect().
     */
    public synchronized Observable<TypedResult<FocusChangeEvent>> followTagWithOptions(final FocusTag focusTag, final int i, final boolean z, final boolean z2, final boolean z3) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            if (!z) {
                TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
            }
            return Observable.empty();
        }
        if (FocusTagHelper.checkFocusLimit(!z)) {
            return Observable.empty();
        }
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FocusTagManager.this.insertTag(focusTag, i);
                return null;
            }
        }).doOnSubscribe(RxTransformers.accountCheckAction()).subscribeOn(Schedulers.io()).flatMap(new Func1<Void, Observable<TypedResult<FocusChangeEvent>>>() {
            @Override
            public Observable<TypedResult<FocusChangeEvent>> call(Void unused) {
                return FocusTagManager.this.mergeSyncResult(z2, z, z3, new FocusChangeEvent(i, true, focusTag));
            }
        }).compose(RxTransformers.retryOnAccountError1(z ? false : true)).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                FocusSyncManager.syncing.set(false);
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                FocusSyncManager.syncing.set(true);
            }
        }).publish().autoConnect();
    }

    public synchronized void unfollowTagNow(FocusTag focusTag, int i, boolean z, boolean z2) {
        // Subscribes at once as fire-and-forget; z3 is false, and errors are dropped so the bare
        // subscribe() cannot throw.
        unfollowTagWithOptions(focusTag, i, z, z2, false).onErrorResumeNext(Observable.empty()).subscribe();
    }

    public synchronized Observable<TypedResult<FocusChangeEvent>> unfollowTag(FocusTag focusTag, int i) {
        // Same defaults as followTag.
        return unfollowTagWithOptions(focusTag, i, false, true, true);
    }

    /**
     * Same flow as followTagWithOptions, but with no follow-limit check, and the event is built
     * with followed=false.
     */
    public synchronized Observable<TypedResult<FocusChangeEvent>> unfollowTagWithOptions(final FocusTag focusTag, final int i, final boolean z, final boolean z2, final boolean z3) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            if (!z) {
                TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
            }
            return Observable.empty();
        }
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FocusTagManager.this.removeTag(focusTag);
                return null;
            }
        }).doOnSubscribe(RxTransformers.accountCheckAction()).subscribeOn(Schedulers.io()).flatMap(new Func1<Void, Observable<TypedResult<FocusChangeEvent>>>() {
            @Override
            public Observable<TypedResult<FocusChangeEvent>> call(Void unused) {
                return FocusTagManager.this.mergeSyncResult(z2, z, z3, new FocusChangeEvent(i, false, focusTag));
            }
        }).compose(RxTransformers.retryOnAccountError1(z ? false : true)).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                FocusSyncManager.syncing.set(false);
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                FocusSyncManager.syncing.set(true);
            }
        }).publish().autoConnect();
    }

    /**
     * Lazy: the database work runs only when the Completable is subscribed, and synchronized
     * guards only building it. The cache is set to an empty list only when the clear reports at
     * least one row. An empty uin completes at once.
     */
    public synchronized Completable clearTags(final String str, final boolean z) {
        if (!TextUtils.isEmpty(str)) {
            return Completable.fromAction(new Action0() {
                @Override
                public void call() {
                    if (FocusTagManager.this.tagDatabase.clear(str, z) > 0) {
                        FocusTagManager.this.tagCache.put(str, new ArrayList());
                    }
                }
            });
        }
        return Completable.complete();
    }

    public synchronized Observable<Boolean> isTagFollowedByName(String str) {
        // An empty name gives false without a lookup.
        return !TextUtils.isEmpty(str) ? isTagFollowed(FocusTag.fromTagName(str)) : Observable.just(false);
    }

    /**
     * Needs a non-null tag, a non-empty current uin and a non-empty tag name, or it emits false. A
     * cache hit emits true; a miss emits nothing, so concatWith falls through to the database
     * query and first() takes the first emitted value. A cache miss alone cannot prove the tag is
     * unfollowed, which is why the database is checked.
     */
    public Observable<Boolean> isTagFollowed(final FocusTag focusTag) {
        final String currentUin = GuestInfoUtil.getCurrentUin();
        if (focusTag != null && !TextUtils.isEmpty(currentUin) && !TextUtils.isEmpty(focusTag.getTagName())) {
            return Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    if (!FocusTagManager.this.tagCache.containsKey(currentUin) || !((List) FocusTagManager.this.tagCache.get(currentUin)).contains(focusTag)) {
                        return Observable.empty();
                    }
                    return Observable.just(true);
                }
            }).concatWith(Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    Observable<Boolean> observableIsTagPresent;
                    // Uses the instance monitor, the same one the synchronized methods use, while
                    // the query observable is built.
                    synchronized (FocusTagManager.this) {
                        observableIsTagPresent = FocusTagManager.this.tagDatabase.isTagPresent(currentUin, focusTag.getTagName(), focusTag.getType());
                    }
                    return observableIsTagPresent;
                }
            })).first();
        }
        return Observable.just(false);
    }

    /**
     * Stamps the current uin and operation 0; processSyncResult checks operation 0 when it rolls
     * back an insert. Throwing inside fromCallable turns a null tag or a failed insert into
     * onError.
     */
    private void insertTag(FocusTag focusTag, int i) throws Exception {
        if (focusTag == null) {
            throw new Exception("要关注的话题不能为空");
        }
        focusTag.setUin(GuestInfoUtil.getCurrentUin());
        focusTag.setOperation(0);
        if (!this.tagDatabase.insert(focusTag)) {
            throw new Exception("添加话题到数据库失败，请稍后再试");
        }
    }

    /**
     * Marks operation 1 before the delete, and does not check the delete's result.
     */
    public void removeTag(FocusTag focusTag) throws Exception {
        if (focusTag == null) {
            throw new Exception("要取消关注的话题不能为空");
        }
        focusTag.setUin(GuestInfoUtil.getCurrentUin());
        focusTag.setOperation(1);
        this.tagDatabase.delete(focusTag, false);
    }

    // Emits the local result, then (optionally merged with it) the server sync result.
    private Observable<TypedResult<FocusChangeEvent>> mergeSyncResult(boolean z, boolean z2, boolean z3, FocusChangeEvent focusChangeEvent) {
        // Type 0 marks the local result; server results arrive as type 1 from FocusSyncManager.
        Observable<TypedResult<FocusChangeEvent>> observableJust = Observable.just(new TypedResult(0, focusChangeEvent));
        // The sync always uses write requests (readOnly false) and passes the silent flag on as
        // syncFocusTags' first argument.
        Observable<TypedResult<FocusChangeEvent>> syncObservable = z ? FocusSyncManager.getInstance().syncFocusTags(z2, false, focusChangeEvent) : null;
        // Trace: with sync off, only the local result; with sync and z3 on, both results merged;
        // with sync on and z3 off, only the server result.
        return syncObservable == null ? observableJust : z3 ? observableJust.mergeWith(syncObservable) : syncObservable;
    }

    /**
     * Returning false makes FocusSyncManager raise an error. When the remote and local versions
     * differ, the local version is stored as "0", the server's max count is saved, the uin's list
     * is replaced or cleared, and the event is posted. When they match, nothing is posted.
     */
    public synchronized boolean processSyncResult(FocusSyncData focusSyncData, FocusChangeEvent focusChangeEvent) {
        if (focusSyncData == null || focusChangeEvent == null) {
            return false;
        }
        String version = focusSyncData.getVersion();
        String focusVersion = SharedPrefsHelper.getFocusVersion();
        List<SyncFocusItem> itemList = focusSyncData.getItemList();
        // The item list and the stored version must be non-null, because both are dereferenced
        // here and below.
        LogUploader.debug("FocusTagSync", String.format(Locale.CHINA, "processing focus sync result...(remoteVer = %s, localVer = %s, remoteResSize = %d, event = %s)", version, focusVersion, Integer.valueOf(focusSyncData.getItemList().size()), focusChangeEvent));
        if (!focusVersion.equals(version)) {
            SharedPrefsHelper.setFocusVersion("0");
            SharedPrefsHelper.setFocusMaxNum(com.tencent.reading.utils.StringUtils.parseInt(focusSyncData.getMaxNum()));
            if (itemList.size() > 0) {
                saveTagList(focusChangeEvent.getUin(), itemList);
            } else {
                // Subscribing runs the clear right away on this thread. Re-entering the
                // synchronized clearTags is allowed because Java monitors are reentrant.
                clearTags(focusChangeEvent.getUin(), false).subscribe();
            }
            postEvent(focusChangeEvent);
            return true;
        }
        // Example: a silent follow (operation 0) whose sync returns the same version and no items
        // deletes the local row and returns false, so the sync fails.
        if (itemList.size() == 0 && focusChangeEvent.getTag() != null && focusChangeEvent.isSilent() && focusChangeEvent.getTag().getOperation() == 0) {
            this.tagDatabase.delete(focusChangeEvent.getTag(), true);
            return false;
        }
        return true;
    }

    /**
     * Registering the same listener again replaces its stored subscription and cancels the
     * earlier one.
     */
    public void registerListener(FocusChangeListener focusChangeListener) {
        if (focusChangeListener != null) {
            // A null listener is ignored. The new subscription is live before the earlier one is
            // cancelled, so for a short time both exist.
            Subscription subscriptionSubscribe = EventBus.getInstance().observe(FocusChangeEvent.class).subscribe(new FocusChangeSubscriber(focusChangeListener));
            Subscription previous = this.listenerSubscriptions.put(focusChangeListener, subscriptionSubscribe);
            if (previous != null) {
                previous.unsubscribe();
            }
        }
    }

    public void unregisterListener(FocusChangeListener focusChangeListener) {
        Subscription subscriptionRemove;
        // Does nothing for a null or unregistered listener.
        if (focusChangeListener != null && (subscriptionRemove = this.listenerSubscriptions.remove(focusChangeListener)) != null) {
            subscriptionRemove.unsubscribe();
        }
    }

    /**
     * The same as registerListener.
     */
    public void addListener(FocusChangeListener focusChangeListener) {
        registerListener(focusChangeListener);
    }

    /**
     * The same as unregisterListener.
     */
    public void removeListener(FocusChangeListener focusChangeListener) {
        unregisterListener(focusChangeListener);
    }

    private void postEvent(FocusChangeEvent focusChangeEvent) {
        // A null event is not posted.
        if (focusChangeEvent != null) {
            EventBus.getInstance().post(focusChangeEvent);
        }
    }

    /**
     * An empty uin is skipped completely. After saving, the list is re-read so the cache holds
     * what the database stored.
     */
    private synchronized void saveTagList(String str, List<SyncFocusItem> list) {
        if (!TextUtils.isEmpty(str)) {
            this.tagDatabase.save(str, list);
            this.tagCache.put(str, this.tagDatabase.queryFocusTags(str));
        }
    }

    public synchronized void storeTagPair(String str, String str2) {
        this.tagDatabase.storePair(str, str2);
    }

    /**
     * Returns the live shared map, not a copy, so callers change shared state.
     */
    public ConcurrentHashMap<String, Boolean> getTagStatusMap() {
        return this.tagStatusMap;
    }
}
