/*
 * Runs a splash screen backed by an ad. onIntent asks a SplashAdScheduler for an ad and installs
 * SplashManager listeners for the ad result, landing-page clicks and countdown ticks. When an ad
 * arrives, its creator is kept, adReady is set and the finish listener is told that loading is
 * done. onSplashViewReady then builds the ad view with a logo and a skip button, wraps it in a
 * SplashAdLifecycle and shows it if canShowAd still holds. The ad ending, a landing page opening
 * and the base timeout all lead to hideView or finish. onDestroy detaches the SplashManager
 * listeners.
 */
package com.tencent.reading.module.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.canvasad.AdCanvasManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.HomeHost;
import com.tencent.reading.module.rad.ui.RadDetailActivity;
import com.tencent.reading.startup.boot.InitManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.tads.data.TadOrder;
import com.tencent.tads.splash.SplashAdView;
import com.tencent.tads.splash.SplashAdViewCreater;
import com.tencent.tads.splash.SplashManager;

public class TadSplashController extends BaseSplashController {

    /**
     * Computed once when the class loads, from the application's resources, so the Application
     * instance must exist by then.
     */
    private static int skipHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp24);
    /**
     * This is 3/20 of the screen height, multiplied before dividing in integer math: a 1920 px
     * screen gives 288 px.
     */
    private static int logoHeight = DisplayUtils.getScreenHeight() * 3 / 20;

    private SplashAdViewCreater adViewCreator;
    private FrameLayout skipContainer;
    private TextView skipText;//显示 跳过
    private TextView countDownText;//显示 倒计时
    private String adTitle;
    /**
     * Set only in onStart when a creator arrives, and cleared in onNonAd.
     */
    private boolean adReady; //广告是否已返回，与canShowAd()配合使用
    private View splashView;

    public TadSplashController(HomeHost host) {
        super(host);


    }

    public void onIntent(Intent intent, final boolean coldStart) {
        if (stateListener != null) {
            stateListener.onLoadStart(2);
        }

        // Resets the countdown so the first tick of the new ad is always shown.
        lastCountDown = 0;

        super.onIntent(intent, coldStart);

        // Reuses the scheduler from InitManager when there is one, so this request runs on the
        // same thread and shares the started flag with an earlier preSelect. Otherwise a new
        // scheduler with its own thread is made.
        InitManager initManager = Application.getInstance().getInitManager();
        SplashAdScheduler adScheduler = null;
        if (initManager != null) {
            adScheduler = initManager.getSplashAdScheduler();
        }

        // Start of the load; onStart and onNonAd report the time from here to the answer.
        final long startTime = System.currentTimeMillis();
        if (adScheduler == null) {
            adScheduler = new SplashAdScheduler();
        }

        adScheduler.onIntent(intent, new SplashManager.OnSplashAdShowListener() {
            @Override
            public void onStart(SplashAdViewCreater creater) {
                SplashLoader.report(Application.getInstance(), System.currentTimeMillis() - startTime,
                        false, false, SplashAdManager.buildProperties(coldStart));
                if (stateListener != null) {
                    stateListener.onLoadEnd(2);
                }
                // Only a non-null creator with a registered finish listener marks the ad ready. A
                // null creator leaves adReady as it was and does not call the finish listener.
                if (creater != null && finishListener != null) { //creater不为空，表示有广告
                    adReady = true;
                    adViewCreator = creater;
                    finishListener.onFinish();
                }
            }

            @Override
            public void onNonAd() {
                SplashLoader.report(Application.getInstance(), System.currentTimeMillis() - startTime,
                        false, true, SplashAdManager.buildProperties(coldStart));
                if (stateListener != null) {
                    stateListener.onLoadEnd(2);
                }
                // Clears adReady so canShowAd is false and onSplashViewReady shows nothing.
                adReady = false;
                finishListener.onFinish();
            }

            @Override
            public void onEnd(int i) {

                // onEnd can arrive off the main thread, while hideView touches views and the
                // main-thread handler, so the call is routed to the UI thread when needed.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    onSplashEnd();
                } else {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            onSplashEnd();
                        }
                    });
                }
            }

            @Override
            public void onSplashWillShow() {
                if (stateListener != null) {
                    stateListener.onShowStart(2);
                }
                // The current view is painted white and the plain splash view hidden just before
                // the ad plays.
                if (lifecycle != null && lifecycle.getView() != null) {
                    lifecycle.getView().setBackgroundColor(Color.WHITE);
                }
                hideSplashView();
            }

            @Override
            public void onJump() {

            }
        });

        SplashManager.setOnOpenLandingPageListener(new SplashManager.OnOpenLandingPageListener() {
            public boolean jumpToAdLandingPage(String url, TadOrder tadOrder) { //点击splash打开落地页
                // A null order gives an empty source, and returning true tells SplashManager the
                // jump was handled here.
                openLandingPage(url, (tadOrder != null ? tadOrder.navTitle : ""));
                return true;
            }
        });

        SplashManager.setOnSplashPlayingListener(new SplashManager.OnSplashPlayingListener() { //显示剩余秒数
            @Override
            public void onCountDown(final int seconds) {
                // Updates only when the seconds drop below the last shown value, or when nothing
                // has been shown yet. Ticks of 5, 5, 4 show 5, then 4. lastCountDown changes on
                // the calling thread, while the text is set on the UI thread.
                if (lastCountDown > seconds || lastCountDown == 0) {
                    if (countDownText != null) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                countDownText.setText(String.valueOf(seconds));
                            }
                        });
                    }
                    lastCountDown = seconds;
                }

            }

            @Override
            public void onCountDownStoped() {
                if (countDownText != null) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            countDownText.setText("");
                        }
                    });
                }
            }
        });

        // Jumps from canvas ads go through CanvasAdJumpListener, which opens the same detail
        // screen.
        AdCanvasManager.getInstance().setCanvasAdListener(new CanvasAdJumpListener());
    }

    public void onSplashEnd() {
        hideView();
    }

    /**
     * Builds an Item whose link, title and url are all the given url, adds the back-button text,
     * toolbar flag and source, and starts RadDetailActivity. finish runs 1 s later on the main
     * handler; if finish already ran, it returns at once.
     */
    public void openLandingPage(String url, String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        Item item = new Item();
        item.linkUrl = url;
        item.title = url;
        item.url = url;

        if (from == null) {
            from = "";
        }

        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        bundle.putString("com.tencent.reading.webbrowser.back_text", "关闭"); //web页的返回按钮标题
        bundle.putBoolean("com.tencent.reading.webbrowser.toolbar", true);//是否显示底部
        bundle.putString("rad_detail_enter_from", from);//上报来源
        intent.putExtras(bundle);
        intent.setClass(activity, RadDetailActivity.class);
        activity.startActivity(intent);

        //完成
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }

            }, 1000);
        }
    }

    @Override
    public void onSplashViewReady(View splashView) {

        super.onSplashViewReady(splashView);

        // With no ad creator, or with activity nulled by onDestroy, nothing is built and the
        // lifecycle stays as it was.
        if (adViewCreator == null || activity == null) {
            return;
        }

        SplashAdView adView = adViewCreator.createSplashAdView(activity);
        if (adView == null) {
            return;
        }

        addLogo(adView);
        addSkipButton(); //添加跳过按钮

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The skip container sits in the top-right corner, 8 dp below the top edge.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DisplayUtils.dp(8);
        adView.setSkipView(skipContainer, params);//设置跳过view

        // Replacing the lifecycle makes resume, pause and finish's delayed removal act on the ad
        // view.
        lifecycle = new SplashAdLifecycle(activity, adView);

        this.splashView = splashView;

        // canShowAd is checked again because finish may have run while the ad loaded. Index
        // childCount-1 places the ad just under the last child: with 3 children it goes to index
        // 2. With an empty root the index is -1, which appends.
        if (canShowAd() && !finishing) {
            root.addView(adView, root.getChildCount() - 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView.showSplashAd();
            if (handler != null) {
                // Drops the base timeout so it does not end the ad early; the ad ends through
                // onEnd instead.
                handler.removeCallbacks(delayedRunnable);//取消timeout，否则会提前关闭
            }

            // Pushes the next allowed show time forward by the configured interval.
            SplashInterval.onSplashAdShown(coldStart);
        }
    }

    /**
     * The logo is a full-width strip logoHeight tall at the bottom, with the logo centred on a
     * white background.
     */
    private void addLogo(SplashAdView adView) {
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.app_general_bg_color_white));
        imageView.setImageResource(R.drawable.channel_logo);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(width, logoHeight);
        logoParams.gravity = Gravity.BOTTOM;
        adView.setLogoView(imageView, logoParams);
    }

    /**
     * 0 means no countdown value has been shown yet.
     */
    private int lastCountDown;

    private void addSkipButton() {

        // Built only once and reused by later onSplashViewReady calls, so the same skipText and
        // countDownText stay in use.
        if (skipContainer == null) {

            skipContainer = new FrameLayout(activity);

            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            skipText = new TextView(activity);
            LinearLayout.LayoutParams tempParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            skipText.setTextColor(0xffffffff);
            skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            skipText.setText("跳过");

            countDownText = new TextView(activity);
            LinearLayout.LayoutParams tempParams1 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            countDownText.setTextColor(0xffea2e2b);
            countDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            countDownText.setPadding(DisplayUtils.dp(6), 0, 0, 0);

            layout.setBackgroundResource(R.drawable.ad_splash_skip_background);
            int padding = DisplayUtils.dp(12);
            layout.setPadding(padding, 0, padding, 0);
            layout.addView(skipText, tempParams);
            layout.addView(countDownText, tempParams1);

            // The container is skipHeight (24 dp) tall with 12 dp margins on every side.
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, skipHeight);

            int paramsPadding = DisplayUtils.dp(12);
            params.setMargins(paramsPadding, paramsPadding, paramsPadding, paramsPadding);

            skipContainer.addView(layout, params);
        }
    }

    private void hideSplashView() {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canShowAd() {
        return adReady && !finishing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) {
            lifecycle.hideAnimated(true);
        }
        activity = null;
        SplashManager.setOnOpenLandingPageListener(null);
        SplashManager.setOnSplashPlayingListener(null);
    }

    @Override
    protected void onTimeout(boolean noAdReport) {
        super.onTimeout(noAdReport);
    }

    public String getAdText() {
        return adTitle;
    }


    /**
     * Static, so it holds no controller. It opens the detail screen from whatever context it is
     * given, using the current order's navTitle as the source. It returns false for a null context
     * and true once it has started the detail screen.
     */
    static class CanvasAdJumpListener implements AdCanvasManager.CanvasAdListener {
        @Override
        public boolean doJumpNormalLandingPage(Context context, String url) {

            if (context == null) {
                return false;
            }
            TadOrder tadOrder = SplashManager.getCurrentOrder();
            openRadDetail(context, url, tadOrder != null ? tadOrder.navTitle : "");
            return true;
        }


        private void openRadDetail(Context context, String url, String from) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);

            Item item = new Item();
            item.linkUrl = url;
            item.title = url;
            item.url = url;

            if (from == null) {
                from = "";
            }

            intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
            bundle.putString("com.tencent.reading.webbrowser.back_text", "关闭"); //web页的返回按钮标题
            bundle.putBoolean("com.tencent.reading.webbrowser.toolbar", true);//是否显示底部
            bundle.putString("rad_detail_enter_from", from);//上报来源
            intent.putExtras(bundle);
            intent.setClass(context, RadDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
