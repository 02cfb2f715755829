package com.tencent.reading.bixin;

import com.tencent.reading.module.home.main.Navigate.NavigateManager;

/**
 * Whether the bixin (short video, "heart") tab is on: it is when the home navigation shows it.
 */
public class BixinManager {

    private static final BixinManager INSTANCE = new BixinManager();

    private BixinManager() {
    }

    public static BixinManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return NavigateManager.getInstance().hasTab("heart");
    }
}
