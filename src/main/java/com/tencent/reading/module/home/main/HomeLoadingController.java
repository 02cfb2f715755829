/*
 * Puts off building channel pages other than the first or current one. Each other page gets a
 * StatefulLoadingView placeholder and a PendingLoadingTask that, when run, clears the placeholder
 * and asks the ChannelPagerAdapter to build the real page inside it. Each task runs after 2000 ms,
 * or sooner through finishLoading, finishAllLoading, a tab switch, or an "action_page_list_ready"
 * local broadcast. Tasks are kept in a map keyed by page index, and running a task removes its
 * entry, so a task does its work at most once. The current page index and the loading switch are
 * static, so every instance shares them.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.startup.boot.PageReadyReceiver;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.StatefulLoadingView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeLoadingController {

    /**
     * Static and shared by all instances: -1 means no page has been seen yet, and the first call
     * to getOrShowLoadingView or onTabChanged records that page index.
     */
    private static int currentPageIndex = -1;

    private static int pendingPageIndex = 0;
    /**
     * Once onTabChanged or resetLoading clears this, getOrShowLoadingView stops creating
     * placeholders and only returns ones already pending.
     */
    private static boolean loadingEnabled = true;
    /**
     * Holds one entry per page whose real content is not built yet; the entry is removed when its
     * task runs or when resetLoading clears the map.
     */
    private ConcurrentHashMap<Integer, PendingLoadingTask> loadingViews;
    private PageReadyReceiver pageReadyReceiver;
    /**
     * Makes finishAllLoading do its work only once per instance, even if pages are added to the
     * map afterwards.
     */
    private boolean finished;

    public HomeLoadingController() {
        finished = false;
        loadingViews = new ConcurrentHashMap<Integer, PendingLoadingTask>();
        // Each instance listens for the broadcast from construction until finishAllLoading or
        // resetLoading unregisters it.
        registerPageReadyReceiver();
    }

    private void registerPageReadyReceiver() {
        pageReadyReceiver = new PageReadyReceiver(new PageReadyReceiver.PageReadyListener() {

            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageProgress(long time) {
            }

            @Override
            public void onPageListReady() {
                finishAllLoading();//加载剩下的模块
            }

            @Override
            public void onPageEnd() {
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_page_list_ready");
        LocalBroadcastManager.getInstance(Application.getInstance())
                .registerReceiver(pageReadyReceiver, intentFilter);
    }

    private void unregisterPageReadyReceiver() {
        if (null != pageReadyReceiver) {
            LocalBroadcastManager.getInstance(Application.getInstance())
                    .unregisterReceiver(pageReadyReceiver);
            // Clearing the field lets finishAllLoading and resetLoading both call this without
            // unregistering twice.
            pageReadyReceiver = null;
        }
    }

    /**
     * Returns null when the caller should build the page itself. For example, if the first call
     * has pageIndex 2, index 2 is recorded and null is returned, and any later call with 2 also
     * gets null. A later call with 3 gets a new placeholder, or the pending one if 3 is already in
     * the map.
     */
    public View getOrShowLoadingView(Context context, ViewGroup parent, int pageIndex, ChannelPagerAdapter callback) {
        if (currentPageIndex < 0 || currentPageIndex == pageIndex) {
            currentPageIndex = pageIndex;
            return null;
        }
        // When loading is disabled and no task is pending for this page, this returns null, so the
        // caller builds the page directly.
        if (loadingViews.containsKey(pageIndex) || (!loadingEnabled)) {
            PendingLoadingTask task = loadingViews.get(pageIndex);
            return (null != task) ? task.loadingView : null;
        } else {
            StatefulLoadingView loadingView = new StatefulLoadingView(context);
            loadingView.setNeedLoadingDelay(false);
            loadingView.setStatus(3);

            View loadingLayout = loadingView.getOrInitLoadingLayout();
            loadingLayout.setVisibility(View.VISIBLE);
            //使其它内容盖住这个view
            parent.addView(loadingView, 0);

            PendingLoadingTask pendingLoadingTask = new PendingLoadingTask(callback, loadingView, loadingViews,
                    pageIndex);
            //2秒后加载真实内容
            parent.postDelayed(pendingLoadingTask, 2000);
            // run() checks this entry before doing anything, so a task without it in the map does
            // nothing.
            loadingViews.put(pageIndex, pendingLoadingTask);
            return loadingView;
        }
    }

    /**
     * Builds one page's real content now instead of waiting for the delay; does nothing if that
     * page has no pending task.
     */
    public void finishLoading(final int pageIndex) {
        if (loadingViews.containsKey(pageIndex)) {
            PendingLoadingTask task = loadingViews.get(pageIndex);
            if (null != task) {
                task.run();
            }
        }
    }

    public void finishAllLoading() {
        if (finished) {
            return;
        }
        finished = true;
        Set<Map.Entry<Integer, PendingLoadingTask>> es = loadingViews.entrySet();
        // ConcurrentHashMap iteration allows each run() to remove its own entry during the loop
        // without a ConcurrentModificationException.
        for (Map.Entry<Integer, PendingLoadingTask> entry : es) {
            PendingLoadingTask task = entry.getValue();
            if (null != task) {
                task.run();
            }
        }
        unregisterPageReadyReceiver();
    }

    /**
     * Accepts either the content view itself or a placeholder. For a placeholder, only child 0 is
     * checked, so any other child or view gives null.
     */
    public RssContentView findRssContentView(Object view) {
        if (view instanceof RssContentView) {
            return (RssContentView) view;
        }
        if (view instanceof StatefulLoadingView) {
            StatefulLoadingView loadingView = (StatefulLoadingView) view;
            View contentView = loadingView.getChildAt(0);
            if (contentView instanceof RssContentView) {
                return (RssContentView) contentView;
            }
        }
        return null;
    }

    /**
     * Keeps a reference to the controller's map so it can check for and remove its own entry.
     */
    private static class PendingLoadingTask implements Runnable {

        private ChannelPagerAdapter callback;
        private StatefulLoadingView loadingView;
        private ConcurrentHashMap loadingViews;
        private int pageId;

        public PendingLoadingTask(ChannelPagerAdapter callback, StatefulLoadingView loadingView,
                                  ConcurrentHashMap loadingViews, int pageId) {
            this.callback = callback;
            this.loadingViews = loadingViews;
            this.pageId = pageId;
            this.loadingView = loadingView;
        }

        @Override
        public void run() {
            // Only the first run that still finds its entry does the work; later runs, such as the
            // 2-second post after an early finish, return here.
            if (null == loadingViews || (!loadingViews.containsKey(pageId))
                    || null == loadingView || null == callback) {
                return;
            }
            //重新加载确保别重叠
            loadingView.removeAllViews();
            callback.createItem(loadingView, pageId, false);
            // The entry is removed only after createItem returns, so if createItem throws, the
            // entry stays and a later run tries again.
            loadingViews.remove(pageId);
        }
    }

    /**
     * The first call only records the index. A later switch to a different page disables
     * placeholders, builds all pending pages, and marks the startup timing as interrupted.
     */
    public void onTabChanged(int index) {
        if (currentPageIndex < 0) {
            currentPageIndex = index;
            return;
        }
        if (index != currentPageIndex) {//tab切换让其他页不显示loading
            loadingEnabled = false;
            finishAllLoading();//tab切换时加载所有剩余页面
            if (Application.getInstance().getAppInitTimeTracker() != null) {
                // 标记启动计时被打断
                Application.getInstance().getAppInitTimeTracker().setInterrupted(true);
            }
        }
    }

    /**
     * Drops pending tasks without running them; their delayed posts still fire but find no entry
     * and return.
     */
    public void resetLoading() {
        loadingViews.clear();
        loadingEnabled = false;
        unregisterPageReadyReceiver();
    }
    
    public void onPause() {
    }
}
