/*
 * Holds the home screen's helper objects and builds each one on first request from the host, its
 * context or the activity listener given at construction. Each getter uses the same double-checked
 * pattern on a volatile field, locking on this delegate, so concurrent callers share a single
 * instance. onDestroy() tears down only the helpers that already exist.
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.splash.BaseSplashController;
import com.tencent.reading.module.upgrade.UpgradeManager;

public class HomeDelegate {

    /**
     * Volatile so the unlocked null check in each getter sees a fully published instance.
     */
    private volatile HomeSplashController splashController;
    private volatile UpgradeManager upgradeManager;
    private volatile AppStoreManager appStoreManager;
    private volatile StartupReporter startupReporter;
    private volatile CoreHelper coreHelper;
    private volatile PageHelper pageHelper;
    /**
     * Handed only to CoreHelper.
     */
    private volatile ActivityListener coreHost;

    private volatile BaseSplashController splashHelper;

    private HomeHost host;
    private Context context;

    private Intent launchIntent;

    public HomeDelegate(Intent intent, HomeHost host, ActivityListener listener) {
        this.launchIntent = intent;
        this.host = host;
        this.context = host.getContext();
        this.coreHost = listener;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a controller.
     */
    public HomeSplashController getSplashController() {
        if (splashController == null) {
            synchronized (this) {
                if (splashController == null) {
                    splashController = new HomeSplashController(host);
                }
            }
        }
        return splashController;
    }

    public UpgradeManager getUpgradeManager() {
        if (upgradeManager == null) {
            synchronized (this) {
                if (upgradeManager == null) {
                    upgradeManager = new UpgradeManager(context);
                }
            }
        }
        return upgradeManager;
    }

    public AppStoreManager getAppStoreManager() {
        if (appStoreManager == null) {
            synchronized (this) {
                if (appStoreManager == null) {
                    appStoreManager = new AppStoreManager(host);
                }
            }
        }
        return appStoreManager;
    }

    public StartupReporter getStartupReporter() {
        if (startupReporter == null) {
            synchronized (this) {
                if (startupReporter == null) {
                    startupReporter = new StartupReporter(host);
                }
            }
        }
        return startupReporter;
    }

    public CoreHelper getCoreHelper() {
        if (coreHelper == null) {
            synchronized (this) {
                if (coreHelper == null) {
                    coreHelper = new CoreHelper(host, coreHost);
                }
            }
        }
        return coreHelper;
    }

    public PageHelper getPageHelper() {
        if (pageHelper == null) {
            synchronized (this) {
                if (pageHelper == null) {
                    pageHelper = new PageHelper(host);
                }
            }
        }
        return pageHelper;
    }

    /**
     * Reads the fields directly rather than through the getters, so teardown never builds a
     * helper. AppStoreManager.dismiss() also marks that manager, so a rating dialog it has already
     * posted is not shown afterwards.
     */
    public void onDestroy() {
        if (splashHelper != null) {
            splashHelper.onDestroy();
        }
        if (upgradeManager != null) {
            upgradeManager.dismissDialog();
        }
        if (appStoreManager != null) {
            appStoreManager.dismiss();
        }
        if (coreHelper != null) {
            coreHelper.destroy();
        }
    }

}
