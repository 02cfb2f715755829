package com.tencent.reading.module.home.main;

/**
 * Process-wide holder created on first use; MainContentManager asks for it after each config
 * update so that it exists from then on.
 */
public class BaseObserverHolder {
    private static volatile BaseObserverHolder sInstance;

    private BaseObserverHolder() {
    }

    public static BaseObserverHolder getInstance() {
        if (sInstance == null) {
            synchronized (BaseObserverHolder.class) {
                if (sInstance == null) {
                    sInstance = new BaseObserverHolder();
                }
            }
        }
        return sInstance;
    }
}
