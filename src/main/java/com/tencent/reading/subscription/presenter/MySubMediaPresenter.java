/*
 * Shows the user's subscribed media, taken from RssMediaHelper's non-personal items and sorted by
 * subscription time, with no paging. The list is rebuilt from that local data on refresh, after
 * refreshTop's subscription sync succeeds, and whenever RssMediaManager reports a change whose
 * source is 6 or 9. The change listener is registered in the constructor and removed in onStop,
 * and nothing registers it again afterwards. A String marker "media" can be placed at the front of
 * the list, and newly subscribed items are inserted after index 0.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.RssMediaSyncManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.fragment.MySubMediaFragment;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.utils.toast.TipsToaster;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MySubMediaPresenter extends BasePresenter<MySubMediaFragment> {

    private RssMediaChangeListener listener;

    public MySubMediaPresenter(Context context, MySubMediaFragment view) {
        super(context, view);
        registerMediaListener();
    }

    private void registerMediaListener() {
        listener = new RssMediaChangeListener() {
            @Override
            public void onRssMediaChange(RssMediaChangeEvent event) {
                // Only these two event sources rebuild the list; every other change event is
                // ignored.
                if (event.getSource() == 6
                        || event.getSource() == 9) {
                    clearItems();
                    addItems(RssMediaHelper.sortBySubTime(getCatList()));
                    notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                    notifyDataReceived();
                }

            }
        };
        RssMediaManager.getInstance().addListener(listener);
    }

    @Override
    public void refresh(String text) {
        // A missing network only shows a warning; the list is still rebuilt from local data and
        // reported as a success.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(
                    ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
        }
        clearItems();
        addItems(RssMediaHelper.sortBySubTime(getCatList()));
        notifyLoadComplete(0, ApiErrorCode.SUCCESS);
        notifyDataReceived();
    }

    @Override
    public void loadMore(String text) {
        // load more is not supported here
    }

    @Override
    public void refreshTop(String refreshType) {
        // The sync runs with this event, and on success the list is rebuilt from local data and
        // reported with load type 2. The chain is not added to the composite subscription, so
        // unsubscribeAll does not cancel it; it is bound to the fragment's DETACH event instead,
        // and getView() must be non-null when this is called.
        RssMediaChangeEvent event = new RssMediaChangeEvent(
                37, true);
        RssMediaSyncManager.getInstance().syncSubscriptions(true, true, event)
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                    @Override
                    public void onNext(TypedResult<RssMediaChangeEvent> result) {
                        super.onNext(result);
                        clearItems();
                        addItems(RssMediaHelper.sortBySubTime(getCatList()));
                        notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        notifyDataReceived();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the current list is left as it was and only the failure is
                        // reported.
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }
                });
    }

    /**
     * One source for all three rebuild paths, so they always show the same data.
     */
    private List<RssCatListItem> getCatList() {
        return RssMediaHelper.getNonPersonalItems();
    }

    /**
     * Passing false removes nothing and only notifies the view again. With an empty list nothing
     * is inserted.
     */
    public void updateCatItem(RssCatListItem item, boolean isSubed) {
        if (item != null) {
            // a newly subscribed item goes right after the first entry
            if (isSubed && getItems() != null && !getItems().contains(item)
                    && getItems().size() > 0) {
                getItems().add(1, item);
            }
            notifyDataReceived();
        }
    }

    /**
     * isTop puts a single "media" marker first. The marker is removed only when the list has
     * more than one entry and its first entry is a String.
     */
    public void toggleMediaTab(boolean isTop) {
        if (getItems() != null) {
            if (isTop) {
                // The contains check keeps repeated isTop calls from adding a second marker.
                if (!getItems().contains("media")) {
                    getItems().add(0, "media");
                }
                notifyDataReceived();
            }
            else if (getItems().size() > 1 && getItems().get(0) instanceof String) {
                // Removes the first element equal to "media", wherever it sits in the list.
                getItems().remove("media");
                notifyDataReceived();
            }
        }
    }

    @Override
    public void onStop() {
        unsubscribeAll();
        // From here on the presenter no longer follows media changes; only a new presenter
        // registers a listener again.
        RssMediaManager.getInstance().removeListener(listener);
    }

    @Override
    public void onStart() {

    }
}
