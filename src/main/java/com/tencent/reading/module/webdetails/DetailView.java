/*
 * Contract that a detail page's view offers to its collaborators. It extends DetailHost with
 * access to the activity, its handler, lifecycle events, event bus, root view, drawer and toolbar,
 * plus calls for content readiness, comments, sliding and leaving the page.
 */
package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

public interface DetailView extends DetailHost {
    long activityOnCreateAt();

    void changeToComment();

    void disableSlide(boolean disable);

    String getClickPosition();

    int getCommentCount();

    int[] getContentContainerOffset();

    Activity getContext();

    CustomDrawerLayout getDrawerLayout();

    Handler getHandler();

    /**
     * Source of ActivityEvent values for binding work to the activity's lifecycle.
     */
    LifecycleProvider<ActivityEvent> getLifecycleProvider();

    DetailRootView getRoot();

    EventBus getRxBus();

    ToolBarManager getToolBarManager();

    void initTitleBarContentDes();

    /**
     * Lets callers check before touching an activity that has already been destroyed.
     */
    boolean isActivityDestroyed();

    void onBaseDataReady();

    void onChannelGuideBarClick();

    void onContentReady();

    void quitActivity();

    void reportBackModeToList(int behavior);

    void setCommentCount(int commentCount);

    void setSlideDirection(int direction);

    void showGuide(ViewGroup rootView);

    void targetActivity(int id);
}
