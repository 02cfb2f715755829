/*
 * Binds config-driven number tips and red dots to bottom navigation tab views, and keeps some dots
 * in sync through three event-bus subscriptions made in the constructor. Every subscription is
 * composed with the activity's bindUntilEvent(DESTROY), so its handler stops receiving events once
 * the activity is destroyed. Position events for index 2 reset dot 11 while tab dots are shown.
 * Refresh-red-dot events of type 2 hide dots 11, 14 and 16. Nav-bar-tips events with id "heart"
 * show or hide the heart tab's dot image. The navigation bar and activity must therefore be usable
 * when the helper is constructed.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.event.RefreshRedDotEvent;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.rss.event.PositionEvent;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 主Tab 红点相关逻辑
 */
public class NavigateRedDotHelper {
    private HomeMainHost homePresenter;
    private NavigationBar navigationBar;
    private LifeCycleBaseFragmentActivity activity;

    /**
     * Subscriptions start right here, and each one calls activity.bindUntilEvent, so the activity
     * passed in must be non-null.
     */
    public NavigateRedDotHelper(HomeMainHost presenter, LifeCycleBaseFragmentActivity activity, NavigationBar navigationBar) {
        this.homePresenter = presenter;
        this.navigationBar = navigationBar;
        this.activity = activity;
        subscribeEvents();
    }

    /**
     * 设置主Tab红点参数
     *
     * @param type Tab参数
     */
    public void setTabDotViews(String tab, int type) {
        // The pair's first view receives the number tip and its second the red dot; a null pair,
        // such as for an unknown tab, makes the call do nothing.
        Pair<View, View> pair = navigationBar.getTabTipViews(tab);
        if (pair != null) {
            ConfigManager.getInstance().bindNumberTip(type, pair.first);
            ConfigManager.getInstance().bindRedDot(type, pair.second);
        }
    }

    private void subscribeEvents() {
        //监听Tab切换列表第三个
        EventBus.getInstance().observe(PositionEvent.class).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                onPositionEvent((PositionEvent) obj);
            }

            public void onPositionEvent(PositionEvent event) {
                // The reset only happens while the tab dot is currently shown, so switching to
                // index 2 when no dot is shown changes nothing.
                if (event.getIndex() == 2 && ConfigManager.getInstance()
                        .isTabDotShown()) {
                    ConfigManager.getInstance().resetDot(11);
                }
            }
        });
        EventBus.getInstance().observe(RefreshRedDotEvent.class)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object obj) {
                        onRefreshRedDot((RefreshRedDotEvent) obj);
                    }

                    public void onRefreshRedDot(RefreshRedDotEvent event) {
                        // Only event type 2 hides the dots; every other type is ignored.
                        if (event.mEventType == 2) {
                            ConfigManager.getInstance().hideDot(11);
                            ConfigManager.getInstance().hideDot(14);

                            ConfigManager.getInstance().hideDot(16);
                        }
                    }
                });

        // 心动Tab小红点的显示与取消
        EventBus.getInstance().observe(NavBarTipsEvent.class).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onNavBarTips((NavBarTipsEvent) o);
                    }

                    public void onNavBarTips(NavBarTipsEvent navBarTipsEvent) {
                        handleHeartEvent(navBarTipsEvent);
                    }
                });
    }

    /**
     * Acts only on the "heart" id and only when the tab's second tip view is an ImageView;
     * otherwise it returns without touching any view.
     */
    private void handleHeartEvent(NavBarTipsEvent navBarTipsEvent) {
        if ("heart".equals(navBarTipsEvent.id)) {
            ImageView imageView = null;
            Pair<View, View> pair = navigationBar.getTabTipViews("heart");
            if (pair != null && pair.second instanceof ImageView) {
                imageView = (ImageView) pair.second;
            }
            if (imageView == null) {
                return;
            }
            // Type 1 shows the dot and type 0 hides it; other types fall through with no change.
            if (navBarTipsEvent.mEventType == 1) {
                if (homePresenter == null) {
                    return;
                }

                // No dot is shown while the heart channel is already current, and the image is set
                // only when the view is GONE, so a dot that is already visible is left as it is.
                if (!"heart".equals(homePresenter.getCurrentChannelId())) {
                    if (imageView.getVisibility() == View.GONE) {
                        imageView.setImageResource(R.drawable.sv_tab_red_dot);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

            } else if (navBarTipsEvent.mEventType == 0) {
                // Cause 1988 also stores the current time in milliseconds under the "heart"
                // preference key before the dot is hidden.
                if (navBarTipsEvent.kuaibaoNumCause == 1988) {
                    SharedPrefsHelper.putLong("heart", System.currentTimeMillis());
                }
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
