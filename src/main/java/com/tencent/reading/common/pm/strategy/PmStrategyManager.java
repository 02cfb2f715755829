package com.tencent.reading.common.pm.strategy;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * The package-management strategy sent by the remote config, kept across restarts.
 */
public class PmStrategyManager {
    private static final String KEY_STRATEGY = "pm_strategy_config";
    private static volatile PmStrategyManager sInstance;

    private String strategyConfig;

    private PmStrategyManager() {
        strategyConfig = SharedPrefsHelper.getPrefs().getString(KEY_STRATEGY, "");
    }

    public static PmStrategyManager getInstance() {
        if (sInstance == null) {
            synchronized (PmStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new PmStrategyManager();
                }
            }
        }
        return sInstance;
    }

    /** A null config keeps the one in force. */
    public synchronized void updateStrategy(String config) {
        if (config == null || config.equals(strategyConfig)) {
            return;
        }
        strategyConfig = config;
        SharedPrefsHelper.apply(SharedPrefsHelper.getPrefs().edit().putString(KEY_STRATEGY, config));
    }
}
