/*
 * Toggles the follow state of a media item on behalf of a card view that is held only through a
 * weak reference, so the presenter does not keep the view alive. toggleSubscribe disables the
 * clicked view and picks unsubscribe or subscribe from the manager's current state. It observes
 * the result on the main thread, bound to the view's lifecycle, and re-enables the view once the
 * stream ends; on error it shows a failure tip. The no-argument constructor leaves the view unset
 * until setView is called.
 */
package com.tencent.reading.mrcard.presenter;

import android.view.View;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public abstract class SubscribePresenter<T> {
    protected WeakReference<MediaRecommendCardView> viewRef;

    public SubscribePresenter(MediaRecommendCardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void setView(MediaRecommendCardView view) {
        viewRef = new WeakReference<>(view);
    }

    public SubscribePresenter() {
    }

    /**
     * Returns null when no view was set, after clearView, or once the view has been
     * garbage-collected, so every caller checks for null.
     */
    public MediaRecommendCardView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void clearView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }


    /**
     * 切换订阅中心的关注状态
     *
     * @param rssItem       媒体点信息
     * @param v             请求过程中需要置为不可用的view
     * @param guideLocation 定义关注引导显示的位置，默认30
     */
    public void toggleSubscribe(final RssCatListItem rssItem, final View v, final int guideLocation) {
        if (v == null || rssItem == null) {
            return;
        }
        // Disabling the view blocks repeated taps while a request is in flight. Both branches turn
        // it back on in doAfterTerminate, which runs after either completion or error.
        v.setEnabled(false);
        if (RssMediaManager.getInstance().isItemSubscribed(rssItem)) {
            //取消订阅
            RssMediaManager.getInstance().fetchItemsWhenReady(rssItem, guideLocation)
                    .observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(v))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            v.setEnabled(true);
                            // The unsubscribe branch redraws only the clicked view's follow icon,
                            // while the subscribe branch instead asks the whole card view to
                            // refresh its data.
                            updateSubscribeState(v, rssItem);
                        }
                    }).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                @Override
                public void onError(Throwable e) {
                    FocusTagHelper.showFocusRemovalFailureTip();
                }
            });
        } else {
            //订阅
            RssMediaManager.getInstance().fetchItems(rssItem, guideLocation).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(v)).doAfterTerminate(new Action0() {
                @Override
                public void call() {
                    v.setEnabled(true);
                    MediaRecommendCardView view = getView();
                    if (view != null) {
                        view.notifyDataChanged();
                    }
                }
            }).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                private boolean done = false;

                @Override
                public void onNext(TypedResult<RssMediaChangeEvent> o) {
                    handleResult(o);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                    done = true;
                    // Only a result of type 1 shows the focus-tag tip; any other type is ignored
                    // here.
                    if (result.getType() == 1) {
                        if (getView() != null) {
                            FocusTagHelper.showFocusTagTipOnce(getView().getContext());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    FocusTagHelper.showFocusFailureTip();
                }
            });
        }
    }

    /**
     * @param guideLocation where the follow guide shows, as for toggleSubscribe
     */
    public void onSubscribeClick(RssCatListItem item, View view, int guideLocation) {
        toggleSubscribe(item, view, guideLocation);
    }

    public void toggleSubscribe(final RssCatListItem rssItem, final View v) {
        // Passes 30 as the guide location, the default that the three-argument form documents.
        toggleSubscribe(rssItem, v, 30);
    }

    private void updateSubscribeState(View item, RssCatListItem rssItem) {
        // Views of any other type are left as they are; for a SubscribeImageAndBgView, both the
        // subscribed flag and the item index are read fresh after the request ends.
        if (item instanceof SubscribeImageAndBgView) {
            ((SubscribeImageAndBgView) item).setSubscribedState(rssItem.isSubscribed(),
                    RssMediaManager.getInstance().getItemIndex(rssItem));
        }
    }
}
