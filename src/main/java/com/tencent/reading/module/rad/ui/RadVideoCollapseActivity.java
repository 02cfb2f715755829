/*
 * Shows a web page under a top video area. Once the page has loaded and the video area has a
 * measured height, it injects a script that pushes the page content down by that height and gives
 * the page a transparent background. The injection has two triggers, onWebLoaded and the first
 * layout pass that measures the video wrapper, and whichever comes second does the work. The
 * styleInjected flag keeps it to one injection per page load. The web view's scroll offset feeds
 * two listeners: one pauses or resumes the player around half the video height, and the other
 * slides and fades in the title bar. Touches on the web view are handed to the video wrapper
 * first.
 */
package com.tencent.reading.module.rad.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.webview.BaseWebView;

public class RadVideoCollapseActivity extends RadVideoActivity {

    protected RadVideoDetailScrollView.ScrollStateProvider scrollStateProvider;

    protected TitleBar titleBar;

    protected View collapseMask;

    private int contentHeight = -1;
    private boolean styleInjected = false;
    private boolean pageLoaded = false;

    @Override
    protected void initViews() {
        super.initViews();
        // Starts with light status bar mode off; updateTitleBarAlpha switches it on only once the
        // title bar is more than half faded in.
        setStatusBarLightMode(false);

        // Here contentHeight is normally still -1, so this call does nothing until the layout
        // listener or onWebLoaded supplies the height.
        startPlayWithReport();
        bindData();
        bindTouchForwarding();
        initAnimatingTitleBar();
        createAdHelper();

    }

    @Override
    protected boolean shouldShowOnPageStart() {
        return false;
    }

    @Override
    public void onWebLoaded() {
        super.onWebLoaded();
        pageLoaded = true;
        // A newly loaded document drops the earlier injected style, so the flag is cleared to let
        // this load be injected again.
        styleInjected = false;
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Injects now if the video height is already known; otherwise the layout listener in
        // bindData does it when the height arrives.
        startPlayWithReport();

        reportWebLoaded();
    }

    /**
     * Runs the margin script at most once per page load, and only when a positive video height has
     * been measured.
     */
    private void startPlayWithReport() {
        if (contentHeight > 0 && !styleInjected) {
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.loadUrl(buildMarginScript(contentHeight));
            styleInjected = true;
        }
    }

    private void bindData() {
        // Waits for the first layout pass in which topVideoWrapper has a nonzero height, then
        // unregisters so the height is captured only once.
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = topVideoWrapper.getHeight();
                if (h > 0) {
                    contentRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    contentHeight = h;
                    // If the page has not loaded yet, onWebLoaded performs the injection later
                    // using the contentHeight stored here.
                    if (pageLoaded) {
                        startPlayWithReport();
                    }
                }
            }
        });
    }

    // 网页内容整体下移视频区域的高度，并使用透明背景
    private String buildMarginScript(int h) {
        // The wrapper height arrives in pixels and is converted with pxToDip before it is written
        // as the CSS top margin.
        return "javascript:(function(){" +
                "document.documentElement.style.backgroundImage= 'url(**injection-image**/images/transparent.png)';" +
                "document.documentElement.style.marginTop='" + DisplayUtils.pxToDip(h) + "px';" +
                "})()";
    }

    /**
     * Pauses playback once the web view scrolls past half of contentHeight and resumes at or below
     * it; e.g. contentHeight 600 pauses beyond 300. Before the height is known the threshold is 0,
     * so any positive scroll pauses.
     */
    private void createAdHelper() {
        if (mWebView instanceof BaseWebView) {
            ((BaseWebView) mWebView).addScrollListener(new BaseWebView.ScrollListener() {
                @Override
                public void onScrolled(BaseWebView baseWebView, int l, int t, int oldl, int oldt) {
                    if (t > getVideoReportInfo().getScrollThreshold() / 2) {
                        if (playerController.isPlaying()) {
                            playerController.pause();
                        }
                    } else {
                        if (playerController.isPaused()) {
                            playerController.resume();
                        }
                    }
                }
            });
        }
    }

    private void initAnimatingTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.animating_title_bar);
        collapseMask = findViewById(R.id.collapse_animate_mask);
        ImmersiveUtils.applyImmersive(titleBar, this, 0);

        if (mWebView instanceof BaseWebView) {
            ((BaseWebView) mWebView).addScrollListener(new BaseWebView.ScrollListener() {
                @Override
                public void onScrolled(BaseWebView baseWebView, int l, int t, int oldl, int oldt) {
                    updateTitleBarAlpha(t);
                }
            });
        }
    }

    /**
     * Lazily creates one provider for this activity; the threshold clamps the initial -1 of
     * contentHeight to 0, and there is no scroll target.
     */
    private RadVideoDetailScrollView.ScrollStateProvider getVideoReportInfo() {
        if (scrollStateProvider == null) {
            scrollStateProvider = new RadVideoDetailScrollView.ScrollStateProvider() {
                @Override
                public int getScrollState() {
                    return mWebView.getScrollY();
                }

                @Override
                public int getScrollThreshold() {
                    return Math.max(contentHeight, 0);
                }

                @Override
                public View getScrollTarget() {
                    return null;
                }
            };
        }
        return scrollStateProvider;
    }

    // 网页上的触摸事件转交给顶部视频区域
    private void bindTouchForwarding() {
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the wrapper's result means the web view's own touch handling is
                // skipped whenever the video area consumes the event.
                return topVideoWrapper != null && topVideoWrapper.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advert_video_link_collapse_activity_new;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Back button: goes back in web history when slide is enabled and the error page is not
        // showing; otherwise it quits. It does nothing if mWebView is null.
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application.getInstance().hideSoftInputFromWindow(inputView.getWindowToken());
                if (mWebView != null) {
                    if (isSlideEnabled()) {
                        if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                            quitActivity();
                        } else {
                            mWebView.goBack();
                        }
                    } else {
                        quitActivity();
                    }
                }
            }
        });

        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击标题栏时网页回到顶部
                mWebView.scrollTo(0, 0);
            }
        });

        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share source is 118 by default and 143 when the item id starts with "KBAD_".
                int shareSrc = 118;
                if (mItem != null && mItem.getId().startsWith("KBAD_")) {
                    shareSrc = 143;
                }
                getShareManager().showShareList(RadVideoCollapseActivity.this, shareSrc);
            }
        });

        titleBar.setOnSecondLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitActivity();
            }
        });
    }

    @Override
    protected void setFullScreenLayout(boolean fullScreen) {
        super.setFullScreenLayout(fullScreen);
        // Web view and title bar are hidden while in full screen and shown again on exit.
        mWebView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        titleBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * Threshold is contentHeight minus the title bar height, and scale is min(position, threshold)
     * / threshold. E.g. contentHeight 600 and bar 150 give 450; a scroll of 225 gives scale 0.5,
     * the bar raised by 75 at alpha 0.5, and light mode still off. At 450 or more the bar sits in
     * place, fully opaque. At 0 it is parked 500 dip up and the mask is hidden.
     */
    private void updateTitleBarAlpha(int position) {
        int titleBarHeight = titleBar.getHeight();
        int threshold = getVideoReportInfo().getScrollThreshold() - titleBarHeight;
        if (position > 0) {
            float animationScale = Math.min(position, threshold) / 1.0F / threshold;
            titleBar.setTranslationY(-(int) (titleBarHeight * (1f - animationScale)));
            titleBar.setAlpha(animationScale);
            collapseMask.setAlpha(animationScale);
            collapseMask.setVisibility(View.VISIBLE);
            setStatusBarLightMode(animationScale > 0.5f);
        } else {
            setStatusBarLightMode(false);
            titleBar.setTranslationY(DisplayUtils.dipToPx(-500));
            collapseMask.setVisibility(View.GONE);
        }
    }
}
