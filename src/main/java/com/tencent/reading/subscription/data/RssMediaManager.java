/*
 * Singleton that fronts the active RssMediaSource: subscribe and unsubscribe calls, queries and
 * request builders all delegate to the volatile store field and return an empty or default result
 * when it is null. At construction it listens for account events and, on login or logout, notifies
 * the outgoing store, builds a replacement through RssMediaHelper.createMediaStore and notifies
 * the new one, all while holding lock. Add and remove calls first check the network and may show a
 * no-network toast. Change listeners are bridged to RssMediaChangeEvent posts on the EventBus,
 * with one Subscription per listener kept in a concurrent map.
 */
package com.tencent.reading.subscription.data;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.SubChannelPrefs;
import com.tencent.reading.subscription.SubscriptionFollowManager;
import com.tencent.reading.subscription.ds.media.AccountRssMediaManager;
import com.tencent.reading.subscription.ds.media.RssMediaSource;
import com.tencent.reading.subscription.event.IntEvent;
import com.tencent.reading.subscription.request.FetchRequestBuilder;
import com.tencent.reading.subscription.request.OperationRequestBuilder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * media订阅信息管理类
 * 1. 缓存了用户订阅的RrsMedia信息，并且对外提供查询接口(支持回调)
 * 2. 提供订阅/取消订阅RrsMedia接口，存储变化支持回调
 */
public class RssMediaManager {

    /**
     * 基于account和sharedPreference的存储管理类
     */
    private volatile RssMediaSource store = RssMediaHelper.createMediaStore();

    /**
     * The holder class is initialised on the first getInstance call, so the manager and its
     * account listener are created lazily and only once.
     */
    private static final class SingletonHolder {
        private static final RssMediaManager INSTANCE = new RssMediaManager();
    }

    private final String tag = RssMediaManager.class.getSimpleName();

    /**
     * Guards the store swap on account events and the request builders; other methods read the
     * volatile store without the lock.
     */
    private final Object lock = new Object();

    /**
     * 监听了RssMediaChangeEvent的订阅器
     */
    private final ConcurrentHashMap<RssMediaChangeListener, Subscription> subscriptions = new ConcurrentHashMap<>();

    private RssMediaManager() {
        // The returned subscription is not kept, so this account listener stays active for the
        // life of the singleton.
        registerAccountListener();
    }

    public static RssMediaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单次拉取item信息
     *
     * @param item    需要订阅的media项目
     * @param pageIdx 页面序号
     * @return
     */
    public Observable<TypedResult<RssMediaChangeEvent>> fetchItems(RssCatListItem item, int pageIdx) {
        // Personal items are followed through SubscriptionFollowManager; all others, including a
        // null item, go through the store with silent set to false, so an offline call shows a
        // toast.
        if (item != null && item.getIsPersonal()) {
            return SubscriptionFollowManager.getInstance().follow(item, pageIdx);
        }
        return queryItemsOnline(item, pageIdx, false);
    }

    /**
     * 单次添加媒体订阅
     *
     * @param item    需要订阅的media项目
     * @param pageIdx 页面序号
     * @param silent  无网络时是否不提示
     */
    private Observable<TypedResult<RssMediaChangeEvent>> queryItemsOnline(RssCatListItem item, int pageIdx, boolean silent) {
        // 无网络
        if (!NetStatusReceiver.isNetAvailable()) {
            // Silent only suppresses the toast; offline always yields an empty Observable, so
            // subscribers see completion with no result.
            if (!silent) {
                TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
            }
            return Observable.empty();
        }
        if (store != null) {
            return store.addSubMedia(item, pageIdx, silent);
        } else {
            // In debug builds a missing store fails at once; in release builds it is treated like
            // being offline.
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("mRssMediaStore can not be null");
            }
            return Observable.empty();
        }
    }

    /**
     * 静默取消订阅，忽略错误
     *
     * @param item    需要取消订阅的media项目
     * @param pageIdx 页面序号
     */
    public Subscription subscribeItems(RssCatListItem item, int pageIdx, boolean needToast) {
        // Runs a removal with silent set, so no toast appears offline; errors are swallowed by
        // resuming with an empty stream. It subscribes immediately and returns the Subscription so
        // the caller can cancel it.
        return queryItemsFromStore(item, pageIdx, true).onErrorResumeNext(Observable.<TypedResult<RssMediaChangeEvent>>empty()).subscribe();
    }

    public Observable<TypedResult<RssMediaChangeEvent>> fetchItemsWhenReady(final RssCatListItem item, final int pageIdx) {
        // Waits for the item's subscription state; only an IntEvent value of 1 leads to removal,
        // by unfollow for personal items or a non-silent store removal for others, and any other
        // value completes without emitting.
        return RxTransformers.fetchSubscriptionState(item)
                .flatMap(new Func1<IntEvent, Observable<TypedResult<RssMediaChangeEvent>>>() {
                    @Override
                    public Observable<TypedResult<RssMediaChangeEvent>> call(IntEvent state) {
                        if (state.value == 1) {
                            if (item != null && item.getIsPersonal()) {
                                return SubscriptionFollowManager.getInstance().unfollow(item, pageIdx);
                            } else {
                                return queryItemsFromStore(item, pageIdx, false);
                            }
                        }
                        return Observable.empty();
                    }
                });
    }

    /**
     * 单次删除媒体订阅
     *
     * @param item    需要取消订阅的media项目
     * @param pageIdx 页面序号
     * @param silent  无网络时是否不提示
     */
    private Observable<TypedResult<RssMediaChangeEvent>> queryItemsFromStore(RssCatListItem item, int pageIdx, boolean silent) {
        // 无网络
        if (!NetStatusReceiver.isNetAvailable()) {
            // Same offline handling as the add path: optional toast, then an empty Observable.
            if (!silent) {
                TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
            }
            return Observable.empty();
        }
        if (store != null) {
            return store.removeSubMedia(item, pageIdx, silent);
        } else {
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("mRssMediaStore can not be null");
            }
            return Observable.empty();
        }
    }

    /**
     * 合并缓存和最新拉取的列表
     */
    public void mergeChannelList(RssChannelList update, RssMediaChangeEvent dirtyEvent) {
        // A null update is ignored, and the dirty event is passed through to the store unchanged.
        if (store != null && update != null) {
            store.onChannelListChanged(update, dirtyEvent);
        }
    }

    /**
     * 同步订阅操作到本地缓存
     *
     * @param operation
     * @param currentUin
     * @param syncList
     */
    public void applyOperation(SubOperation operation, String currentUin, List<RssCatListItem> syncList) {
        if (store != null) {
            // Applies the operation to the local cache only; no network request is made here.
            store.onSubOperation(operation, currentUin, syncList);
        }
    }

    public List<RssCatListItem> getSubscribedItems() {
        if (store != null) {
            // Delegates to getSubMediaList, while getAllItems below delegates to
            // getSubscribedMedia; both return an immutable empty list when there is no store.
            return store.getSubMediaList();
        }
        return Collections.emptyList();
    }

    public List<RssCatListItem> filterItems(Func1<RssCatListItem, Boolean> func) {
        if (store != null) {
            return store.filterSubMedia(func);
        }
        return Collections.emptyList();
    }

    /**
     * 返回订阅列表
     *
     * @return
     */
    public List<RssCatListItem> getAllItems() {
        if (store != null) {
            return store.getSubscribedMedia();
        }
        return Collections.emptyList();
    }

    /**
     * 返回订阅的media的id列表
     *
     * @return
     */
    public List<String> getItemIds() {
        if (store != null) {
            return store.getSubMediaIds();
        }
        return Collections.emptyList();
    }

    /**
     * @param chlid id
     * @return 是否订阅
     */
    public boolean isSubscribed(String chlid) {
        if (store != null) {
            return store.isSubscribed(chlid);
        }
        return false;
    }

    /**
     * 获取订阅状态
     *
     * @param item
     * @return
     */
    public int getItemIndex(RssCatListItem item) {
        if (store != null) {
            // Returns the store's follow state for the item, or 0 when there is no store.
            return store.getFollowState(item);
        }
        return 0;
    }

    /**
     * @param item 订阅item
     * @return 是否订阅
     */
    public boolean isItemSubscribed(RssCatListItem item) {
        if (store != null) {
            return store.isMediaSubscribed(item);
        }
        return false;
    }

    /**
     * 用户订阅变化监听回调
     *
     * @param listener
     */
    public void addListener(RssMediaChangeListener listener) {
        if (listener != null) {
            // Registering the same listener again replaces its subscription and unsubscribes the
            // old one, so a listener gets each event once rather than once per registration.
            MediaChangeSubscriber subscriber = new MediaChangeSubscriber(listener);
            Subscription addSubscription = EventBus.getInstance().observe(RssMediaChangeEvent.class)
                    .subscribe(subscriber);
            Subscription previous = subscriptions.put(listener, addSubscription);
            if (previous != null) {
                previous.unsubscribe();
            }
        }
    }

    public void removeListener(RssMediaChangeListener listener) {
        if (listener != null) {
            // Removing a listener that was never added, or was already removed, does nothing.
            Subscription subscription = subscriptions.remove(listener);
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * True while the store belongs to the current user: always for the device store, for the
     * account store while its record matches the logged in uin. Java monitors are reentrant, so
     * this can be called from methods that already hold lock.
     */
    private boolean isStoreAvailable() {
        // Reading store under lock keeps a login or logout swap from happening between the null
        // check and the call.
        synchronized (lock) {
            if (store != null) {
                return store.hasCurrentUserRecord();
            }
        }
        return false;
    }

    /**
     * 构建列表拉取请求
     *
     * @param isNetReceived
     * @return http请求
     */
    public HttpRequest buildFetchRequest(boolean isNetReceived) {
        // Returns null unless the store belongs to the current user, so callers must check for
        // null before sending.
        synchronized (lock) {
            if (isStoreAvailable()) {
                // The uin comes from SharedPrefsHelper rather than RssMediaHelper.getCurrentUin,
                // and the time is the last fetch time kept in SubChannelPrefs.
                String uin = SharedPrefsHelper.getUin();
                long time = SubChannelPrefs.getLastTime();
                return FetchRequestBuilder.builder()
                        .setUin(uin)
                        .setTime(time)
                        .build();
            }
        }
        return null;
    }

    /**
     * 构建媒体订阅请求
     */
    public HttpRequest buildOperationRequest(List<RssCatListItem> subList, SubOperation operation) {
        synchronized (lock) {
            // Returns null if the store is not for the current user, the operation is null or the
            // list is null or empty. The flow id comes from the first item only: for items a and b
            // the request carries a.flowid.
            if (isStoreAvailable() && operation != null && !CollectionUtils.isEmpty(subList)) {
                return OperationRequestBuilder.builder()
                        .setOperation(operation.getOperationDes())
                        .setItems(subList)
                        .setUin(SharedPrefsHelper.getUin())
                        .setFlowId(subList.get(0).flowid)
                        .build();
            }
        }
        return null;
    }

    public boolean containsAnyId(String[] itemIds) {
        if (store != null) {
            // Delegates to the store's fillUserInfo and returns its result; false when there is no
            // store.
            return store.fillUserInfo(itemIds);
        }
        return false;
    }

    /*================================================账户相关===================================================*/

    /**
     * 注册账户变化监听器，登录或注销后重建本地存储
     */
    private void registerAccountListener() {
        // An error on the event stream ends this subscription quietly instead of reaching the
        // default error handling; event types other than 1 and 3 are ignored.
        EventBus.getInstance().observe(AccountEvent.class)
                .onErrorResumeNext(Observable.<AccountEvent>empty())
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        switch (event.mEventType) {
                            case 1:/* 登录成功 */
                                mergeStoreOnLogin();
                                break;
                            case 3:/* 注销成功 */
                                resetStoreOnLogout();
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void resetStoreOnLogout() {
        synchronized (lock) {
            // The cached subscription channel prefs are cleared before the store is swapped.
            SubChannelPrefs.clearSubChannel();
            if (store != null) {
                // Both the outgoing store and its replacement receive onLogout, and holding lock
                // keeps isStoreAvailable and the request builders from running halfway through the
                // swap.
                store.onLogout();
            }
            store = RssMediaHelper.createMediaStore();
            if (store != null) {
                store.onLogout();
            }
        }
    }

    private void mergeStoreOnLogin() {
        synchronized (lock) {
            if (store != null) {
                // Same pattern as logout: the old store sees onLogin, a new store is chosen from
                // the now-current account info, and it also sees onLogin.
                store.onLogin();
            }
            store = RssMediaHelper.createMediaStore();
            if (store != null) {
                store.onLogin();
            }
        }
    }

    /**
     * 合并变化至内存中
     *
     * @param item
     */
    public void updateItem(RssCatListItem item) {
        // Only the account-backed store supports in-memory updates; with a device store or no
        // store the call does nothing.
        if (store != null && store instanceof AccountRssMediaManager) {
            ((AccountRssMediaManager) store).updateSubMedia(item);
        }
    }

    /**
     * 构建关注用户的存储key
     *
     * @param uin
     * @param tag
     * @return
     */
    public static String buildFollowKey(String uin, String tag) {
        // Kept here so callers can build the key through the manager; the format is defined by
        // RssMediaHelper.
        return RssMediaHelper.buildFollowKey(uin, tag);
    }

    /*===============================================内部类=================================================*/

    private static final class MediaChangeSubscriber extends RxSubscriber {

        private final RssMediaChangeListener listener;

        MediaChangeSubscriber(RssMediaChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNext(Object event) {
            // The cast holds because the subscriber is attached only to
            // observe(RssMediaChangeEvent.class).
            notifyChange((RssMediaChangeEvent) event);
        }

        /**
         * 回调通知订阅变化
         *
         * @param event 变化事件
         */
        public void notifyChange(RssMediaChangeEvent event) {
            if (listener != null) {
                listener.onRssMediaChange(event);
            }
        }
    }
}
