/*
 * Shows one list card that stacks a static image layer and an animated image layer in a
 * FrameLayout, with an optional play button kept on top. setUrl stores the report fields, clears
 * the previous animation, scales the card to the item width, loads the static image, and then
 * either loads the animation at once (auto play) or waits for a play button click. When the load
 * yields an Animatable it is kept in animatable, and startOrStopGif runs or halts it on the UI
 * thread according to inView. The ScrollCallback's onScroll updates inView from the card's window
 * position once layout has happened. The first start/stop for each content id and report type also
 * sends one exposure request, guarded by a flag kept in PicSlideReportPrefs.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.shareprefrence.PicSlideReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.HashSet;
import java.util.Set;

/**
 * gif显示，带有播放按钮
 */
public class CyItemGifView extends FrameLayout {
    /**
     * gif按钮是否显示
     */
    private boolean showPlayButton = true;
    /**
     * gif 图片
     */
    protected ImageLoaderView gifImageView;
    /**
     * 普通简单图片
     */
    protected ImageLoaderView staticImageView;
    /**
     * gif Play button view
     */
    protected View gifButton;
    /**
     * 普通图默认占位图
     */
    protected boolean useDefaultLogo;
    /**
     * 是否处于可见区域
     */
    protected boolean inView = false;
    /**
     * Set only when a loaded resource is an Animatable and cleared by resetGif; while it is null,
     * startOrStopGif does nothing and no exposure is reported.
     */
    protected Animatable animatable;
    protected Context context;


    /**
     * 滚动监听
     */
    private ScrollCallback scrollCallback;
    /**
     * 卡片底部高度
     */
    private int bottomHeightOverride = -1;
    /**
     * Static, so the navigator height is read once when the class loads; getDefaultBottom
     * subtracts it from the screen height.
     */
    private static final int tabBarHeight = NavigateManager.getInstance().getNavigatorHeight();
    /**
     * 控件的宽度
     */
    private static final int itemWidth =
            DisplayUtils.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_list_item_padding_left) * 2;
    /**
     * 可见判断时的顶部高度
     */
    protected static final int minBottomHeight = ChannelListStyle.titleBarHeight
            + Application.getInstance().getResources().getDimensionPixelSize(R.dimen.home_search_box_height)
            + DisplayUtils.getDisplayWidth(Application.getInstance());
    /**
     * 是否自动播放
     */
    private boolean autoPlay = true;
    /**
     * Set by onLayout and cleared by resetGif; onScroll ignores scrolls while it is false, because
     * window location and measured height are not usable before a layout pass.
     */
    private boolean laidOut = false;
    /**
     * 视频举报相关参数
     */
    private String contentId = "";
    private String reportChannel = "";
    private String reportCategory = "";
    private String reportExtra = "";
    /**
     * Static, so one set would be shared by every instance.
     */
    private static final Set<String> shownUrls = new HashSet<String>();
    /**
     * Passed to PicSlideReportPrefs.isReportedIn so reportExposure can tell whether a key was
     * already sent.
     */
    protected SharedPreferences prefs;

    public CyItemGifView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CyItemGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CyItemGifView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and drops the animation and clears laidOut, so a view that is attached again waits
        // for a new layout before scroll checks run.
        resetGif();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    /**
     * 设置滚动监听
     *
     * @param srollCallback
     */
    public void setSrollCallback(ScrollCallback srollCallback) {
        this.scrollCallback = srollCallback;
    }

    /**
     * 获取滚动监听
     *
     * @return
     */
    public ScrollCallback getmSrollCallback() {
        return scrollCallback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        laidOut = true;
    }

    /**
     * 初始化入口
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray ta =
                    context.obtainStyledAttributes(attrs, ReadingStyleables.ItemGifView);
            // Index 0 of the ItemGifView styleable; when the attribute is absent the button is
            // shown.
            showPlayButton = ta.getBoolean(0, true);
            ta.recycle();
        }
        prefs = PicSlideReportPrefs.getPrefs();
        // Must run after showPlayButton is read above, because initViews decides from it whether
        // the button is added at all.
        initViews();
        // Installs the default callback; a later setSrollCallback replaces it.
        initScrollCallback();
    }

    protected void initViews() {
        gifImageView = new ImageLoaderView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(params);

        staticImageView = new ImageLoaderView(context);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        staticImageView.setLayoutParams(params);

        // The static view is added first and the animated view second, so the animated layer
        // starts on top until bringViewsToFront reorders them.
        addView(staticImageView);
        addView(gifImageView);

        if (showPlayButton) {
            addPlayButton();
        }
    }

    protected void addPlayButton() {
        gifButton = new GifItemDisplayButtonView(context);
        // Wrap width and full height, centred, so the button covers the middle of the card from
        // top to bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        gifButton.setLayoutParams(params);

        addView(gifButton);
    }

    /**
     * 初始化滑动监听(Item由可见到不可见,以及由不可见到可见的回调)
     */
    private void initScrollCallback() {
        scrollCallback = new ScrollCallback() {
            @Override
            public void onScroll() {
                if (laidOut) {
                    int[] location = new int[2];
                    // location[1] is the top edge in window coordinates, which isVisibleInWindow
                    // compares against the title bar and bottom limits.
                    gifImageView.getLocationInWindow(location);

                    boolean isVisible = isVisibleInWindow(location);
                    if (isVisible) {
                        inView = true;
                    } else {
                        inView = false;
                    }
                    // Without auto play, a scroll only updates inView; an animation started from
                    // the play button is not stopped or restarted here.
                    if (autoPlay) {
                        startOrStopGif();
                    }
                }
            }

            @Override
            public void release() {
                // Clears inView so that a later startOrStopGif keeps the animation stopped until
                // onScroll finds the card visible again.
                inView = false;
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
            }
        };
    }

    /**
     * 是否可见
     *
     * @param location
     * @return
     */
    protected boolean isVisibleInWindow(int[] location) {
        // The view counts as visible if its bottom edge is below the title bar and search box, and
        // either its bottom edge is at or above the bottom limit or its top is at or above
        // minBottomHeight. With a limit of 1800, a height of 600 and a top at
        // 1300, the bottom is 1900, so the view is visible only if 1300 <= minBottomHeight.
        return location[1] + gifImageView.getMeasuredHeight() > ChannelListStyle.titleBarHeight
                + getResources().getDimensionPixelSize(R.dimen.home_search_box_height)
                && ((location[1] + gifImageView.getMeasuredHeight() <= getBottomHeight())
                || location[1] <= CyItemGifView.minBottomHeight);
    }


    /**
     * 获取底部高度
     *
     * @return
     */
    public int getBottomHeight() {
        // -1 means no override, so setBottomHeight(-1) restores the screen-height-minus-navigator
        // default.
        if (bottomHeightOverride == -1) {
            return getDefaultBottom();
        } else {
            return bottomHeightOverride;
        }
    }

    /**
     * 默认底部高度
     * @return
     */
    protected int getDefaultBottom() {
        return ChannelListStyle.screenHeight - tabBarHeight;
    }

    /**
     * 设置底部高度
     *
     * @param height
     */
    public void setBottomHeight(int height) {
        this.bottomHeightOverride = height;
    }

    public void setImageRequest(ImageJob imageRequest) {
        // The radius from getRoundCornerRadius, 0 unless a subclass overrides it, is passed to
        // thumbnail on both image views.
        float thumbnail = getRoundCornerRadius();

        gifImageView.useAnimation(false).thumbnail(thumbnail);
        setDefaultLogo();

        staticImageView
                .imageJob(imageRequest)
                .thumbnail(thumbnail);

        if (useDefaultLogo) {
            staticImageView.useAnimation(false);
        }
    }

    protected void setDefaultLogo() {
        staticImageView.setBackgroundColor(getResources().getColor(R.color.default_logo_bg_color));

    }

    protected void applyMediaSize(boolean autoPlay, String gifSize, int gifW, int gifH) {
        // Resizes first, so the size and the button state are both set before setUrl starts any
        // image load.
        resizeToWidth(gifW, gifH);
        this.autoPlay = autoPlay;
        if (gifButton != null) {
            // With auto play the button is hidden because the animation starts by itself;
            // otherwise it stays visible as the only way to start it.
            if (autoPlay) {
                gifButton.setVisibility(View.GONE);
            } else {
                gifButton.setVisibility(View.VISIBLE);
            }
        }

        //设置sizeText
        bringViewsToFront(false);
        setGifSize(gifSize);
    }

    /**
     * Only one image layer is raised, so the other ends up beneath it and is covered.
     */
    protected void bringViewsToFront(boolean gifToFront) {
        if (gifToFront) {
            gifImageView.bringToFront();
        } else {
            staticImageView.bringToFront();
        }

        //gifButton一直作为顶层显示
        if (gifButton != null) {
            gifButton.bringToFront();
        }
    }

    protected void resizeToWidth(int originW, int originH) {
        // A zero width or height skips resizing, which also avoids dividing by zero; otherwise the
        // card takes itemWidth and keeps the aspect ratio. For example, 300x200 with an itemWidth
        // of 1000 gives a scale of 3.333 and a height of 666 after int truncation.
        if (originW != 0 && originH != 0) {
            if (originW != getWidth() || originH != getHeight()) {
                int width = itemWidth;
                float dW = (float) width / originW ;
                int height = (int) (originH * dW) ;
                setViewSize(width, height);
            }
        }
    }

    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no layout params yet, new params use MATCH_PARENT width and the computed height, so
        // the width argument is used only by the children in that case.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
            lp.width = width;
        }
        setLayoutParams(lp);
        // The children's params are changed in place; setLayoutParams on this view above requests
        // the layout that applies them.
        lp = gifImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp = staticImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    /**
     * 设置视频大小文字
     *
     * @param size
     */
    public void setGifSize(String size) {
        if (gifButton != null) {
            // Only a GifItemDisplayButtonView gets the size text; any other button type leaves the
            // text unset.
            if (gifButton instanceof GifItemDisplayButtonView) {
                ((GifItemDisplayButtonView) gifButton).setSize(size);
            }
        }
    }

    /**
     * 设置url
     *  @param gifUrl
     * @param staticUrl
     * @param autoPlay
     * @param gifSize
     * @param w
     * @param h
     * @contentId 视频文章的id
     * @reportChannel 视频文章的频道
     * @reportCategory 视频文章的频道
     * @reportExtra 视频文章的来源
     */
    public void setUrl(String gifUrl, String staticUrl, boolean autoPlay, String gifSize, int w, int h, String contentId, String reportChannel, String reportCategory, String reportExtra) {
        // Returns before any reset, so a null url leaves the previous images and animation as they
        // were.
        if (gifImageView == null || staticImageView == null || gifUrl == null || staticUrl == null) {
            return;
        }
        // Stored before anything loads, because reportExposure reads them when the first
        // startOrStopGif runs.
        this.contentId = contentId;
        this.reportChannel = reportChannel;
        this.reportCategory = reportCategory;
        this.reportExtra = reportExtra;
        // Clears the previous content's animation first, so a reused card cannot keep playing or
        // reporting the old one.
        resetGif();
        applyMediaSize(autoPlay, gifSize, w, h);
        // An empty static url skips the static load.
        if (staticUrl.length() > 0) {
            staticImageView.cacheInMemory(false).loadUrl(staticUrl).clearTarget();
        }
        if (gifUrl.length() > 0) {
            if (autoPlay) {
                // Raises the animated layer before loading; the listener's startOrStopGif then
                // plays only if inView is already true.
                bringViewsToFront(true);
                gifImageView.cacheInMemory(false).loadUrl(gifUrl).addListener(new EmptyImageListener() {
                    @Override
                    public void onLoadSuccess(Object resource, int from, int imageSource) {
                        super.onLoadSuccess(resource, from, imageSource);
                        // A resource that is not Animatable leaves animatable null, so it is never
                        // started and no exposure is sent.
                        if (resource instanceof Animatable) {
                            animatable = (Animatable) resource;
                            startOrStopGif();
                        }
                    }
                }).clearTarget();
            } else {
                bringViewsToFront(false);
                // The static layer stays on top, and the animated image is loaded only when the
                // play button is clicked.
                setupPlayClick(gifUrl, staticUrl);
            }
        }
    }

    /**
     * 播放/停止视频 会判断是否可见，可见且有子动画类则播放
     */
    public void startOrStopGif() {
        if (animatable != null) {
            //进行曝光上报
            reportExposure();

            // Posted to the UI thread, so inView is read when the Runnable runs, not when it is
            // posted. animatable is checked again there because resetGif may have cleared it in
            // between.
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    //如果控件是不可见的直接停止
                    if (animatable != null) {
                        if (inView) {
                            if (!animatable.isRunning()) {
                                animatable.start();
                            }
                        } else {
                            if (animatable.isRunning()) {
                                animatable.stop();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取举报key
     * @return
     */
    private String getReportKey() {
        // The report type is appended to the id, for example content id 123 with the default type
        // gives the key 123gif_play.
        return contentId + getGifReportType();
    }

    /**
     * 报告曝光状态
     */
    private void reportExposure() {
        String key = getReportKey();
        if (PicSlideReportPrefs.isReportedIn(key, prefs)) {
            return;
        }

        // Marked before the request is submitted, so later startOrStopGif calls from scrolling
        // find the key and return early; the request is submitted with a null callback.
        PicSlideReportPrefs.markReported(key);

        //执行网络请求
        TaskExecutor.submit(NewsApiRequests.getInstance().createVideoInterestRequest(
                contentId,
                getGifReportType(),
                reportChannel,
                reportCategory,
                reportExtra,
                "",
                "normal",
                ""
        ), null);
    }

    /**
     * 重置GIF
     */
    public void resetGif() {
        if (animatable != null) {
            animatable.stop();
            animatable = null;
        }
        // Clearing laidOut makes onScroll wait for the next layout of the new content.
        laidOut = false;

        if (staticImageView != null) {
            staticImageView.startLoad();
        }
        if (gifImageView != null) {
            gifImageView.startLoad();
        }
    }

    /**
     * 为play按钮添加点击事件
     *
     * @param gifUrl
     * @param staticUrl
     */
    protected void setupPlayClick(final String gifUrl, final String staticUrl) {
        if (gifButton != null) {
            gifButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // When offline, shows a "no network" tip and returns, leaving the button
                    // visible so the user can try again.
                    if (!NetStatusReceiver.isNetworkAvailable()) {
                        TipsToaster.getInstance().showPlain("未连接网络");
                        return;
                    }

                    bringViewsToFront(true);
                    gifImageView.cacheInMemory(false).loadUrl(gifUrl).addListener(new EmptyImageListener() {
                        @Override
                        public void onLoadSuccess(Object resource, int from, int imageSource) {
                            super.onLoadSuccess(resource, from, imageSource);
                            if (resource instanceof Animatable) {
                                animatable = (Animatable) resource;
                                startOrStopGif();
                            }
                        }
                    }).clearTarget();
                    // The button is hidden after the load starts, so the click cannot start a
                    // second load.
                    gifButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 滚动中，item可见/不可见状态回调
     */
    public static interface ScrollCallback {
        /**
         * Called as the list scrolls; the default implementation recomputes inView and, with auto
         * play, starts or stops the animation.
         */
        void onScroll();

        /**
         * The row was recycled: its GIF stops until the next scroll finds it in view.
         */
        void release();
    }

    /**
     * 返回上报类型
     * @return
     */
    protected String getGifReportType() {
        // Used both as the suffix of the exposure key and as the type sent in the request;
        // subclasses can override it.
        return "gif_play";
    }

    /**
     * 父类获取圆角。默认是0
     *
     */
    protected float getRoundCornerRadius() {
        // Subclasses can return a nonzero radius; setImageRequest passes it to both image views.
        return 0;
    }
}
