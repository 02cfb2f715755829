/*
 * Decides at launch whether a splash screen is due and forwards splash commands to a
 * SplashAdController. handleIntent() sets the flags from the start type and the splash ad SDK, and
 * hasSplash() reports them. showSplash() passes adShown along, so handleIntent() must run first
 * for the ad decision to reach the splash. A pending flag lets a caller put off the
 * displaySplash() step until showIfPending().
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.splash.BaseSplashController;
import com.tencent.reading.module.splash.SplashAdController;
import com.tencent.reading.module.splash.SplashAdManager;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.tads.splash.SplashManager;

public class HomeSplashController {

    private boolean adShown = false;
    private boolean upgradeFlow = false;
    private boolean installFlow = false;
    private boolean pendingShow = false;

    private HomeDelegate mainDelegate;
    private HomeHost host;
    private Context context;
    private Handler handler;
    private SplashAdController splashHelper;

    public HomeSplashController(HomeHost host) {
        this.host = host;
        this.context = host.getContext();
        this.handler = host.getHandler();
        this.mainDelegate = host.getMainDelegate();
        splashHelper = new SplashAdController();
    }

    public void handleIntent(Intent intent) {

        // For an icon start, a start type other than 0 with patching disabled takes the upgrade
        // path and skips the ad check, and type 1 also sets installFlow. Otherwise the splash ad
        // manager decides.
        if (host.isStartFromIcon()) {
            if (AppBackUtils.startType != 0 && !DeviceIdentity.isPatchEnabled()) {
                upgradeFlow = true;
                if (AppBackUtils.startType == 1) {
                    installFlow = true;
                }
            } else {
                adShown = host.isStartFromIcon() && SplashAdManager.shouldShowSplashAd(true);

                if (adShown) {
                    LogUploader.info("SplashActivity","SplashMgr,showsplashad");
                }
            }
        }

        // Runs for every intent, icon start or not. A true result from the ad SDK can turn adShown
        // on but never turns it off.
        if (SplashManager.onIntent(Application.getInstance(), intent)) {
            adShown = true;
        }
    }

    public boolean hasSplash() {
        return upgradeFlow || adShown;
    }

    /**
     * Stores the current version code in VersionPrefs whenever the start type is not 0.
     */
    public static void recordDeviceId() {
        if (AppBackUtils.startType != 0) {
            VersionPrefs.saveVersionCode(DeviceIdentity.getVersionCode());
        }
    }

    public void setPendingShow(boolean b) {
        this.pendingShow = b;
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    /**
     * Clears the flag before acting, so a second call does nothing until setPendingShow(true) is
     * called again.
     */
    public void showIfPending() {
        if (isPendingShow()) {
            setPendingShow(false);
            displaySplash();
        }
    }

    public void setCallback(BaseSplashController.SplashStateListener listener) {
        splashHelper.setStateListener(listener);
    }

    public void showSplash(HomeHost host, boolean update) {
        splashHelper.showSplash(host, update, adShown);
    }

    /**
     * Forwards to the ad controller's destroy().
     */
    public void displaySplash() {
        splashHelper.destroy();
    }

    public void resumeSplash() {
        splashHelper.resume();
    }

    /**
     * Forwards to the ad controller's pause().
     */
    public void destroySplash() {
        splashHelper.pause();
    }

}
