/*
 * Hosts the ad web page inside a RadVideoDetailScrollView whose content starts with a placeholder
 * covering the video area. The activity is the scroll view's one scroll-change listener and fans
 * each event out, in registration order, to the content view (which resizes itself), the
 * pause/resume listener and the title bar animation. When scrolling settles, a snap listener moves
 * the scroll to either 0 or the threshold, based on direction and a 20%/80% cutoff. Touches on the
 * top placeholder are shifted into the video wrapper's coordinates and dispatched there. Before
 * the URL loads, hideDownloadBtn=1 is appended when the item carries download info.
 */
package com.tencent.reading.module.rad.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.UriQueryUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RadVideoCollapseActivityOld extends RadVideoActivity implements NestedScrollView.OnScrollChangeListener{

    /**
     * Copy-on-write iteration works on a snapshot, so listeners can be added while onScrollChange
     * is dispatching; addIfAbsent drops duplicates.
     */
    private CopyOnWriteArrayList<NestedScrollView.OnScrollChangeListener> scrollListeners = new CopyOnWriteArrayList<>();

    protected RadVideoDetailScrollView scrollView;
    protected RadVideoDetailContentView contentView;
    protected TitleBar titleBar;
    protected RadVideoDetailScrollView.ScrollStateProvider scrollStateProvider;
    protected View topPlaceholder;
    protected View collapseMask;

    /**
     * Holds the oldt of the latest scroll event; the snap listener compares the settled offset
     * against it to tell scroll direction.
     */
    private int lastScrollY = 0;

    @Override
    protected void initViews() {
        super.initViews();
        setStatusBarLightMode(false);
        scrollView = (RadVideoDetailScrollView) findViewById(R.id.rad_detail_scroll_view);
        contentView = (RadVideoDetailContentView) findViewById(R.id.web_view_wrapper);
        topPlaceholder = findViewById(R.id.top_placeholder);

        scrollView.setOnScrollChangeListener(this);
        // The content view is registered first, so it resizes before the other listeners see each
        // scroll event.
        addScrollListener(contentView);
        scrollView.setScrollListener(createScrollSnapListener());
        // The scroll view and content view share the single provider instance created by
        // getVideoReportInfo.
        scrollView.setScrollStateProvider(getVideoReportInfo());
        contentView.setScrollStateProvider(getVideoReportInfo());
        createAdHelper();
        // titleBar is looked up in bindData, and the provider's threshold reads titleBar, so no
        // threshold query may run before this call.
        bindData();

        startPlayWithReport();
    }

    @Override
    protected void onPrepareUrl() {
        super.onPrepareUrl();
        LogUploader.debug("rad-video-collapse","beforeMod: " + url);
        url = appendHideDownloadBtn(url);
        LogUploader.debug("rad-video-collapse","afterMod: " + url);
    }


    /**
     * Returns the URL unchanged when the item has no download info or when appending the query
     * throws; the error is only logged.
     */
    private String appendHideDownloadBtn(String url){
        String ret = url;
        if(RadUtils.hasDownloadInfo(mItem)){
            try {
                ret = UriQueryUtils.appendQuery(url,"hideDownloadBtn=1").toString();
            }catch (Exception e){
                LogUploader.error("rad-video-collapse","error when appending hideDownloadBtn",e);
            }
        }
        return ret;
    }

    /**
     * Pauses the player once scrollY passes half the threshold and resumes at or below it; e.g.
     * wrapper 600 and title bar 150 give threshold 450, pausing beyond 225.
     */
    private void startPlayWithReport() {
        addScrollListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY > getVideoReportInfo().getScrollThreshold()/2){
                    if (playerController.isPlaying()) {
                        playerController.pause();
                    }
                }else {
                    if (playerController.isPaused()) {
                        playerController.resume();
                    }
                }
            }
        });
    }

    private void bindData() {
        titleBar = (TitleBar) findViewById(R.id.animating_title_bar);
        collapseMask  = findViewById(R.id.collapse_animate_mask);
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
        addScrollListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleBarAlpha(scrollY);
            }
        });
    }


    /**
     * Lazily builds one provider. Here the threshold is the video wrapper height minus the title
     * bar height, and the scroll target is the top placeholder.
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
                    return topVideoWrapper.getHeight() - titleBar.getHeight();
                }

                @Override
                public View getScrollTarget() {
                    return topPlaceholder;
                }
            };
        }
        return scrollStateProvider;
    }

    /**
     * Reacts only when the new state is 0. Scrolling down past 20% of the threshold snaps open;
     * scrolling up below 80% snaps back to 0. E.g. threshold 450: a downward stop at 100 (over 90)
     * goes to 450 and one at 80 goes to 0; an upward stop at 350 (under 360) goes to 0 and one at
     * 400 goes to 450.
     */
    private RadVideoDetailScrollView.ScrollStateListener createScrollSnapListener() {
        return new RadVideoDetailScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(NestedScrollView scrollView, int newState) {
                if (newState != 0) {
                    return;
                }
                int threshold = getVideoReportInfo().getScrollThreshold();
                int scrollY = scrollView.getScrollY();
                if(scrollY >= lastScrollY) { // 判断是否向下滚动，两个临界值
                    if (scrollY > threshold * 0.2f) {
                        scrollView.smoothScrollTo(0, threshold);
                    } else  {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }else {
                    if (scrollY < threshold * 0.8f) {
                        scrollView.smoothScrollTo(0, 0);
                    } else  {
                        scrollView.smoothScrollTo(0, threshold);
                    }
                }

            }
        };

    }

    /**
     * Always returns true, so the placeholder consumes every touch even when there is no video
     * wrapper to receive it.
     */
    private void createAdHelper(){
        if(topPlaceholder != null){
            topPlaceholder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(topVideoWrapper != null){
                        // 按两个视图在屏幕上的纵向差值平移事件后转交给视频区域
                        int[] lp = new int[2];
                        topVideoWrapper.getLocationOnScreen(lp);
                        int yOffSetForTouch = lp[1];
                        topPlaceholder.getLocationOnScreen(lp);
                        // The event is modified in place by the placeholder's top minus the
                        // wrapper's top. E.g. placeholder at screen y 300 and wrapper at 100 give
                        // +200, so a local y of 10 (screen 310) becomes 210 in the wrapper.
                        event.offsetLocation(0,lp[1] - yOffSetForTouch);
                        topVideoWrapper.dispatchTouchEvent(event);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advert_video_link_collapse_activity;
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Same back logic as the newer activity: history back unless slide is off or the asset
        // error page is showing; nothing happens when mWebView is null.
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
                // The share source is 118 by default and 143 for item ids starting with "KBAD_".
                int shareSrc = 118;
                if(mItem != null && mItem.getId().startsWith("KBAD_")){
                    shareSrc = 143;
                }
                getShareManager().showShareList(RadVideoCollapseActivityOld.this, shareSrc);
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
        // In full screen the whole scroll view, not just the web view, is hidden along with the
        // title bar.
        if (fullScreen) {
            scrollView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int l, int t, int oldl, int oldt) {
        // Stores the previous offset before dispatching, which gives the snap listener its
        // direction reference when scrolling settles.
        lastScrollY = oldt;
        Iterator<NestedScrollView.OnScrollChangeListener> iterator = scrollListeners.iterator();
        while(iterator.hasNext()) {
            NestedScrollView.OnScrollChangeListener l2 = iterator.next();
            l2.onScrollChange(nestedScrollView, l, t, oldl, oldt);
        }
    }

    /**
     * Null listeners and listeners already registered are ignored.
     */
    protected void addScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        if (listener == null) {
            return;
        }
        scrollListeners.addIfAbsent(listener);
    }

    /**
     * Unlike the newer activity, the threshold already excludes the title bar height. E.g. wrapper
     * 600 and bar 150 give threshold 450; a scroll of 225 gives scale 0.5, a lift of 75 and alpha
     * 0.5. At 0 the bar is parked 500 dip up.
     */
    private void updateTitleBarAlpha(int position) {
        int titleBarHeight = titleBar.getHeight();
        int threshold = getVideoReportInfo().getScrollThreshold() ;
        if (position > 0) {
            float animationScale = Math.min(position, threshold) / 1.0F / threshold;
            titleBar.setTranslationY(-(int)(titleBarHeight * (1f - animationScale)));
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
