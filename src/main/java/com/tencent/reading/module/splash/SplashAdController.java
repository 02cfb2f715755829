/*
 * Runs one of two splash paths for a HomeHost and passes the state callbacks of both to the one
 * listener given through setStateListener. The plain path shows a SplashVideoController in the
 * background view of a SplashBackgroundHelper. The TAD path starts SplashLoader loading and then
 * waits for the TadSplashController's finish callback, which either shows the ad in the background
 * view or finishes. When either controller reports completion, splashRemoved is set, the
 * background helper is detached, the controllers are destroyed and a SplashRemovedEvent goes out
 * on the EventBus. setStateListener must be called before showSplash, because the forwarding
 * callbacks use the listener without a null check.
 */
package com.tencent.reading.module.splash;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.HomeHost;
import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * 启动页面转发类
 */
public class SplashAdController {

    /**
     * Set only on the plain (non-TAD) path.
     */
    private BaseSplashController splashDelegate;
    /**
     * Set only on the TAD path.
     */
    private BaseSplashController tadSplash;
    /**
     * Background helper, created at most once by ensureTadController and shared by both paths.
     */
    private SplashBackgroundHelper tadDelegate;
    /**
     * Set by showTad so a second finish callback finishes the ad instead of showing it again.
     */
    private boolean tadShowing = false;
    private BaseSplashController.SplashStateListener splashListener;
    /**
     * Set on completion so a finish callback that arrives late does nothing.
     */
    private boolean splashRemoved = false;

    public SplashAdController() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // The remote value replaces the static cost time only when it lies in 1..1000. For
        // example, 800 is used, while 0 or 1500 leave the current value, 500 by default.
        if (remoteConfig != null
                && remoteConfig.getSplashMaxCostTime() > 0
                && remoteConfig.getSplashMaxCostTime() <= 1000) {
            SplashAdManager.maxCostTime = remoteConfig.getSplashMaxCostTime();
        }
    }

    public void showSplash(final HomeHost host, final boolean isColdStart, boolean showTAD) {
        if (!showTAD) {
            // The plain path always builds the background helper and hands its view over right
            // after the intent, so the video controller can show at once.
            splashDelegate = new SplashVideoController(host);
            bindSplashCallbacks(splashDelegate);
            ensureTadController(host);
            splashDelegate.onIntent(host.getIntentData(), isColdStart);
            splashDelegate.onSplashViewReady(tadDelegate.getBackgroundView());
        } else {
            // On the TAD path the helper is built up front only on cold start; on a warm start
            // showTad builds it if the ad is shown.
            if (isColdStart) {
                ensureTadController(host);
            }
            tadSplash = new TadSplashController(host);
            tadSplash.setReportSuccess(false);
            SplashLoader.load(Application.getInstance(), false, SplashAdManager.buildProperties(isColdStart));
            //tad 监听
            tadSplash.setFinishListener(new BaseSplashController.OnSplashFinishListener() {
                @Override
                public void onFinish() {
                    // Runs on the UI thread, so the checks and the show or finish happen there.
                    // canShowAd is checked twice: once to choose between showing and finishing,
                    // and again to report code 3 to SplashLoader when no ad can be shown.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashRemoved) {
                                return;
                            }
                            if (tadSplash.canShowAd() && !tadShowing) {
                                showTad(isColdStart,host);
                            } else {
                                tadSplash.finish();
                            }
                            if (!tadSplash.canShowAd()) {
                                SplashLoader.reportSplash(Application.getInstance(), 3, false);
                            }
                        }
                    });
                }
            });
            // 统一监听
            bindSplashCallbacks(tadSplash);
            tadSplash.onIntent(host.getIntentData(), isColdStart);
            // Uses the static cost time, which the constructor may have replaced with the remote
            // value.
            tadSplash.showDelayedReported(SplashAdManager.maxCostTime, true);
            // Only warm starts record a show here.
            if (!isColdStart) {
                SplashInterval.recordShow(false);
            }
        }
    }

    public void ensureTadController(HomeHost host) {
        if (tadDelegate == null) {
            tadDelegate = new SplashBackgroundHelper(host);
            tadDelegate.attach();
        }
    }

    /**
     * Builds the helper if a warm start skipped it. tadShowing is set before anything else, so any
     * finish callback after this one goes to finish.
     */
    public void showTad(boolean isColdStart, HomeHost host) {
        ensureTadController(host);
        tadShowing = true;
        tadSplash.onSplashViewReady(tadDelegate.getBackgroundView());
        LogUploader.debug("SelfAdSplash","start show tad");
        SplashLoader.loadAd(Application.getInstance(), false, tadSplash.getAdText(), SplashAdManager.buildProperties(isColdStart));
    }

    /**
     * The parameter hides the splashDelegate field, so these callbacks attach to whichever
     * controller is passed in. onShowStart sets SplashInterval.splashShown, which
     * SplashAdManager.tryShowSplash checks so it won't launch a second ad. onComplete sets
     * splashRemoved first, then tells the listener, detaches the helper, destroys the controllers,
     * clears splashShown and posts the event.
     */
    private void bindSplashCallbacks(BaseSplashController splashDelegate) {
        splashDelegate
                .setStateListener(new BaseSplashController.SplashStateListener() {
                    @Override
                    public void onLoadStart(int id) {
                        splashListener.onLoadStart(id);
                    }

                    @Override
                    public void onLoadEnd(int id) {
                        splashListener.onLoadEnd(id);

                    }

                    @Override
                    public void onShowStart(int id) {
                        splashListener.onShowStart(id);
                        SplashInterval.splashShown = true;
                    }

                    @Override
                    public void onComplete() {
                        LogUploader.debug("SelfAdSplash","splash remove");
                        splashRemoved = true;
                        splashListener.onComplete();
                        if (tadDelegate != null) {
                            tadDelegate.detach();
                        }
                        destroy();
                        SplashInterval.splashShown = false;
                        EventBus.getInstance().post(new SplashRemovedEvent());
                    }
                });
    }


    public void setStateListener(BaseSplashController.SplashStateListener listener) {
        splashListener = listener;
    }

    /**
     * Carries no data; its arrival on the EventBus is the whole message.
     */
    public class SplashRemovedEvent extends BaseEvent {

    }

    /**
     * Also called from the completion callback, so a host that calls it again in its own teardown
     * reaches each controller's onDestroy a second time.
     */
    public void destroy() {
        if (splashDelegate != null) {
            splashDelegate.onDestroy();
        }
        if (tadSplash != null) {
            tadSplash.onDestroy();
        }
    }

    /**
     * Passes the host's resume and pause to whichever controllers exist.
     */
    public void resume() {
        if (splashDelegate != null) {
            splashDelegate.onResume();
        }
        if (tadSplash != null) {
            tadSplash.onResume();
        }
    }

    public void pause() {
        if (splashDelegate != null) {
            splashDelegate.onPause();
        }
        if (tadSplash != null) {
            tadSplash.onPause();
        }
    }

}
