/*
 * Keeps the logged-in account's subscribed media in one UserRssRecord cache and serves every
 * RssMediaSource query from it, answering with empty lists, false or 0 while no record exists. The
 * record is built on an IO thread at construction and adopted on the main thread only if nothing
 * filled it first; updateSubMediaData and onLogin may also create it. Server lists whose source is
 * "uin" reach updateSubMediaData, which may append the device-side items once per uin, writes the
 * result into the record and posts the change event. Login retargets the record and starts a merge
 * request plus a full sync, logout clears the merge marks and restores the record, and add/remove
 * return shared observables from the data-package sync manager.
 */
package com.tencent.reading.subscription.ds.media;

import android.text.TextUtils;

import com.tencent.lib.skin.utils.TextUtil;
import com.tencent.reading.cache.UserRssRecord;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 登录态的媒体订阅项
 * 该类中的数据可视为读写缓存，锁控制缓存的读取与写入操作
 */
public class AccountRssMediaManager implements RssMediaSource {
    /**
     * Every method below that reads or changes userRecord holds this lock, including the async
     * load callback.
     */
    private final Object lock = new Object();

    /**
     * Null while no account is logged in or before the async load completes; volatile so the
     * reference written under the lock on one thread is visible to readers on others.
     */
    private volatile UserRssRecord userRecord;

    public AccountRssMediaManager() {
        super();
        // Loading starts here, so queries made right after construction can see a null record and
        // return defaults until the main-thread callback runs.
        loadUserRecordAsync();
    }

    private void loadUserRecordAsync() {
        Observable.fromCallable(new Callable<UserRssRecord>() {
            @Override
            public UserRssRecord call() throws Exception {
                // Runs on the IO scheduler; a null result (not logged in) makes handleRecord do
                // nothing.
                return createUserRecord();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<UserRssRecord>() {
                    @Override
                    public void onNext(UserRssRecord userRssRecord) {
                        handleRecord(userRssRecord);
                    }

                    public void handleRecord(UserRssRecord record) {
                        synchronized (lock) {
                            // The loaded record is kept only if the field is still null, so a
                            // record already set by updateSubMediaData or onLogin is not replaced;
                            // the change event is posted only when the record is adopted.
                            if (userRecord == null && record != null) {
                                userRecord = record;
                                // 通知数据更新
                                RssMediaHelper.postChange(new RssMediaChangeEvent(7, true));
                            }
                        }
                    }
                });
    }

    private UserRssRecord createUserRecord() {
        boolean isLoggedIn = AccountManager.getInstance().getAccountInfo().isAvailable();
        if (isLoggedIn) {
            // The record is bound to the uin reported by RssMediaHelper at creation time.
            return new UserRssRecord(RssMediaHelper.getCurrentUin(), 1);
        }
        return null;
    }

    public void updateSubMediaData(String version, List<RssCatListItem> items, RssMediaChangeEvent event) {
        // Any of these missing makes the update a silent no-op. Note that items is changed in
        // place below, since visitor entries are appended to the caller's list.
        if (TextUtils.isEmpty(version) || items == null || event == null) {
            return;
        }
        // 检查是否需要将游客订阅源合并至当前
        boolean shouldAppendVisitor = isUserChanged();
        // When the merge uin differs from the current uin, visitor items are appended once and the
        // current uin is recorded as merged. That mark is written only after the checks below
        // pass, so it is not set if this update returns early.
        List<RssCatListItem> visitorList = new ArrayList<>();
        if (shouldAppendVisitor) {
            // Read outside the lock from the device-side store; when no merge is due the list
            // stays empty and mergeLists adds nothing.
            visitorList = RssMediaManager.getInstance().getAllItems();
        }
        synchronized (lock) {
            // userRecord 为空时，需要刷新缓存
            if (userRecord == null) {
                LogUploader.error("AccountRssMediaManager", "updateSubRssMediaData(): curUserRecord == null");
                // Rebuilt on demand; if the account is no longer available this returns null and
                // the update stops with the field still null.
                userRecord = createUserRecord();
                if (userRecord == null) {
                    // 确保未登录状态下 userRecord 置空
                    return;
                }
            }
            // 事件所属用户与当前用户不一致时丢弃
            if (!userRecord.matchesUser(event.getAccountId())) {
                LogUploader.error("AccountRssMediaManager",
                        "updateSubRssMediaData(): user changed"
                                + ", cur = " + userRecord.getUin()
                                + ", given = " + event.getAccountId());
                return;
            }
            // 对未登录的订阅源进行合并
            mergeLists(items, visitorList);
            if (shouldAppendVisitor) {
                // 已合并
                RssMediaHelper.setMergeUin(AccountManager.getInstance().getUin());
            }

            // replaceMedia's result decides the path: a changed list goes through updateItems,
            // otherwise pending changes (for example from the merge) are only flushed, and with
            // neither the stored data is left as it was.
            boolean dataUpdated = userRecord.replaceMedia(items);
            boolean mergeHappened = userRecord.hasPendingChanges();
            if (dataUpdated) {
                userRecord.updateItems(items, true);
            } else if (mergeHappened) {
                userRecord.flushPending();
            }
            // Posted after every update that gets past the checks above, whether or not the stored
            // data changed.
            RssMediaHelper.postChange(event);// 通知数据更新
            // 记录埋点

            userRecord.recordEvent("syncRSS");
        }
    }

    @Override
    public void onChannelListChanged(RssChannelList result, RssMediaChangeEvent event) {
        // Only lists fetched for the account ("uin") are handled here; "devid" lists are left to
        // the device store.
        if (result != null && "uin".equals(result.source)) {
            updateSubMediaData(result.version, result.getAllSubMedia(), event);
        }
    }

    @Override
    public void onSubOperation(SubOperation op, String version, List<RssCatListItem> items) {
        // With no record the operation is dropped and the merge key is not saved either.
        synchronized (lock) {
            if (userRecord != null) {
                System.currentTimeMillis();
                userRecord.applyOperation(op, items);
                SharedPrefsHelper.saveMergeKey(version);
            }
        }
    }

    @Override
    public List<RssCatListItem> getSubMediaList() {
        synchronized (lock) {
            if (userRecord != null)
                return userRecord.getItems();
            return Collections.emptyList();
        }
    }

    @Override
    public List<RssCatListItem> filterSubMedia(Func1<RssCatListItem, Boolean> filter) {
        synchronized (lock) {
            // No record yields an immutable empty list; a null filter or an empty list returns the
            // record's list unfiltered.
            if (userRecord == null) {
                return Collections.emptyList();
            }
            List<RssCatListItem> all = userRecord.getItems();
            if (filter == null || CollectionUtils.isEmpty(all)) {
                return all;
            }
            List<RssCatListItem> result = new ArrayList<>();
            for (RssCatListItem item : all) {
                if (filter.call(item)) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    @Override
    public List<String> getSubMediaIds() {
        synchronized (lock) {
            // A new list is built on each call, so callers may modify it without touching the
            // record.
            List<String> idList = new ArrayList<>();
            if (userRecord != null) {
                idList.addAll(userRecord.getIds());
            }
            return idList;
        }
    }

    @Override
    public boolean isSubscribed(String realMediaId) {
        synchronized (lock) {
            // Empty ids and a missing record both give false before the record is queried.
            return !TextUtils.isEmpty(realMediaId) && userRecord != null && userRecord.containsKey(realMediaId);
        }
    }

    @Override
    public boolean isMediaSubscribed(RssCatListItem item) {
        synchronized (lock) {
            if (item == null || userRecord == null)
                return false;
            // Personal items with both coral ids are looked up by the follow key built from them;
            // every other item is looked up by its real media id.
            if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                return userRecord.containsKey(RssMediaHelper.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()));
            }
            return userRecord.containsKey(item.getRealMediaId());
        }
    }

    @Override
    public List<RssCatListItem> getSubscribedMedia() {
        synchronized (lock) {
            if (userRecord != null)
                return userRecord.getSubscribedItems();
            return Collections.emptyList();
        }
    }

    @Override
    public int getFollowState(RssCatListItem item) {
        synchronized (lock) {
            // 0 is returned for a null item or when no record exists.
            if (item == null || userRecord == null)
                return 0;
            if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                return userRecord.getFollowStateOf(RssMediaHelper.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()));
            }
            return userRecord.getFollowStateOf(item.getRealMediaId());
        }
    }

    @Override
    public void onLogin() {
        // Read before taking the lock; the record is then bound to this uin.
        String uin = RssMediaHelper.getCurrentUin();
        synchronized (lock) {
            // A missing record is created here; an existing one is switched to the new uin instead
            // of being rebuilt.
            if (userRecord == null) {// 异常
                userRecord = new UserRssRecord(uin, 1);
            } else {
                userRecord.updateUser(uin);
            }
            // 记录埋点
            userRecord.recordEvent("onLoginSuccess");
            // 重置订阅源合并标志位
            SharedPrefsHelper.resetMergeKey("");
            // Starts the visitor-merge request through this package's sync manager, which itself
            // returns early when not logged in, already merged or a request is in flight.
            RssMediaSyncManager.getInstance().refresh();

            RssMediaChangeEvent event = new RssMediaChangeEvent(6, true);
            // This is the sync manager of the data package, a different class from the one above;
            // it runs a full sync tagged with event type 6.
            com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance().sync(true, true, event);
        }
    }

    @Override
    public void onLogout() {
        // Clears the merge flag so the next login triggers a new merge request.
        RssMediaSyncManager.getInstance().onUserChanged();
        // 重置订阅源合并标志位
        RssMediaHelper.setMergeUin("");
        synchronized (lock) {
            if (userRecord != null) {
                // 记录埋点
                userRecord.recordEvent("onLogout");
                // Restores the record using the merge key saved by onSubOperation.
                userRecord.restore(SharedPrefsHelper.getMergeKey());
            }
        }
    }

    @Override
    public boolean fillUserInfo(String[] result) {
        synchronized (lock) {
            // The array must have exactly four slots and the record must belong to the current
            // uin; otherwise false is returned and the array is left untouched.
            if (result.length == 4 && hasCurrentUserRecord()) {
                boolean ret = userRecord.hasPendingChanges();
                // The four fields are written only when the record reports pending changes, and
                // that same flag is the return value.
                if (ret) {
                    result[0] = userRecord.getUserId();
                    result[1] = userRecord.getNick();
                    result[2] = userRecord.getHead();
                    result[3] = userRecord.getMobile();
                }
                return ret;
            }
            return false;
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Uses the static login check, while createUserRecord checks account availability through
        // the instance.
        return AccountManager.isLoggedIn();
    }

    @Override
    public boolean hasCurrentUserRecord() {
        synchronized (lock) {
            String uin = AccountManager.getInstance().getUin();
            // False when no record exists or the record was built for another uin, for example
            // after an account switch.
            return userRecord != null && userRecord.matchesUser(uin);
        }
    }

    public void updateSubMedia(RssCatListItem item) {
        synchronized (lock) {
            if (userRecord != null) {
                userRecord.updateItem(item);
            }
        }
    }

    @Override
    public Observable<TypedResult<RssMediaChangeEvent>> addSubMedia(RssCatListItem item, int eventType, boolean needShowNotice) {
        RssMediaChangeEvent event = new RssMediaChangeEvent(eventType, true, item);
        // The event is marked anonymous only when notices are off and nobody is logged in.
        if (!needShowNotice && !AccountManager.getInstance().isLoggedIn()) {
            event.anonymous = true;
        }
        // The account check runs on each subscribe, account errors are retried when notices are
        // off, and publish().refCount() shares one upstream request among overlapping subscribers,
        // starting a new one only after all have unsubscribed.
        return com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance()
                .subscribeMedia(SubOperation.ADD, event)
                .doOnSubscribe(RxTransformers.accountCheckAction())
                .compose(RxTransformers.retryOnAccountError(!needShowNotice))
                .publish().refCount();
    }

    @Override
    public Observable<TypedResult<RssMediaChangeEvent>> removeSubMedia(RssCatListItem item, int eventType, boolean needShowNotice) {
        // Removal builds a non-anonymous event and otherwise uses the same check, retry and
        // sharing as addSubMedia.
        RssMediaChangeEvent event = new RssMediaChangeEvent(eventType, false, item);
        return com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance()
                .subscribeMedia(SubOperation.DELETE, event)
                .doOnSubscribe(RxTransformers.accountCheckAction())
                .compose(RxTransformers.retryOnAccountError(!needShowNotice))
                .publish().refCount();
    }

    /**
     * 控制未登录订阅项和已登录订阅项的合并时机。
     * 以 mergeUin 为依据保留用户上一次的合并记录；
     * 若之前已经把游客订阅项合并到某账号，则登录该账号时不可以再次合并。
     */
    private boolean isUserChanged() {
        // For example, with merge uin "" after logout and current uin "123" this returns true;
        // once setMergeUin("123") runs, it returns false for that account.
        String validUin = RssMediaHelper.getMergeUin();
        String curUin = AccountManager.getInstance().getUin();
        return !TextUtil.isEqual(validUin, curUin);
    }

    /**
     * Appends from into to in place and returns to; if either list is null, to is returned
     * unchanged.
     */
    private List<RssCatListItem> mergeLists(List<RssCatListItem> to, List<RssCatListItem> from) {
        if (to != null && from != null) {
            to.addAll(from);
        }
        return to;
    }
}
