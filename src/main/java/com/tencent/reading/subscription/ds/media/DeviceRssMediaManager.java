/*
 * Keeps visitor (not logged in) subscriptions in an in-memory RssMediaMap guarded by one lock and
 * mirrors changes into the device-side RssMediaManager store. At construction the map is seeded
 * from that store on an IO thread, but only if it is still empty when the result arrives. Server
 * lists whose source is "devid" replace both the map and the store; add and delete operations
 * patch both. Login clears the map, logout and fillUserInfo do nothing, and the class reports
 * itself as not logged in while always having a current record.
 */
package com.tencent.reading.subscription.ds.media;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 游客态媒体订阅项
 */
public class DeviceRssMediaManager implements RssMediaSource {
    private final Object lock = new Object();
    /**
     * Assigned only in the constructor in this class, so the null checks below are always false.
     */
    private volatile RssMediaMap mediaCache;

    public DeviceRssMediaManager() {
        super();
        mediaCache = new RssMediaMap();
        // Runs after the map exists so the callback always has a map to fill.
        loadCacheAsync();
    }

    /**
     * 异步加载本地订阅项
     */
    private void loadCacheAsync() {
        Observable.fromCallable(new Callable<List<RssCatListItem>>() {
            @Override
            public List<RssCatListItem> call() throws Exception {
                return loadItems();
            }

            public List<RssCatListItem> loadItems() throws Exception {
                // Reads the persisted device store on the IO scheduler.
                return RssMediaManager.getInstance().getAllItems();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<List<RssCatListItem>>() {
                    @Override
                    public void onNext(List<RssCatListItem> items) {
                        handleItems(items);
                    }

                    public void handleItems(List<RssCatListItem> items) {
                        super.onNext(items);
                        if (!CollectionUtils.isEmpty(items)) {
                            boolean filled = false;
                            synchronized (lock) {
                                // Items from the store are copied only into an empty map, so a map
                                // already filled by updateSubMediaData is not overwritten; the
                                // change event is posted outside the lock.
                                if (CollectionUtils.isEmpty(mediaCache.getItems())) {
                                    mediaCache.putAll(items);
                                    filled = true;
                                }
                            }
                            if (filled) {
                                RssMediaHelper.postChange(new RssMediaChangeEvent(7, true));
                            }
                        }
                    }
                });
    }

    public void updateSubMediaData(String version, List<RssCatListItem> items, RssMediaChangeEvent event) {
        synchronized (lock) {
            try {
                // A null or empty list clears a non-empty map, since differsFrom reports a
                // difference and putAll ignores empty input. An exception here is printed and
                // swallowed, so the store update and event below still run.
                if (mediaCache.differsFrom(items)) {// 数据不变不更新
                    mediaCache.clear();
                    mediaCache.putAll(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The store and the event are updated on every call, even when the map was left unchanged.
        RssMediaManager.getInstance().replaceAll(items);
        // 通知数据更新
        RssMediaHelper.postChange(event);
    }

    @Override
    public void onChannelListChanged(RssChannelList result, RssMediaChangeEvent event) {
        // Only lists fetched for the device ("devid") are applied; account lists are handled by
        // the account store.
        if (result != null && "devid".equals(result.source)) {
            updateSubMediaData(result.version, result.getAllSubMedia(), event);
        }
    }

    @Override
    public void onSubOperation(SubOperation op, String version, List<RssCatListItem> items) {
        synchronized (lock) {
            // The map is patched under the lock; the store is updated afterwards, outside it, and
            // only for ADD and DELETE.
            mediaCache.applyOperation(op, items);
        }
        if (op == SubOperation.ADD) {
            RssMediaManager.getInstance().addAll(items);
        } else if (op == SubOperation.DELETE) {
            RssMediaManager.getInstance().removeAll(items);
        }
    }

    @Override
    public List<RssCatListItem> getSubMediaList() {
        synchronized (lock) {
            return mediaCache.getItems();
        }
    }

    @Override
    public List<RssCatListItem> filterSubMedia(Func1<RssCatListItem, Boolean> filter) {
        synchronized (lock) {
            // Re-entering the same lock is allowed in Java; getItems already returns a new list,
            // so both returned lists are copies.
            List<RssCatListItem> all = getSubMediaList();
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
            // Keys include items with empty names, which getItems leaves out, so this list can be
            // longer than getSubMediaList.
            return mediaCache.getKeys();
        }
    }

    @Override
    public boolean isSubscribed(String realMediaId) {
        synchronized (lock) {
            return mediaCache != null && mediaCache.hasMedia(realMediaId);
        }
    }

    @Override
    public boolean isMediaSubscribed(RssCatListItem item) {
        synchronized (lock) {
            if (item == null) {
                return false;
            }
            // Personal items with both coral ids are checked by their follow key, all others by
            // real media id; isSubscribed re-enters the lock.
            if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                return isSubscribed(RssMediaHelper.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()));
            }
            return isSubscribed(item.getRealMediaId());
        }
    }

    @Override
    public List<RssCatListItem> getSubscribedMedia() {
        synchronized (lock) {
            if (mediaCache != null)
                return mediaCache.getItems();
            return Collections.emptyList();
        }
    }

    @Override
    public int getFollowState(RssCatListItem item) {
        synchronized (lock) {
            if (item == null || mediaCache == null)
                return 0;
            if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                // getFollowState2 reports a stored state of 0 as 1 and a missing key as 0.
                return mediaCache.getFollowState2(RssMediaHelper.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()));
            }
            return mediaCache.getFollowState2(item.getRealMediaId());
        }
    }

    @Override
    public boolean isLoggedIn() {
        // The device store is the one used while nobody is logged in.
        return false;
    }

    @Override
    public boolean hasCurrentUserRecord() {
        // Always true, so callers never treat the device store as lacking a record.
        return true;
    }

    @Override
    public void onLogin() {
        // Login drops only the in-memory visitor map; the device store is not touched here.
        clearCache();
    }

    public void clearCache() {
        synchronized (lock) {
            if (mediaCache != null)
                mediaCache.clear();
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public boolean fillUserInfo(String[] result) {
        return false;
    }

    @Override
    public Observable<TypedResult<RssMediaChangeEvent>> addSubMedia(RssCatListItem item, int eventType, boolean needShowNotice) {
        RssMediaChangeEvent event = new RssMediaChangeEvent(eventType, true, item);
        // needShowNotice is ignored here: no account check, anonymous flag or retry is added, only
        // the shared publish().refCount() wrapper.
        return com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance().subscribeMedia(SubOperation.ADD, event).publish().refCount();
    }

    @Override
    public Observable<TypedResult<RssMediaChangeEvent>> removeSubMedia(RssCatListItem item, int eventType, boolean needShowNotice) {
        RssMediaChangeEvent event = new RssMediaChangeEvent(eventType, false, item);
        return com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance().subscribeMedia(SubOperation.DELETE, event).publish().refCount();
    }
}
