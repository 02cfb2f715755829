package com.tencent.reading.module.home;

import com.tencent.reading.module.home.main.Navigate.TabRefreshManager;

/**
 * Home page upkeep when the app returns to the foreground.
 */
public class PageHelper {

    private final HomeHost host;

    public PageHelper(HomeHost host) {
        this.host = host;
    }

    /**
     * Arms the tab refresh timers that run while the app is in the foreground.
     */
    public void onForeground() {
        TabRefreshManager.getInstance().onAppForeground();
    }
}
