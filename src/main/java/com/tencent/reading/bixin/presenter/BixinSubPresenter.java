package com.tencent.reading.bixin.presenter;

import android.content.Context;

import com.tencent.reading.bixin.BixinSubFragment;
import com.tencent.reading.bixin.model.BixinSubItem;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mvp.base.BasePresenter;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.YouMayLikeLabelInfo;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The videos of the bixin subscription channel ("sv_sub"). Videos of followed media come first as
 * type "0" cards; the others are recommendations, shown as type "1" cards under a "you may like"
 * heading. Load type 0 is a refresh, 1 a load of more.
 */
public class BixinSubPresenter extends BasePresenter<BixinSubFragment, Object> {

    private static final String CHANNEL_ID = "sv_sub";

    private final List<Item> items = new ArrayList<>();
    private boolean hasMore;
    private boolean loading;
    /** How many videos the last refresh brought that were not shown before. */
    private int updateCount;

    public BixinSubPresenter(Context context, BixinSubFragment view) {
        super(context, view);
    }

    @Override
    public void refreshData(String refreshType) {
        loading = true;
        addSubscription(KkVideoRequestFactory.refreshVideoChannel(CHANNEL_ID, CHANNEL_ID, 0, refreshType, CHANNEL_ID,
                "", "", "", "", "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<KkVideoRssItemsByRefresh>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber<KkVideoRssItemsByRefresh>() {
                    @Override
                    public void onNext(KkVideoRssItemsByRefresh result) {
                        loading = false;
                        if (result == null || result.newslist == null) {
                            notifyResult(0, ApiErrorCode.FAILURE);
                            return;
                        }
                        updateCount = countNew(result.newslist);
                        items.clear();
                        items.addAll(result.newslist);
                        hasMore = result.getIsOver() == 0 && !result.newslist.isEmpty();
                        setData(buildRows());
                        notifyResult(0, ApiErrorCode.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        notifyResult(0, ApiErrorCode.FAILURE);
                    }
                }));
    }

    @Override
    public void loadMoreData(String refreshType) {
        loading = true;
        addSubscription(KkVideoRequestFactory.loadMoreVideoChannel(CHANNEL_ID, CHANNEL_ID, 1, refreshType, CHANNEL_ID,
                "", "", "", "", "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<KkVideoRssItemsByLoadMore>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber<KkVideoRssItemsByLoadMore>() {
                    @Override
                    public void onNext(KkVideoRssItemsByLoadMore result) {
                        loading = false;
                        if (result == null || result.newslist == null) {
                            notifyResult(1, ApiErrorCode.FAILURE);
                            return;
                        }
                        items.addAll(result.newslist);
                        hasMore = result.isOver == 0 && !result.newslist.isEmpty();
                        setData(buildRows());
                        notifyResult(1, ApiErrorCode.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        notifyResult(1, ApiErrorCode.FAILURE);
                    }
                }));
    }

    private int countNew(List<Item> fresh) {
        Set<String> shown = new HashSet<>();
        for (Item item : items) {
            if (item != null) {
                shown.add(item.getId());
            }
        }
        int count = 0;
        for (Item item : fresh) {
            if (item != null && !shown.contains(item.getId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Followed media's videos first, then the heading and the recommended videos, each group in
     * server order.
     */
    private List<Object> buildRows() {
        List<Object> followed = new ArrayList<>();
        List<Object> recommended = new ArrayList<>();
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            if (RssMediaManager.getInstance().isSubscribed(item.getChlid())) {
                followed.add(new BixinSubItem("0", item));
            } else {
                recommended.add(new BixinSubItem("1", item));
            }
        }
        List<Object> rows = new ArrayList<>(followed);
        if (!recommended.isEmpty()) {
            rows.add(new YouMayLikeLabelInfo());
            rows.addAll(recommended);
        }
        return rows;
    }

    /** The videos in list order, for the detail pages opened from a card. */
    public List<Item> getItems() {
        List<Item> ordered = new ArrayList<>();
        for (Object row : buildRows()) {
            if (row instanceof BixinSubItem) {
                ordered.add(((BixinSubItem) row).item);
            }
        }
        return ordered;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** A refresh may start when no load is running. */
    public boolean isRefreshable() {
        return !loading;
    }
}
