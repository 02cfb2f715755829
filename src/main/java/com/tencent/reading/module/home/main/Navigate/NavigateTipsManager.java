package com.tencent.reading.module.home.main.Navigate;

/**
 * Keeps the count of list refreshes that the bottom tab tips are based on; a channel refresh
 * resets it.
 */
public class NavigateTipsManager {

    private static final NavigateTipsManager INSTANCE = new NavigateTipsManager();

    private volatile int refreshCount;

    private NavigateTipsManager() {
    }

    public static NavigateTipsManager getInstance() {
        return INSTANCE;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }
}
