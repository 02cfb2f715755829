/*
 * Renders one search-history row: the trimmed keyword, plus either a follow button for that
 * keyword as a tag, a "nothing to follow" text, or neither. The follow state is read from
 * FocusTagManager on an IO thread, delivered on the main thread and bound to this view with
 * RxLifecycle, so results stop once the view detaches. A click passes a throttle and the
 * listener's tryLockDeleting gate, re-reads the current state, reports it, then calls subscribe or
 * unsubscribe. Both of those end by unlocking the listener and re-reading the state, so the lock
 * taken on click is released on every terminal path.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.subscription.view.SubscribeActionListener;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Properties;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsSearchHistoryItemView extends LinearLayout {
    private SubscribeImageAndBgView subscribeButton;
    private TextView titleText;
    private Context context;
    /**
     * Optional; while null, every click on the follow button is dropped by the filter in setData.
     */
    private SubscribeActionListener<Subscribable> subscribeListener;
    /**
     * Trimmed keyword from the last setData call, used as the tag name by the state lookup,
     * follow, unfollow and reports, so setData must run before any of them.
     */
    private String keyword;
    private TextView noSubscribeText;

    public NewsSearchHistoryItemView(Context context) {
        this(context, null);
    }

    public NewsSearchHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsSearchHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * findViews must come after inflate, because the child views only exist once the layout has
     * been inflated into this row.
     */
    private void init(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.news_search_bottom_stroke_bg_selector);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.search_history_item_height));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.news_search_history_item_layout, this);
        findViews();
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.news_search_history_item_text);
        subscribeButton = (SubscribeImageAndBgView) findViewById(R.id.news_search_history_item_btn);
        noSubscribeText = (TextView) findViewById(R.id.news_search_history_item_no_subscribe_text);
    }

    /**
     * Hides the row when data is null or its keyword is empty. Otherwise it shows one of three
     * layouts: button visible (subscribable and has results), no-follow text visible
     * (subscribable, no results), or both hidden (not subscribable).
     */
    public void setData(SearchHistoryData data, final boolean isSubscribable) {
        if (data == null || TextUtils.isEmpty(data.getSearchKeyword())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            keyword = data.getSearchKeyword().trim();
            titleText.setText(keyword);
            if (isSubscribable) {
                if (data.hasSearchResult()) {//该关键字有搜索到东西
                    subscribeButton.setVisibility(View.VISIBLE);
                    noSubscribeText.setVisibility(View.GONE);
                    // Paints the button once from the stored follow state as soon as the row is
                    // bound.
                    getSubscribeState().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isSubscribed) {
                            updateSubscribedState(isSubscribed);
                        }
                    });
                    // Clicks are throttled and then dropped unless a listener exists and grants
                    // the delete lock; that lock is released later by notifyListener in the follow
                    // or unfollow terminate step.
                    RxView.clicks(subscribeButton)
                            .compose(RxTransformers.<Void>throttleClicks())
                            .filter(new Func1<Void, Boolean>() {
                                @Override
                                public Boolean call(Void aVoid) {
                                    return subscribeListener != null && subscribeListener.tryLockDeleting();
                                }
                            })
                            .flatMap(new Func1<Void, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Void aVoid) {
                                    return getSubscribeState();
                                }
                            })
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isSubscribed) {
                                    // Reports before acting, so the report reflects the state the
                                    // click started from.
                                    reportSubscribeAction(isSubscribed);
                                    if (isSubscribed) {
                                        unsubscribe();
                                    } else {
                                        subscribe();
                                    }
                                }
                            });
                    // The margin is set only while the button is visible; the other branches reset
                    // it, so a row that showed the button before does not keep the extra spacing.
                    ViewUtils.setMarginRes(subscribeButton, R.dimen.search_normal_spacing);
                } else { //该关键字没有搜索到结果，则显示没有关注事件
                    subscribeButton.setVisibility(View.GONE);
                    ViewUtils.resetMargin(subscribeButton);
                    noSubscribeText.setVisibility(View.VISIBLE);
                }
            } else {
                subscribeButton.setVisibility(View.GONE);
                ViewUtils.resetMargin(subscribeButton);
                noSubscribeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the current state to the action about to happen: already followed reports "remove", not
     * followed reports "add".
     */
    private void reportSubscribeAction(boolean subscribed) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("action", subscribed ? "remove" : "add");
        BossReporter.trackEventWithProps(getContext(), "subscribe_search_history", properties);
    }

    /**
     * Each subscription starts a fresh lookup by keyword on the IO scheduler, delivers on the main
     * thread, and completes when this view detaches.
     */
    private Observable<Boolean> getSubscribeState() {
        return FocusTagManager.getInstance().isTagFollowedByName(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<Boolean>bindView(this));
    }

    private void updateSubscribedState(boolean subscribed) {
        subscribeButton.setSubscribedState(subscribed, false);
    }

    private void setButtonEnabled(boolean enabled) {
        subscribeButton.setEnabled(enabled);
    }

    /**
     * Called after every follow or unfollow finishes, so the button ends up matching the stored
     * state whatever the request returned.
     */
    protected void refreshSubscribeState() {
        getSubscribeState().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSubscribed) {
                updateSubscribedState(isSubscribed);
            }
        });
    }

    /**
     * Disables the button and shows loading while the follow request runs; a type-1 result marks
     * the button followed and may show a tip, and an error reverts it to unfollowed with a failure
     * tip.
     */
    private void subscribe() {
        setButtonEnabled(false);
        subscribeButton.setLoadingState(true);
        FocusTagManager.getInstance().followTag(FocusTag.fromTagName(keyword), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<TypedResult<FocusChangeEvent>>bindView(this))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setButtonEnabled(true);
                        notifyListener();
                        refreshSubscribeState();
                    }
                })
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        if (result.getType() == 1) {
                            setButtonEnabled(true);
                            updateSubscribedState(true);
                            FocusTagHelper.showFocusTagTipIfNeeded(context);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        updateSubscribedState(false);
                        FocusTagHelper.showFocusFailureTip();
                    }
                });
        // Sent right after the request starts, without waiting for its result.
        ReportHelper.reportFocusTagAction(context, new FocusTag(keyword), "sub", "search_guide_page");
    }

    /**
     * Mirrors subscribe: a type-1 result marks the button unfollowed and clears the focus state
     * through FocusTagHelper, and an error reverts it to followed with a removal-failure tip.
     */
    private void unsubscribe() {
        setButtonEnabled(false);
        subscribeButton.setLoadingState(false);
        FocusTagManager.getInstance().unfollowTag(FocusTag.fromTagName(keyword), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<TypedResult<FocusChangeEvent>>bindView(this))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setButtonEnabled(true);
                        notifyListener();
                        refreshSubscribeState();
                    }
                })
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        if (result.getType() == 1) {
                            updateSubscribedState(false);
                            setButtonEnabled(true);
                            FocusTagHelper.clearFocusState();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        updateSubscribedState(true);
                        FocusTagHelper.showFocusRemovalFailureTip();
                    }
                });
        ReportHelper.reportFocusTagAction(context, new FocusTag(keyword), "unsub", "search_guide_page");
    }

    /**
     * Replaces any earlier listener; passing null makes the follow button ignore clicks.
     */
    public void setOnSubscribeActionListener(
            SubscribeActionListener listener) {
        this.subscribeListener = listener;
    }

    /**
     * Releases the lock that the click filter took through tryLockDeleting.
     */
    private void notifyListener() {
        if (subscribeListener != null) {
            subscribeListener.unlockDeleting();
        }
    }
}
