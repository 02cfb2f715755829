/*
 * Keeps one shared video player floating over a ListView and lines it up with whichever card is
 * playing, so the video appears to sit inside that card. The card is found through the
 * CommonActionListener (the fake view communicator) of the list row at dataPosition. The player
 * follows the card by scrolling an inner FrameLayout rather than by moving the player view itself.
 * List scroll callbacks recompute the visible range and then either re-align the player with the
 * card, close it, or switch it to a small window. ViewPager callbacks shift it sideways with the
 * channel page. Player callbacks (start, pause, stop, complete and status changes) update
 * visibleWhere, and on completion they hand over to PlayActionListener for the next item. attach()
 * or stopAndRelease() must run before any playback call, because only init creates
 * playerController, rootLayout and the time tracker that the other methods dereference.
 */
package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.VideoLikeGuideView;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.darkmode.config.ImmerseUtil;
import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.darkmode.view.multiplayer.DarkModePlayController;
import com.tencent.reading.dislike.DislikeEvent;
import com.tencent.reading.kkvideo.autoplay.AutoPlayConfig;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.kkvideo.model.Alginfo;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.player.KkCVideoViewController;
import com.tencent.reading.kkvideo.player.KkPlayListener;
import com.tencent.reading.kkvideo.player.KkVideoClickListener;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.videotab.channel.DefaultChannelDisplay;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelDisplay;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendAdapter;
import com.tencent.reading.kkvideo.view.KkVideoHolderCallback;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadLogger;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.route.RouteSwitch;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.rapidview.container.DarkVideoFloatingAdLayout;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.VideoPlayerFloatAdLayout;
import com.tencent.reading.rapidview.event.AdVisibilityEvent;
import com.tencent.reading.rapidview.event.RapidEvent;
import com.tencent.reading.rapidview.state.RapidEventCenter;
import com.tencent.reading.report.server.UseTimeTracker;
import com.tencent.reading.rss.channels.adapters.VideoCardHolder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.PairEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.shareprefrence.VideoPlayCountPrefs;
import com.tencent.reading.system.AppState;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.CoverView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.RoseVideoCover;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.reading.ui.view.player.shareExpose.ExposedViewManager;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.sdk.VideoAdHelper;
import com.tencent.reading.video.ad.sdk.VideoFloatAdLayout;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadScenes;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ScrollVideoHolderView extends SlideRemoveView implements ViewPager.OnPageChangeListener,
        PullRefreshListView.ScrollListener, SlideRemoveView.SlideRemoveListener, TouchDispatcher,
        NetStatusReceiver.NetStatusListener {

    /**
     * Static and mutable, so every holder shares it. updateScreenSize and
     * setListVideoHorizontalMargin reassign it, and a change made by one instance resizes the list
     * player of all of them.
     */
    public static int SCREEN_WIDTH = DisplayUtils.getScreenWidth();

    /**
     * Width times 0.5625 is a 16:9 height; for example, 1080 px gives 607.5, truncated to 607. It
     * is computed once at class load and later replaced by updateScreenSize or
     * setListVideoHorizontalMargin.
     */
    public static int PLAYER_HEIGHT = (int) (ScrollVideoHolderView.SCREEN_WIDTH * 0.5625F);

    public static int FLOAT_WINDOW_WIDTH = Application.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.video_float_window_width);
    public static int FLOAT_WINDOW_HEIGHT = Application.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.video_float_window_height);

    /**
     * Fallback top offset for scrollToPlayPosition when no card view is found. calcPlayerHeight
     * also subtracts it when capping the height of vertical videos.
     */
    public static int TOP_OFFSET = DisplayUtils.dp(50);

    private float downX;
    private long playStartTime;
    protected GestureDetector singleTapDetector;
    /**
     * Stored on every dispatched touch so that closeFloatWindow can feed a cancelled copy to
     * singleTapDetector before dropping it.
     */
    private MotionEvent lastTouchEvent;
    private ScaleGestureDetector scaleDetector;
    protected FrameLayout rootLayout;
    private ImageView closeButton;
    protected ListView listView;
    private VideoLikeGuideView likeGuideView;
    public DarkModePlayController darkModeController;
    /**
     * Title source for setCurPlayData. Its title is used only when it is non-empty and its id
     * matches the video id of the item being played.
     */
    private VideosEntity videoEntity;
    protected KkPlayListener kkPlayListener;
    protected KkVideoClickListener videoClickListener;
    protected Item item;
    private VideoInfo videoInfo;
    private DarkVideoFloatingAdLayout darkFloatAdLayout;
    private DynamicAdLayout dynamicAdLayout;
    private VideoPlayerFloatAdLayout floatAdLayout;
    protected UseTimeTracker playTimeTracker;
    private ListCoverView listCoverView;
    private PlayLayoutParamsGenerator layoutParamsGenerator;
    private PlayActionListener playActionListener;
    private RefreshListener refreshListener;
    private AbsPlayerController.ControllerStateListener controllerUiListener;
    private AbsPlayerController.OnControllerActionListener stateListener;
    private AbsPlayerController.ProgressListener progressListener;
    protected CoverView coverView;
    private RoseVideoCover roseCover;
    protected VideoPlayer playerController;
    private VideoFloatAdLayout videoFloatAdLayout;
    protected FullScreenHost fullScreenCommunicator;
    protected CommonActionListener fakeViewCommunicator;
    /**
     * Built lazily by initDarkModeCheck and re-posted by showInListMode, which first cancels any
     * pending run so that only one check is queued.
     */
    public Runnable darkModeCheckRunnable;
    /**
     * Channel of the item now playing. It decides the layout generator, the 400 ms scroll target
     * and whether updatePlayingList and updatePlayingListView apply to a given list.
     */
    protected String playingChannelId;
    private float downY;
    protected GestureDetector doubleTapDetector;
    private FrameLayout innerLayout;
    private Runnable playNextRunnable;
    protected String channelIdBackup;
    public boolean isCommentVisible;
    /**
     * Horizontal offset last given to scrollTo. A positive value shows innerLayout's content
     * shifted left, which is how the player slides with a channel page.
     */
    private int scrollX;
    private float currentX;
    private float currentY;
    /**
     * Vertical offset last given to scrollTo. It is usually minus the card's relative top margin,
     * so a negative value draws rootLayout that many pixels lower, on top of the card.
     */
    private int scrollY;
    private boolean attached;
    private boolean roseVideo;
    protected int dataPosition;
    protected int firstVisiblePos;
    protected int lastVisiblePos;
    public int leftMargin = 0;
    public int rightMargin = 0;
    /**
     * Reused by the tap listeners and dispatchTouchEvent to avoid allocating a Rect for each
     * event.
     */
    final Rect hitRect = new Rect();
    // -1 未显示, 0 列表内播放, 1 小窗, 2 全屏, 3 等待切换到小窗, 4 等待切回列表
    protected int visibleWhere = -1;
    /**
     * Holds what playerController.isMuted returned at the last onPauseInternal. When it is true,
     * onResumeInternal pauses instead of resuming and then clears it. resetIfChannelChanged also
     * clears it.
     */
    private boolean pauseStatus = false;
    /**
     * Records whether the player reported isFullScreen at the last pause. onResumeInternal resumes
     * playback when this is set, then clears it.
     */
    private boolean resumeFlag = false;
    /**
     * Index into an item's special list items. updatePlayingList uses it to find a video nested
     * inside a feed module. Any negative value, such as the default -1, skips that lookup.
     */
    protected int inBlockPosition = -1;
    /**
     * Copy of dataPosition taken in onVideoStart, so that onVideoComplete can restart the
     * dark-mode row that actually played even if dataPosition has since changed.
     */
    private int playingIndex = -1;
    public int tabPosition = -1;
    /**
     * Compared with the position extras of the broadcasts, and selects how scrolls are handled: 0
     * follows the list only, while 1 also checks that the visible channel page is the playing one.
     */
    protected int viewType = 1;
    public int videoMode = 0;
    /**
     * Adapter position of the dark-mode row last chosen to play. initDarkModeCheck changes it only
     * when a different row qualifies, and it is set back to -1 after a float window closes.
     */
    protected int darkPlayPos = -1;
    /** Where the next video set by setCurPlayData starts, in ms; 0 starts after the opening. Used once. */
    public long startPosition;
    /** Where the player seeks to on its next resume, in ms; 0 for none. */
    public long pendingSeek;

    /**
     * Handles the reset, pause and resume broadcasts for this holder. A broadcast without the
     * position extra reads the default -1000 and so applies to every holder, while one that has
     * the extra applies only to the holder whose dataPosition matches.
     */
    private BroadcastReceiver videoActionReceiver = new BroadcastReceiver() {

        // Remembers that this receiver paused the player, so that a later resume broadcast undoes
        // only a pause it made itself and not one made by the user.
        boolean pauseInBackground = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int index = intent.getIntExtra("com.tencent.reading.play.video.position", -1000);
                if (index == -1000 || index == dataPosition) {
                    if ("play_video_reset".equalsIgnoreCase(intent.getAction())) {
                        int position = intent.getIntExtra("key_play_video_reset", -1);
                        // Acts only when the broadcast's key_play_video_reset extra equals this
                        // holder's viewType. A broadcast without that extra carries -1 and matches
                        // no viewType set by this class.
                        if (playerController != null && viewType == position) {
                            stopPlayer();
                        }
                    } else if ("play_video_pause".equalsIgnoreCase(intent.getAction())) {
                        int position = intent.getIntExtra("key_play_video_pause", -1);
                        // The pause is applied only when isMuted is true. pauseInBackground
                        // therefore ends up true whenever this branch runs.
                        if (playerController != null && viewType == position && playerController.isMuted()) {
                            pauseInBackground = playerController.isMuted();
                            playerController.pausePlayback();
                        }
                    } else if ("play_video_resume".equalsIgnoreCase(intent.getAction())) {
                        int position = intent.getIntExtra("key_play_video_resume", -1);
                        if (playerController != null && viewType == position && pauseInBackground) {
                            playerController.resumePlayback();
                            pauseInBackground = false;
                        }
                    }
                }
            }
        }
    };

    protected int videoPlayingChannel = -1;
    private int currentShowChannel = 0;
    private int pauseState = 3;
    private HashSet<Long> shownAdTimes = new HashSet<>();
    private EventBus eventBus = new EventBus();
    private boolean firstPlay = true;
    public boolean darkPlayPending = false;

    /**
     * Completes the switch from small window back to the card that scrollToCurrentPosition starts
     * by setting state 4. If anything changes visibleWhere during the 10 ms delay, the switch is
     * dropped.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (visibleWhere != 4) {
                return;
            }
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
            setListPlaySize();
            setFakeViewPlayBtnEnable(false);
            scrollX = 0;
            // Without a communicator the offset falls back to 0, which leaves the player at the
            // holder's top edge.
            scrollY = fakeViewCommunicator != null ? -fakeViewCommunicator.getRelativeTopMargin() : 0;
            scrollTo(scrollX, scrollY);
            visibleWhere = 0;
        }
    };

    /**
     * Completes validateVideoPlayerPosition's move into the small window. It runs only if
     * visibleWhere is still 3, then sets 1 and reports the small window play.
     */
    private Runnable showSmallWindowRunnable = new Runnable() {
        @Override
        public void run() {
            if (visibleWhere != 3) {
                return;
            }
            setListPlaySize();
            playerController.getPlayerView().setViewSubState(21);
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_FLOAT, false);
            scrollX = 0;
            scrollY = 0;
            scrollTo(scrollX, scrollY);
            setFakeViewPlayBtnEnable(true);
            visibleWhere = 1;
            KkVideoReporter.reportPlay("videoSmallWindow", "playBtn", getVid(), getAlginfo(),
                    KkVideoManager.getReportTag());
        }
    };

    /**
     * Any event from the rose cover, whatever its type and text, resets the whole player on the UI
     * thread.
     */
    private RoseVideoCover.RoseCoverCallback roseCoverCallback = new RoseVideoCover.RoseCoverCallback() {
        @Override
        public void onCoverEvent(int type, String text) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    resetPlayerState();
                }
            });
        }
    };

    /**
     * Guard that lets onDetachInternal tear down only once. Nothing in this class sets it back, so
     * a second detach is ignored.
     */
    private boolean playerStateFlagA = false;
    private boolean mainActivityPaused = false;
    /**
     * True for the 400 ms smooth scroll started by scrollToPlayPosition, so that the off-screen
     * branch of setAlwaysFollowUpToDownStatus does not close a player whose card is still
     * scrolling into view.
     */
    private boolean suppressAutoPlay = false;
    /**
     * Set for 1 s after playNextVideo in dark list mode. During that second, setCurPlayData forces
     * auto-play even if the caller passed false.
     */
    private boolean delayedPlayFlagX = false;
    /**
     * Index of the highlighted dark-mode row. setCurrentLightPos fires notifyLightPosChanged only
     * when it changes.
     */
    protected int lightPos = 0;
    /**
     * Last played time in ms reported by the progress listener. It is passed to the ad duration
     * and ad click reports, and resetPlayerState sets it back to 0.
     */
    private long playProgressTime = 0L;
    /**
     * Records whether the list claimed the gesture in onInterceptTouchEvent while a dynamic ad was
     * showing, so that onTouchEvent can forward the rest of that gesture to the list.
     */
    private boolean intercepting = false;
    // Set while the page holding the player is hidden: list scrolls then leave the player alone.
    private boolean scrollPaused = false;
    /**
     * Last orientation given to onConfigurationChanged. updateFullScreenOnResume reads it to
     * decide whether to return to the list or pause.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected boolean autoRotateEnabled = false;
    /**
     * Delivers the delayed message 0 sent by showControllerDelayed, which hides the controller
     * again. It holds the view only through a weak reference.
     */
    private Handler messageHandler = new ControllerHideHandler(this);
    protected Context context;

    /**
     * Only the context is stored here. The player, layouts and callbacks do not exist until attach
     * or stopAndRelease runs init.
     */
    public ScrollVideoHolderView(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollVideoHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScrollVideoHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Besides storing the host, this re-lays out the list player area for the current videoMode.
     * ensureFakeViewCommunicator passes null here when the card is no longer available.
     */
    public void setFullScreenCommunicator(FullScreenHost fullScreenCommunicator) {
        this.fullScreenCommunicator = fullScreenCommunicator;
        ScrollVideoLayoutUtil.adjustListPlayerArea2(context, this, videoMode);
    }

    public void setVideoPlayingListView(ListView lv) {
        listView = lv;
    }

    /**
     * Replaces the list reference only for the channel now playing, outside videoMode 1, and only
     * when the instance really differs. A log line is written only when both the old and the new
     * list are non-null.
     */
    public void updatePlayingListView(String channelId, ListView lv) {
        if (!StringUtils.isEmpty((CharSequence) playingChannelId) && playingChannelId.equalsIgnoreCase(channelId)) {
            if (listView != lv && videoMode != 1) {
                if (listView != null && lv != null) {
                    LogUploader.info("ScrollVideoHolderView",
                            "视频所在频道的ListView引用异常改变，更新引用。mPlayingChannelId = " + playingChannelId
                                    + " chlid = " + channelId);
                }
                listView = lv;
            }
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setPlayActionListener(PlayActionListener playActionListener) {
        this.playActionListener = playActionListener;
    }

    /**
     * Despite its name, this rebuilds the player from scratch through init, just as attach does.
     */
    public void stopAndRelease() {
        init(context);
    }

    /**
     * Builds the player's views and callbacks, as stopAndRelease does for a fresh start.
     */
    public void attach() {
        init(context);
    }

    /**
     * The order matters. The tracker must exist before resetPlayerState, because that calls
     * setItem(null), which uses playTimeTracker. initViews must come before resetPlayerState,
     * which hides rootLayout. initPlayerCallbacks must come last, because it needs the
     * playerController built in initViews.
     */
    private void init(Context context) {
        attached = true;
        this.context = context;
        darkModeController = new DarkModePlayController(this);
        playTimeTracker = new UseTimeTracker(this.context);
        initViews();
        resetPlayerState();
        pauseState = 3;
        initPlayerCallbacks();
    }

    public UseTimeTracker getPlayTimeTracker() {
        return playTimeTracker;
    }

    /**
     * Used as the bottom bound in setAlwaysFollowUpToDownStatus. The whole list height counts as
     * visible, and without a list this returns 0, which makes the bottom check count the player as
     * hidden.
     */
    public int getFromBottomVisibleDist() {
        return listView != null ? listView.getHeight() : 0;
    }

    public boolean isAttached() {
        return attached;
    }

    public void initPlayer() {
        playerController = VideoPlayManager.createVideoPlayManager(context, 7, coverView);
    }

    /**
     * Builds the tree this → innerLayout → rootLayout (SCREEN_WIDTH by PLAYER_HEIGHT) → player
     * view, a hidden dynamic ad layer and a close button at the top left. Later code scrolls
     * innerLayout to move the whole stack onto the playing card.
     */
    protected void initViews() {
        setId(R.id.scroll_video_holder_view);

        rootLayout = new FrameLayout(context);
        rootLayout.setId(R.id.scroll_video_holder_view_root);

        // On the first init, videoInfo is still null, so isRoseVideo is false and the list cover
        // is created.
        coverView = createCover(videoInfo);
        coverView.setId(R.id.scroll_video_holder_view_cover);
        // Both listeners are created once and cached in fields, so each later init attaches the
        // same instances to the new player.
        getProgressListener();
        initStateListener();

        initPlayer();
        playerController.setProgressListener(progressListener);
        playerController.setOnControllerActionListener(stateListener);
        initControllerListener();
        ((BaseActivity) context).registerVideoView(playerController.getPlayerView());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(playerController.getPlayerView(), params);
        dynamicAdLayout = new DynamicAdLayout(context);
        rootLayout.addView(dynamicAdLayout, params);
        dynamicAdLayout.setVisibility(View.GONE);

        // Only created here. updateFloatAdStart attaches it to rootLayout, and only when remote
        // config asks for float ads.
        floatAdLayout = new VideoPlayerFloatAdLayout(context);

        playerController.getPlayerView().setBackgroundResource(R.color.thumb_video_edge);
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.gallery_remove_thumb_selector);
        // Hides itself, restores the player view's layout, and stops playback through
        // closeFloatWindow before reporting the click.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerController != null) {
                    closeButton.setVisibility(View.INVISIBLE);
                    resetLayoutParams();
                    closeFloatWindow();
                    KkVideoReporter.reportClick("videoSmallWindow", "closeBtn");
                }
            }
        });
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        closeButton.setVisibility(View.INVISIBLE);
        rootLayout.addView(closeButton, closeButtonParams);

        rootLayout.requestLayout();

        playerController.getPlayerView().setOnControllerVisibleListener(new AbsPlayerController.OnControllerVisibleListener() {
            @Override
            public void onChanged(boolean visible) {
                // The close button is shown only in the small window, and only while the
                // controller is hidden, so the two never overlap.
                if (visibleWhere == 1 && closeButton != null) {
                    closeButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                }
                setListItemTitleEnable(visible);
            }

            @Override
            public void onFloatVideoClick() {
            }

            @Override
            public void onLikeClick() {
            }
        });
        innerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = SCREEN_WIDTH;
        params2.height = PLAYER_HEIGHT;
        // rootLayout starts at the static player size. setListPlaySize and setFullScreenPlaySize
        // replace these parameters later.
        innerLayout.addView(rootLayout, params2);

        addView(innerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
    }

    /**
     * Creates the video float ad layer at most once. Because && binds tighter than ||, it is
     * created on the video tab, or on the kb_video_news page inside the kuaibao tab, and in both
     * cases only in videoMode 0 with the normal video ad switch on.
     */
    private void updateFloatAdLayout() {
        if (videoFloatAdLayout == null && (TextUtils.equals("video", NavigateManager.getCurrentTabType())
                || TextUtils.equals(PageTracker.getCurrentPage(), "kb_video_news")
                && TextUtils.equals("kuaibao", NavigateManager.getCurrentTabType())) && videoMode == 0
                && VideoAdHelper.isNormalVideoAdOpen()) {
            videoFloatAdLayout = new VideoFloatAdLayout(getContext());
            videoFloatAdLayout.attachToParent(rootLayout);
        }
    }

    public VideoFloatAdLayout getVideoFloatAdLayout() {
        return videoFloatAdLayout;
    }

    /**
     * Turns a controller action into kkPlayListener.onPlayerClick. The listener is looked up at
     * call time, so it follows whatever the latest getVideoHolderAt set.
     */
    private void initStateListener() {
        if (stateListener == null) {
            stateListener = new AbsPlayerController.OnControllerActionListener() {
                @Override
                public void onAction() {
                    if (kkPlayListener != null) {
                        kkPlayListener.onPlayerClick();
                    }
                }
            };
        }
    }

    /**
     * Passes the controller's lock state on to the float ad as its muted flag. It is registered
     * only when first created, on whichever player exists at that moment.
     */
    private void initControllerListener() {
        if (controllerUiListener == null) {
            controllerUiListener = new AbsPlayerController.ControllerStateListener() {
                @Override
                public void onLockChanged(boolean isLocked) {
                    if (videoFloatAdLayout != null) {
                        videoFloatAdLayout.setAudioMuted(isLocked);
                    }
                }
            };

            if (playerController != null) {
                playerController.addOnPlayerStateListener(controllerUiListener);
            }
        }
    }

    /**
     * Smooth-scrolls the list so that the target card is at a useful offset, over 400 ms, the same
     * span for which auto-play suppression lasts. Header views are added to the position because
     * ListView positions count them. In vip_plus_ channels outside dark mode, the card is placed
     * just under the title bar.
     */
    public void scrollToPlayPosition(int position, String channelId, Item targetItem) {
        if (listView == null) {
            return;
        }
        View view = null;
        KkVideoViewProvider holder = findVideoHolderByVid(VideoItemHelper.getVideoId(targetItem));
        if (holder != null) {
            view = holder.getConvertView();
        }
        if (!TextUtils.isEmpty(channelId) && channelId.contains("vip_plus_") && !isDarkMode()) {
            listView.smoothScrollToPositionFromTop(position + listView.getHeaderViewsCount(),
                    getResources().getDimensionPixelSize(R.dimen.titlebar_layout_height), 400);
        } else {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            int deltaY;
            if ((remoteConfig.getIsDarkModeUseFuntionBar()
                    || remoteConfig.getIsDarkModeTitleCover()) && isDarkMode()) {//头部播放
                if (position != 0) {
                    DarkItemView preDarkItem = getDarkItemView(position - 1);
                    deltaY = preDarkItem != null ? preDarkItem.getPlayerState() / 2 : 0;
                } else {
                    deltaY = 0;
                }
            } else {
                // When the card view is found, the offset is three quarters of its height, with
                // integer division first: a height of 402 gives 402/4 = 100, times 3 = 300.
                // Otherwise it is TOP_OFFSET plus the status bar height.
                deltaY = view != null ? view.getHeight() / 4 * 3 : TOP_OFFSET + DisplayUtils.getStatusBarHeight(context);
            }
            // Outside dark mode, the offset computed above is used only while the player is in the
            // list (0). In any other state the row is brought to the very top.
            listView.smoothScrollToPositionFromTop(position + listView.getHeaderViewsCount(),
                    visibleWhere != 0 && !isDarkMode() ? 0 : deltaY, 400);
        }
        suppressAutoPlay = true;
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                suppressAutoPlay = false;
            }
        }, 400L);
    }

    /**
     * Main entry to start a video for a row. It stores the item and position, points the global
     * manager at the row's holder, brings the row into view, re-checks the window state, then
     * starts playback with the chosen title and start offset. It sets the cover and registers the
     * player view last. Callers must pass a non-null item, because its title is read whenever
     * video info exists.
     */
    public void setCurPlayData(CommonActionListener fakeViewCommunicator, Item item, int position,
                               String channelId, boolean autoPlay) {
        setItem(item);

        this.dataPosition = position;
        if (getGlobalVideoPlayMgr() != null) {
            getGlobalVideoPlayMgr().setVideoHolder(getFakeViewAt(this.dataPosition));
        }

        // The list is scrolled only when the player is in the list or full screen, or in dark
        // mode. A dark-mode start already triggered by initDarkModeCheck consumes its pending flag
        // instead of scrolling again.
        if (visibleWhere == 2 || visibleWhere == 0 || isDarkMode()) {
            if (isDarkMode() && darkPlayPending) {
                darkPlayPending = false;
            } else {
                scrollToPlayPosition(position, channelId, item);
            }
        }

        // Runs before the new channel id is stored, so it compares page indices against the state
        // of the video that was playing before.
        validateVideoPlayerPosition();
        setPlayingChannelId(channelId);

        updateVideoInfo();
        if (videoInfo != null && playerController != null) {
            if (isRoseVideo(videoInfo)) {
                playerController.startPlaybackWithMeta(videoInfo.getBroadCast().getProgid(), true, item.title, item,
                        playingChannelId, videoInfo.piantou, -1);
                playerController.getPlayerView().setTitle(item.getTitle());
            } else {
                // The entity title wins only when it is non-empty and the entity id equals the
                // current item's video id; in every other case the item's own title is shown.
                String title = videoEntity != null ? videoEntity.getTitle() : "";
                if (!TextUtils.isEmpty(title)) {
                    if (!TextUtils.equals(videoEntity != null ? videoEntity.getId() : "",
                            VideoItemHelper.getVideoId(this.item))) {
                        title = item.getTitle();
                    }
                } else {
                    title = item.getTitle();
                }
                // For example, a startPosition of 30000 starts this video at 30 s. The field is
                // then cleared, so the next call starts at piantou again.
                long start = startPosition > 0 ? startPosition : videoInfo.piantou;
                startPosition = 0;
                playerController.startPlaybackWithMeta(videoInfo.getVid(), false, title, item, playingChannelId,
                        start, this.dataPosition);
                playerController.getPlayerView().setTitle(title);
            }
            // In dark mode a next-video request made in the last second still auto-plays, through
            // delayedPlayFlagX.
            playerController.playItem(item, channelId, isDarkMode() ? autoPlay || delayedPlayFlagX : autoPlay);
            updateCover();

            playerController.getPlayerView().setCoverContent(VideoItemHelper.getCoverUrl(item), null, false);
        }

        //设置Controller属于哪个页面的scroll VideoView
        if (this.context instanceof BaseActivity && playerController != null) {
            ((BaseActivity) context).registerVideoView(playerController.getPlayerView());
        }
    }

    /**
     * Picks the VideoInfo for the current item. For article type "101" with a non-empty video
     * list, it takes the first entry. Otherwise it takes the channel video and falls back to the
     * photo gallery video when that vid is empty. With no item, the previous videoInfo stays.
     */
    protected void updateVideoInfo() {
        if (item == null) {
            return;
        }
        boolean isPhoto = "101".equals(item.getArticletype())
                && item.getVideolist().length > 0;//组图+单视频详细信息item做下特殊处理
        if (isPhoto) {
            videoInfo = item.getVideolist()[0].getVideo();
        } else {
            videoInfo = item.getVideo_channel().getVideo();
            if (TextUtils.isEmpty(videoInfo.getVid())) {
                videoInfo = item.getPhotoGalleryInfo().getVideo();
            }
        }
    }

    public String getPlayingChannelId() {
        return playingChannelId;
    }

    /**
     * Also caches the answer in roseVideo, which updateCover, startPlayVideo and startPlayVideo2
     * read later. The most recent call therefore decides what those methods do.
     */
    private boolean isRoseVideo(VideoInfo videoInfo) {
        roseVideo = videoInfo != null && "2".equals(videoInfo.getVideoSourceType());
        return roseVideo;
    }

    /**
     * Keeps one cover per kind and returns the same instance each time. Only zhuanti_ channels
     * outside dark mode give the list cover the generator's top margin.
     */
    private CoverView createCover(VideoInfo videoInfo) {
        if (isRoseVideo(videoInfo)) {
            if (roseCover == null) {
                roseCover = new RoseVideoCover(context);
            }
            return roseCover;
        }
        if (listCoverView == null) {
            listCoverView = new ListCoverView(context);
        }
        if (isZhuantiChannel()) {
            int topMargin = getPlayLayoutParamsGenerator().getTopMargin();
            listCoverView.setTopMargin(topMargin);
        }
        return listCoverView;
    }

    /**
     * Swaps the cover only when the kind changed. This relies on createCover having just refreshed
     * roseVideo: rose covers get type 8 and all others type 7.
     */
    private void updateCover() {
        CoverView newCover = createCover(videoInfo);
        if (coverView == null || coverView != newCover) {
            coverView = newCover;
            playerController.getPlayerView().setCover(coverView);
            if (roseVideo) {
                playerController.getPlayerView().setCoverType(8);
            } else {
                playerController.getPlayerView().setCoverType(7);
            }
        }
    }

    protected void requestPlayerFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Does nothing while the player is hidden. For viewType 1 it sets the global paused-by-user
     * flag, which exitFullScreen clears again. The player takes the whole view and gets focus so
     * that it receives key events.
     */
    public void enterFullScreen() {
        if (visibleWhere == -1) {
            return;
        }

        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);
        visibleWhere = 2;
        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }
        setIfFullScreen(true);
        setFullScreenPlaySize();
        requestPlayerFocus();
    }

    /**
     * Same as enterFullScreen, but first picks the play mode from the video's shape: 2 for
     * vertical videos, 0 otherwise or when there is no player view.
     */
    public void enterFullScreenWithOrientation() {
        if (visibleWhere == -1) {
            return;
        }
        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);

        if (playerController != null) {
            if (playerController.getPlayerView() != null) {
                if (playerController.getPlayerView().isVerticalVideo()) {
                    playerController.setPlayMode(2);
                } else {
                    playerController.setPlayMode(0);
                }
            } else {
                playerController.setPlayMode(0);
            }
        }

        visibleWhere = 2;
        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }
        setIfFullScreen(true);
        setFullScreenPlaySize();
        requestPlayerFocus();
    }

    public void exitFullScreen() {
        if (visibleWhere == -1) {
            return;
        }

        if (playerController != null) {
            playerController.setPlayMode(0);
        }

        // Horizontal margins are cleared only when leaving real full screen. That call also
        // recomputes SCREEN_WIDTH and PLAYER_HEIGHT for every holder before the list area is laid
        // out again.
        if (visibleWhere == 2) {
            setListVideoHorizontalMargin(0, 0);
        }
        visibleWhere = 0;

        ScrollVideoLayoutUtil.adjustListPlayerArea2(context, this, videoMode);
        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(false);
        }
        setIfFullScreen(false);
        darkModeController.stopDarkPlayback();

        // A screen brightness of -1 hands brightness back to the system setting. The cast fails
        // when the context is not an Activity, and that failure is only logged.
        try {
            WindowManager.LayoutParams localLayoutParams = ((Activity) context).getWindow().getAttributes();
            localLayoutParams.screenBrightness = -1.0F;
            ((Activity) context).getWindow().setAttributes(localLayoutParams);
        } catch (Exception e) {
            LogUploader.info("ScrollVideoHolderView", "change screenBrightness failed " + e.toString());
        }
    }

    /**
     * Has no effect when the player is hidden or already in the small window. Otherwise it resets
     * the play mode, sizes the player for the list and clears the scroll offsets.
     */
    private void showSmallWindow() {
        if (visibleWhere == -1 || visibleWhere == 1) {
            return;
        }

        if (null != playerController) {
            playerController.setPlayMode(0);
        }

        setListPlaySize();

        scrollX = 0;
        scrollY = 0;
        scrollTo(scrollX, scrollY);
        visibleWhere = 1;
    }

    /**
     * The context is cast to Activity without a check, so both paths need an Activity context.
     */
    private void setIfKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity) context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Tells the hosting activity and the full screen host about the change. Rounded corners are
     * removed in full screen and restored in the list, with a radius equal to the generator's top
     * margin.
     */
    protected void setIfFullScreen(boolean isFullScreen) {
        if (context instanceof VideoPlayHost) {
            ((VideoPlayHost) context).setUIVisibility(isFullScreen);
        }
        if (fullScreenCommunicator != null) {
            fullScreenCommunicator.setIfFullScreen(isFullScreen);
        }

        if (isFullScreen) {
            RoundOutlineUtil.clearRoundOutline(rootLayout);
        } else {
            int topMargin = getPlayLayoutParamsGenerator().getTopMargin();
            RoundOutlineUtil.setRoundOutline(rootLayout, topMargin);
        }

        //确保控制条经过适配
        setControllerTitleBg(isFullScreen);
    }

    /**
     * Only a KkCVideoViewController gets the gradient: radius 0 in full screen, otherwise the
     * generator's top margin so that it matches the rounded player.
     */
    private void setControllerTitleBg(boolean isFullScreen) {
        System.currentTimeMillis();
        if (playerController == null) {
            return;
        }

        AbsPlayerController absPlayerController = playerController.getPlayerController();
        if (absPlayerController == null) {
            return;
        }
        if (absPlayerController instanceof KkCVideoViewController) {
            KkCVideoViewController controller = (KkCVideoViewController) absPlayerController;
            if (isFullScreen) {
                controller.setTitleGradientBg(ChannelListStyle.createTopGradientWithRadius(0.0F));
            } else {
                controller.setTitleGradientBg(ChannelListStyle.createTopGradientWithRadius(
                        getPlayLayoutParamsGenerator().getTopMargin()));
            }
        }
    }

    /**
     * Jumps the list to the playing row, skipping positions outside the adapter range. A
     * zero-distance smooth scroll first halts any running fling so that it cannot override
     * setSelection.
     */
    public void scrollToListItem() {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }

        if (dataPosition < 0 || dataPosition >= listView.getAdapter().getCount()) {
            return;
        }

        int position = dataPosition + listView.getHeaderViewsCount();
        resetLayoutParams();
        listView.smoothScrollBy(0, 0);
        listView.setSelection(position);
    }

    /**
     * Finds the playing row's communicator. The child index is dataPosition minus first, so both
     * must be in adapter coordinates, with headers already removed from first. As a side effect,
     * kkPlayListener is replaced by the row's listener, or by null when the row has none.
     */
    public CommonActionListener getVideoHolderAt(int dataPosition, int first) {
        if (listView == null) {
            return null;
        }

        View convertView = listView.getChildAt(dataPosition - first);
        if (convertView == null) {
            return null;
        }

        CommonActionListener videoHolder = null;
        KkPlayListener playListener = null;
        KkVideoHolderCallback videoHolderCallback = ChannelItemUtils.getVideoHolderFromView(convertView);
        if (null != videoHolderCallback) {
            playListener = videoHolderCallback.getOnKkPlayListener();
            KkVideoViewProvider videoHolderProvider = videoHolderCallback.getVideoHolderViewProvider();
            if (null != videoHolderProvider) {
                videoHolder = videoHolderProvider.getVideoHolder();
            }
        } else {
            KkVideoViewProvider videoPlayable = ChannelItemUtils.getVideoHolderProvider(convertView);
            videoHolder = null != videoPlayable ? videoPlayable.getVideoHolder() : null;
        }
        setOnKkPlayListener(playListener);
        if (null == videoHolder) {
            // When the row offers no holder, the global manager's current item view is used. If
            // that is also null the result is null, and ensureFakeViewCommunicator may close the
            // float window on the way.
            videoHolder = null != getGlobalVideoPlayMgr() ? getGlobalVideoPlayMgr().getCurrentItemView() : null;
        }
        if (null == videoHolder && !ensureFakeViewCommunicator()) {
            return null;
        }

        return videoHolder;
    }

    /**
     * Returns false when there is no communicator. When one exists but is no longer available, it
     * also stops playback and drops the full screen host.
     */
    private boolean ensureFakeViewCommunicator() {
        if (fakeViewCommunicator == null) {
            return false;
        }
        if (!fakeViewCommunicator.isAvailable()) {
            closeFloatWindow();
            setFullScreenCommunicator(null);
            return false;
        }
        return true;
    }

    /**
     * Re-aligns the player with its card. From the small window it marks state 4 and lets
     * resetRunnable finish 10 ms later. In the list it keeps the card's play button enabled only
     * for a playing card video in daily_timeline.
     */
    public void scrollToCurrentPosition() {
        if (visibleWhere == 1) {
            setFakeViewPlayBtnEnable(false);
            visibleWhere = 4;
            Application.getInstance().runOnUIThreadDelay(resetRunnable, 10L);
        } else if (visibleWhere == 0) {
            if (TextUtils.equals(KkVideoManager.getCurrentChannel(), "daily_timeline") && playerController != null
                    && playerController.isPlayingNow() && RadUtils.isCardVideoItem(item)) {
                setFakeViewPlayBtnEnable(true);
            } else {
                setFakeViewPlayBtnEnable(false);
            }
            resetLayoutParams();
            if (fakeViewCommunicator != null) {
                scrollY = -fakeViewCommunicator.getRelativeTopMargin();
                if (isCommentVisible) {
                    scrollTo(scrollX, 0);
                } else {
                    scrollTo(scrollX, scrollY);
                }
            } else {
                // Without a communicator, scrolling by PLAYER_HEIGHT pushes the player, which sits
                // at the top of innerLayout, just above the visible area.
                scrollTo(0, PLAYER_HEIGHT);
            }
        }
    }

    /**
     * Puts the player view back to fill rootLayout from the top left with no padding. It is
     * skipped while Application.FIX_TEXTURE_VIEW_BUG is set.
     */
    private void resetLayoutParams() {
        if (playerController == null || Application.FIX_TEXTURE_VIEW_BUG) {
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (null != playerController.getPlayerView()) {
            playerController.getPlayerView().setLayoutParams(params);
            playerController.getPlayerView().setPadding(0, 0, 0, 0);
        }
    }

    public void setFakeViewPlayBtnEnable(boolean enable) {
        if (fakeViewCommunicator != null) {
            fakeViewCommunicator.setEnablePlayBtn(enable);
        }
    }

    public void setListItemTitleEnable(boolean enable) {
        if (fakeViewCommunicator != null) {
            fakeViewCommunicator.setTitleViewEnable(enable);
        }
    }

    public boolean isFullScreenVisible() {
        return visibleWhere == 2;
    }

    /**
     * Counts only in the small window. There the scroll offsets are 0, so rootLayout's bounds
     * inside innerLayout match this view's coordinates.
     */
    @Override
    protected boolean isTouchInsideFloat(int x, int y) {
        return null != rootLayout && visibleWhere == 1
                && x >= rootLayout.getLeft() && x <= rootLayout.getRight() && y >= rootLayout.getTop()
                && y <= rootLayout.getBottom();
    }

    /**
     * A slide-away gesture hides the float container, stops playback and reports it, like the
     * close button does.
     */
    @Override
    public void onSlideRemove(SlideRemoveView.RemoveDirection removeDirection) {
        playerController.getPlayerView().setFloatContainerGone();
        closeFloatWindow();
        KkVideoReporter.reportClick("videoSmallWindow", "slideCloseBtn");
    }

    /**
     * Draws the player over the card. For example, a card 300 px below the holder's top gives
     * scrollTo(x, -300), moving rootLayout 300 px down. While comments are visible, the vertical
     * offset stays 0.
     */
    public void scrollToCurrentOffset() {
        if (fakeViewCommunicator == null) {
            return;
        }

        scrollY = -fakeViewCommunicator.getRelativeTopMargin();
        if (isCommentVisible) {
            scrollTo(scrollX, 0);
        } else {
            scrollTo(scrollX, scrollY);
        }
    }

    /**
     * Sizes rootLayout for in-list play. The width and equal side margins come from the current
     * layout generator, and the height comes from calcPlayerHeight, which only differs from the
     * standard height for vertical videos in dark list play.
     */
    public void setListPlaySize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = getPlayerWidth();
        params.height = calcPlayerHeight(item);

        leftMargin = getLeftRightMargin();
        rightMargin = getLeftRightMargin();
        params.setMargins(leftMargin, 0, rightMargin, 0);
        rootLayout.setLayoutParams(params);
        rootLayout.setPadding(0, 0, 0, 0);

        int topMargin = getPlayLayoutParamsGenerator().getTopMargin();
        RoundOutlineUtil.setRoundOutline(rootLayout, topMargin);

        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        resetLayoutParams();
    }

    /**
     * Lets rootLayout fill the holder and clears both scroll offsets. closeButton must already
     * exist, so initViews has to have run.
     */
    public void setFullScreenPlaySize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setPadding(0, 0, 0, 0);
        scrollY = 0;
        scrollX = 0;
        scrollTo(scrollX, scrollY);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Returns the player to the card. The offset is applied before visibleWhere becomes 0, and
     * rootLayout is made visible in case a reset hid it.
     */
    public void resetToListMode() {
        scrollToCurrentOffset();
        visibleWhere = 0;
        setListPlaySize();
        setFakeViewPlayBtnEnable(false);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playback and puts every state field back to idle. The card's play button and title are
     * re-enabled before the communicator is dropped, because those calls go through
     * fakeViewCommunicator. rootLayout is dereferenced, so init must have run. Only scrollX is
     * reset; scrollY keeps its value.
     */
    public void resetPlayerState() {
        if (playerController != null) {
            playerController.stopPlayback();
        }
        setIfKeepScreenOn(false);
        pauseState = 3;
        visibleWhere = -1;
        rootLayout.setVisibility(View.GONE);
        setFakeViewPlayBtnEnable(true);
        setListItemTitleEnable(true);
        // Integer.MIN_VALUE lies below any first visible position, so no visible range can match a
        // reset holder. It also never equals a list index in updatePlayingList.
        dataPosition = Integer.MIN_VALUE;
        resetLayoutParams();
        if (playActionListener != null) {
            playActionListener.onReset();
        }
        GlobalVideoPlayManager.setAutoPlayEnabled(true);
        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(false);
        }
        setItem(null);
        fakeViewCommunicator = null;
        scrollX = 0;
        playProgressTime = 0L;
    }

    /**
     * For viewType 1 outside videoMode 1, scrolling a list on a page other than the playing one
     * closes the player instead of following it.
     */
    private void setVideoPlayerScrollUpToDownStatus(boolean pauseVideo) {
        if (viewType == 0) {
            setAlwaysFollowUpToDownStatus(pauseVideo);
        } else if (viewType == 1) {
            if (currentShowChannel != videoPlayingChannel && videoMode != 1) {
                LogUploader.error("ScrollVideoHolderView",
                        "setVideoPlayerScrollUpToDownStatus channel index error mCurrentShowChannelIndex = "
                                + currentShowChannel + " mVideoPlayingChannelIndex = " + videoPlayingChannel);
                closeFloatWindow();
            } else {
                setAlwaysFollowUpToDownStatus(pauseVideo);
            }
        }
    }

    /**
     * Looks up the row's communicator from the live first visible position. Whenever the
     * communicator changes, including to null, the ad layers of the old row are reset first.
     */
    public CommonActionListener getFakeViewAt(int position) {
        if (listView == null) {
            return null;
        }
        CommonActionListener communicator = getVideoHolderAt(position,
                listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
        if (this.fakeViewCommunicator != communicator) {
            resetAdLayouts(false);
            this.fakeViewCommunicator = communicator;
        }
        return this.fakeViewCommunicator;
    }

    protected void setAlwaysFollowUpToDownStatus(boolean pauseVideo) {
        // In videoMode 1, an idle scroll (pauseVideo false) pulls the player back into list mode
        // before the range check.
        if (videoMode == 1 && !pauseVideo) {
            showInListMode();
        }

        // Applies only while the playing row is inside the visible range, which onScroll and
        // onScrollStateChanged keep in header-free adapter positions.
        if (dataPosition >= firstVisiblePos && dataPosition <= lastVisiblePos) {
            fakeViewCommunicator = getVideoHolderAt(dataPosition, firstVisiblePos);
            if (fakeViewCommunicator == null) {
                closeFloatWindow();
                resetAdLayouts(true);
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.GONE);
                }
                LogUploader.error("ScrollVideoHolderView",
                        "setAlwaysFollowUpToDownStatus mDataPosition >= first && mDataPosition <= last mFakeViewCommunicator == null");
                return;
            }

            int fakeViewTopMargin = fakeViewCommunicator.getRelativeTopMargin();

            // 每日要闻频道中，首尾项的播放区域被遮住超过一半时停止播放
            int halfHeight;
            if (TextUtils.equals(playingChannelId, "daily_timeline")) {
                halfHeight = PLAYER_HEIGHT / 2;
            } else {
                halfHeight = 0;
            }
            // In daily_timeline the limit is half of PLAYER_HEIGHT; elsewhere it is 0. With a
            // height of 607 the limit is 303, so a margin of -350 gives 607 - 350 = 257 ≤ 303 and
            // the top counts as hidden. With a limit of 0, the player must be entirely above the
            // top.
            boolean topHidden = getPlayerHeightFor(item) + fakeViewTopMargin <= halfHeight;
            // Example: a list 1800 px high and a margin of 1600 leave 200 px, which is at most 303
            // and counts as hidden. Each test matters only for the first or the last visible row
            // respectively.
            boolean bottomHidden = getFromBottomVisibleDist() - fakeViewTopMargin <= halfHeight;

            if (dataPosition == firstVisiblePos && topHidden || dataPosition == lastVisiblePos && bottomHidden) {
                if (!isDarkMode()) {
                    closeFloatWindow();
                } else {
                    scrollToCurrentPosition();
                }
            } else {
                scrollToCurrentPosition();
            }
        } else {
            // Outside the visible range, the ad layers are reset and the player is hidden whatever
            // happens next.
            resetAdLayouts(false);
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
            // The playing item is outside the visible range. The player is only torn down when it
            // is not playing, not in full screen, not inside the 400 ms window opened by
            // scrollToPlayPosition, and the player view is not in full screen.
            if (!playerController.isPlayingNow()
                    && visibleWhere != 2
                    && !suppressAutoPlay
                    && playerController.getPlayerView() != null
                    && playerController.getPlayerView().getViewState() != NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                if (!isDarkMode()) {
                    closeFloatWindow();
                } else {
                    scrollToCurrentPosition();
                }
            }
        }
    }

    /**
     * A vertical video that is shown in the list but not playing is measured at its own height;
     * all other cases use the shared PLAYER_HEIGHT.
     */
    private int getPlayerHeightFor(Item item) {
        if (playerController != null && !playerController.isPlayingNow() && isVerticalItem(item)
                && visibleWhere == 0) {
            return calcPlayerHeight(item);
        }
        return PLAYER_HEIGHT;
    }

    /**
     * Every scrollTo on this view, including calls from SlideRemoveView, moves innerLayout instead
     * of the holder itself.
     */
    @Override
    public void scrollTo(int x, int y) {
        innerLayout.scrollTo(x, y);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The RapidEvent subscription is bound to this view, so it ends on detach and is made
        // again on the next attach.
        subscribeEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver clears its field, so if onDetachInternal later calls it again, that
        // call does nothing.
        unregisterReceiver();
        if (playerController != null) {
            playerController.release();
        }
    }

    private void subscribeEvents() {
        EventBus.getDefault().observe(RapidEvent.class)
                .compose(RxLifecycleAndroid.<RapidEvent>bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RapidEvent>() {
                    @Override
                    public void call(RapidEvent rapidEvent) {
                        handleRapidEvent(rapidEvent);
                    }
                });
    }

    /**
     * An event of type 2 with action 1 resumes playback. Action 2 with any type closes the player.
     * All other events are ignored.
     */
    private void handleRapidEvent(RapidEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 2 && event.getAction() == 1) {
            VideoPlayer playerController = getPlayerController();
            if (playerController != null) {
                playerController.resumePlayback();
            }
        } else if (event.getAction() == 2) {
            closeFloatWindow();
        }
    }

    /**
     * Only viewType 1 moves the player with channel pages.
     */
    private void onPageScrolledInternal(int index, float positionOffset, int positionOffsetPixels) {
        if (viewType == 1) {
            scrollChannelPage(index, positionOffset, positionOffsetPixels);
        }
    }

    private void scrollChannelPage(int index, float positionOffset, int positionOffsetPixels) {
        if (fakeViewCommunicator == null || isDarkMode()) {
            return;
        }

        // Auto-play is allowed only while the shown page is the one where the video plays.
        GlobalVideoPlayManager.setAutoPlayEnabled(videoPlayingChannel == currentShowChannel);

        if (visibleWhere == 0) {
            if (listView == null) {
                return;
            }
            // Example: playing page 1, list width 1080. Dragging at index 1 with an offset of 200
            // gives scrollX = 200, so the player slides left with the page. Index 0 with an offset
            // of 900 gives -1080 + 900 = -180.
            scrollX = (index - videoPlayingChannel) * listView.getWidth() + positionOffsetPixels;
            scrollY = -fakeViewCommunicator.getRelativeTopMargin();
            scrollTo(scrollX, scrollY);
        }
    }

    public int getCurrentShowChannel() {
        return currentShowChannel;
    }

    public void setCurrentShowChannel(int currentShowChannel) {
        this.currentShowChannel = currentShowChannel;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public int getVideoPlayingChannel() {
        return videoPlayingChannel;
    }

    public void setVideoPlayingChannel(int videoPlayingChannel) {
        this.videoPlayingChannel = videoPlayingChannel;
    }

    /**
     * 判断当前可视区域是否需要回退到视频播放器
     */
    public void validateVideoPlayerPosition() {
        LogUploader.info("ScrollVideoHolderView", "lscroll, validateVideoPlayerPosition: mCurrentShowChannelIndex:"
                + currentShowChannel + " mVideoPlayingChannelIndex:" + videoPlayingChannel
                + " mVisibleWhere:" + visibleWhere + " isDarkMode:" + isDarkMode());
        // A player in the small window is reset outright. A list player stays put on its own page,
        // and on another page it moves to state 3, with showSmallWindowRunnable finishing the
        // switch 10 ms later.
        if (visibleWhere == 1) {
            resetIfChannelChanged();
            playerController.getPlayerView().setViewSubState(21);
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_FLOAT, false);
            resetPlayerState();
        } else if (visibleWhere == 0) {
            resetIfChannelChanged();
            if (currentShowChannel == videoPlayingChannel) {
                scrollToCurrentOffset();
            } else {
                visibleWhere = 3;
                setFakeViewPlayBtnEnable(true);
                Application.getInstance().runOnUIThreadDelay(showSmallWindowRunnable, 10L);
            }
        }
        GlobalVideoPlayManager.setAutoPlayEnabled(videoPlayingChannel == currentShowChannel);
    }

    /**
     * 切换了频道时重置播放内容
     */
    public void resetIfChannelChanged() {
        // Stops playback and clears pauseStatus when the visible page differs from the playing
        // one, except in dark mode.
        if (currentShowChannel != videoPlayingChannel && !isDarkMode()) {
            setPauseStatus(false);
            stopPlayer();
        }
    }

    /**
     * 根据视频id在当前列表的可见项中查找视频项
     */
    public KkVideoViewProvider findVideoHolderByVid(String vid) {
        // Searches only the rows currently laid out as list children and returns the first whose
        // vid matches. It returns null for an empty vid or when there is no list.
        if (listView == null || TextUtils.isEmpty(vid)) {
            return null;
        }
        int childViewSize = listView.getChildCount();
        for (int i = 0; i < childViewSize; i++) {
            KkVideoViewProvider holder = ChannelItemUtils.getVideoHolderProviderFromView(listView.getChildAt(i));
            if (holder != null && TextUtils.equals(vid, holder.getVid())) {
                return holder;
            }
        }
        return null;
    }

    public DarkItemView getPlayVideoDarkModeItemView() {
        return getDarkItemView(darkPlayPos);
    }

    /**
     * On idle, recomputes the visible range without headers. The follow-up is posted so that it
     * runs after the list's layout pass, and a vertical video still at the standard height is then
     * resized.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events are ignored while the player view is in full screen.
        if (playerController != null && playerController.getPlayerView() != null
                && playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            return;
        }
        if (listView == null) {
            return;
        }
        // Callbacks from any other list are ignored, so several lists can share this listener.
        if (view != this.listView) {
            return;
        }

        if (isCommentVisible || scrollPaused) {
            return;
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            firstVisiblePos = view.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            lastVisiblePos = firstVisiblePos + view.getChildCount() - 1;
            post(new Runnable() {
                @Override
                public void run() {
                    setVideoPlayerScrollUpToDownStatus(false);
                    if (isVerticalItem(item) && rootLayout != null
                            && rootLayout.getHeight() == ScrollVideoHolderView.PLAYER_HEIGHT) {
                        setListPlaySize();
                    }
                }
            });
        }
    }

    /**
     * Follows the list on every scroll frame. It passes true so that videoMode 1 does not switch
     * back to list mode in the middle of a scroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (playerController != null && playerController.getPlayerView() != null
                && playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            return;
        }
        if (listView == null) {
            return;
        }
        if (view != this.listView) {
            return;
        }

        if (isCommentVisible || scrollPaused) {
            return;
        }

        firstVisiblePos = firstVisibleItem - listView.getHeaderViewsCount();
        lastVisiblePos = firstVisiblePos + visibleItemCount - 1;
        setVideoPlayerScrollUpToDownStatus(true);
        if (videoMode == 1) {
            darkModeController.playVideoOnScroll(AutoPlayConfig.forType(1).canAutoPlay(false));
        }
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // Page swipes are ignored while the follow tab is current.
        if (!"follow".equals(NavigateManager.getCurrentTabType())) {
            onPageScrolledInternal(index, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int index) {
        setCurrentShowChannel(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a page swipe settles, the player is re-checked against the page it ended on.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            validateVideoPlayerPosition();
        }
    }

    public void setPauseState(int pauseState) {
        this.pauseState = pauseState;
    }

    /** Back to the resting pause state (3) that init and resetPlayerState also leave. */
    public void resetPauseState() {
        this.pauseState = 3;
    }

    /**
     * Stops the player from following list scrolls until resumeScroll. Both scroll callbacks
     * return early while this is set.
     */
    public void pauseScroll() {
        scrollPaused = true;
    }

    /** The player follows the list's scrolls again. */
    public void resumeScroll() {
        scrollPaused = false;
    }

    /**
     * Order on resume: mark the activity active and bail if the dark controller is locked. For
     * pause states 2 and 3, it resets the player and resumes only when nothing was muted at pause
     * and it was full screen or flagged. It then returns to the resting pause state.
     */
    public void onResumeInternal() {
        mainActivityPaused = false;
        if (!isDarkMode() && isFullScreenPlaying()) {
            playTimeTracker.resume();
        }
        if (darkModeController.isLocked()) {
            return;
        }
        if (null != playerController) {
            playerController.setActivityState(1);
            // A full screen player gets focus back. Outside full screen in landscape, the activity
            // requests orientation 1, which is portrait in ActivityInfo.
            if (playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                requestPlayerFocus();
            } else if (DisplayUtils.isLandscape() && DisplayUtils.isLandscape()) {
                ((Activity) context).setRequestedOrientation(1);
            }

            int pauseState = this.pauseState;
            if ((pauseState == 2 || pauseState == 3) && playerController != null) {
                GlobalVideoPlayManager mgr = null;
                if (context instanceof VideoPlayHost) {
                    mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
                }
                if (null != mgr) {
                    mgr.setChannelId(playingChannelId);
                }
                // When no playing channel is set, this returns before pauseState is put back to 3
                // and before the rest of the resume work.
                if (videoPlayingChannel < 0) {
                    return;
                }

                playerController.resetPlayer();
                if (!pauseStatus && (!isDarkMode() || isDynamicAdVisible())) {
                    if (playerController.isFullScreen() || resumeFlag) {
                        resumeFlag = false;
                        playerController.resumePlayback();
                        playerController.hideControls();
                    }
                } else {
                    playerController.pausePlayback();
                    if (pauseStatus) {
                        setPauseStatus(false);
                    }
                }
            }
            this.pauseState = 3;
            playerController.getPlayerView().setMainActivityPauseFlag(mainActivityPaused);
            ensureFakeViewCommunicator();
            updateFullScreenOnResume();
        }
    }

    /**
     * Only on phones, and only in full screen. A vertical video re-enters full screen. Otherwise
     * the last known orientation decides between returning to the card (portrait) and pausing dark
     * play (landscape).
     */
    private void updateFullScreenOnResume() {
        if (!DeviceUtils.isTablet(context) && visibleWhere == 2
                && playerController.getPlayerView() != null) {
            if (playerController.getPlayerView().isVerticalVideo()) {
                enterFullScreen();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                darkModeController.startPlayDark();
                scrollToCurrentPosition();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                darkModeController.pausePlayDark();
            }
        }
    }

    /**
     * Saves isMuted and isFullScreen so onResumeInternal can decide whether to resume. Nothing is
     * done while the dark controller reports busy.
     */
    public void onPauseInternal() {
        if (!isDarkMode() && isFullScreenPlaying()) {
            playTimeTracker.pause();
        }
        if (darkModeController.isBusy()) {
            return;
        }
        if (null != playerController) {
            playerController.setActivityState(2);
        }

        mainActivityPaused = true;
        if (null != playerController) {
            pauseStatus = playerController.isMuted();
            resumeFlag = playerController.isFullScreen();
        }
        int pauseState = this.pauseState;
        // Pause state 0 stops the player outright; states 1 and 3 pause it; state 2 does nothing
        // here.
        if (pauseState == 0) {
            if (null != playerController) {
                stopPlayer();
            }
        } else if (pauseState == 1 || pauseState == 3) {
            if (null != playerController) {
                playerController.pausePlayback();
            }
            // The card's play button is disabled while paused, so the paused overlay player is not
            // hidden behind a second play control.
            setFakeViewPlayBtnEnable(false);
        }
        if (null != playerController) {
            playerController.refreshUi();
        }
    }

    /**
     * Releases the player, the keep-screen-on flag, the receiver, the activity's video view and
     * the network listener, and sets a flag so that repeated calls do nothing.
     */
    public void onDetachInternal() {
        if (!playerStateFlagA) {
            if (playerController != null) {
                stopPlayer();
                playerController.release();
            }
            setIfKeepScreenOn(false);
            unregisterReceiver();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).registerVideoView(null);
            }
            NetStatusReceiver.getInstance().unregister(this);
            playerStateFlagA = true;
        }
    }

    /**
     * The receiver gets the reset, pause, resume and fullscreen actions. onReceive branches only
     * on the first three.
     */
    protected void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("play_video_reset");
        filter.addAction("play_video_pause");
        filter.addAction("play_video_resume");
        filter.addAction("play_video_fullscreen");
        context.registerReceiver(videoActionReceiver, filter);
    }

    /**
     * The field is nulled after unregistering, so the second of the calls from
     * onDetachedFromWindow and onDetachInternal is skipped instead of failing.
     */
    protected void unregisterReceiver() {
        if (videoActionReceiver != null) {
            context.unregisterReceiver(videoActionReceiver);
            videoActionReceiver = null;
        }
    }

    /**
     * Re-finds the playing item in a refreshed list of the playing channel. For example, if the
     * item moved from index 3 to 5, the list's instance replaces the item, dataPosition becomes 5,
     * and the manager and videoInfo are updated. If it is missing, playback stops.
     */
    public void updatePlayingList(String channelId, List<Item> itemList) {
        if (visibleWhere == -1 || item == null || StringUtils.isEmpty((CharSequence) channelId) || videoMode == 1) {
            return;
        }

        if (!channelId.equalsIgnoreCase(playingChannelId)) {
            return;
        }

        if (itemList != null && itemList.size() > 0) {
            Item it = null;
            int index;
            for (index = 0; index < itemList.size(); index++) {
                it = itemList.get(index);
                if (null != it && null != item && it.getId().equals(item.getId())) {
                    break;
                }
                // 新闻流里面的各种模块里面的视频
                if (null != it && inBlockPosition >= 0 && it.getSpecialListItems().length > inBlockPosition
                        && it.getSpecialListItems()[inBlockPosition] != null
                        && it.getSpecialListItems()[inBlockPosition].getId().equals(item.getId())) {
                    it = it.getSpecialListItems()[inBlockPosition];
                    break;
                }
            }

            // The loop leaves index equal to the list size when nothing matched, which selects the
            // stop branch.
            if (index < itemList.size()) {
                if (this.dataPosition != index) {
                    setItem(it);
                    this.dataPosition = index;
                    notifyPlayMgrList(itemList, item, this.dataPosition);
                    updateVideoInfo();
                }
            } else if (playerController != null) {
                stopPlayer();
            }
        }
    }

    /**
     * Gives the global play manager the list and the playing item's position, so it can pick later
     * items from that context. Nothing happens when the host offers no manager.
     */
    protected void notifyPlayMgrList(List<Item> itemList, Item refItem, int position) {
        GlobalVideoPlayManager mgr = null;
        if (context instanceof VideoPlayHost) {
            mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        }
        if (null != mgr) {
            mgr.setPlayContext(itemList, refItem, position);
        }
    }

    private void resetPlayMode() {
        resetViewStateIfFloat();
        darkModeController.startPlayDark();
    }

    /**
     * Only a player view in the full screen state is set back to the inner state; other states are
     * left alone.
     */
    public void resetViewStateIfFloat() {
        if (playerController != null && playerController.getPlayerView() != null
                && playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
        }
    }

    /**
     * Called when the player gives up full screen or finishes. With flag true it also resets the
     * player and, if auto-play allows, restarts dark-mode play. The playing item is then queued
     * for preload.
     */
    public void onFullScreenFlag(boolean flag) {
        if (!isDarkMode()) {
            playTimeTracker.reset();
        }
        resetPlayMode();
        if (flag) {
            resetPlayerState();
            if (AutoPlayConfig.forType(1).canAutoPlay(false)) {
                refreshDarkPlay();
            }
        }
        reportAdExpose(true);
    }

    /**
     * Queues the playing item for preload unless it is already cached at this definition. Because
     * && binds tighter than ||, a false argument still queues when the video is longer than 5 s
     * and was not played to the end. For example, 60000 ms stopped at 20000 qualifies, while a
     * 4000 ms clip does not.
     */
    private void reportAdExpose(boolean available) {
        if ((available || playerController.getDuration() != playerController.getPlayedTime()
                && playerController.getDuration() > 5000L)
                && !VideoPreloadManager.getInstance().isItemCached(playerController.getPlayingItem(), playerController.getDefinition())) {
            VideoPreloadManager.getInstance().enqueueItem(playerController.getPlayingItem());
        }
    }

    /**
     * Wires the player's callbacks. When a list is set, it must be a PullRefreshListView, because
     * that cast has no check. The player view is told not to handle touch itself, since this
     * holder routes taps through its gesture detectors.
     */
    private void initPlayerCallbacks() {
        setRemoveListener(this);
        registerReceiver();

        if (listView != null) {
            ((PullRefreshListView) listView).setListViewTouchEventHandler(this);
        }
        playerController.getPlayerView().setCanHandleTouchEvent(false);
        playerController.setVideoPlayListener(new VideoPlayManager.VideoPlayListener() {

            // Set on start and cleared on stop. onPlayStatusChanged uses it so that returning to
            // the list happens only for a video that has actually started.
            public boolean started = false;

            @Override
            public void onVideoStart() {
                setVideoAutoRotateEnable();
                RapidEventCenter.getInstance().setPlayingState(true);
                updateFloatAdStart();
                // playStartTime is taken only at the first start since the last stop or
                // completion, so a pause and resume keeps it. It feeds the 1 s tap guard and the
                // ad duration report.
                if (firstPlay) {
                    firstPlay = false;
                    playStartTime = System.currentTimeMillis();
                }
                if (null != playerController && playerController.getPlayerView() != null
                        && playerController.getPlayerView().getInnerController() != null) {
                    // The inner controller gets the card holder that matches the item's vid, or
                    // the dark-mode row in dark mode, so that controller actions reach the right
                    // card.
                    if (!isDarkMode()) {
                        playerController.getPlayerView().getInnerController().setCurrentVideoItemView(
                                findVideoHolderByVid(VideoItemHelper.getVideoId(item)));
                    } else {
                        playerController.getPlayerView().getInnerController().setCurrentVideoDarkModeItemView(
                                getPlayVideoDarkModeItemView());
                    }
                }
                if (kkPlayListener != null) {
                    kkPlayListener.onVideoStart();
                }
                if (null != refreshListener) {
                    refreshListener.onRefresh();
                }
                // The float ad layer may be created only now, so the null check after it covers
                // channels where it is never created.
                updateFloatAdLayout();
                if (videoFloatAdLayout != null) {
                    videoFloatAdLayout.loadAd(GameDownloadScenes.TYPE_VIDEO_FEEDS, item);
                    videoFloatAdLayout.setMode(5);
                }
                reportPlayedItem();
                started = true;
                pauseState = 3;                   //还原pauseState状态 因为pause时会保存状态

                setIfKeepScreenOn(true);
                // Maps the player view state onto visibleWhere: inner to list (0), full screen to
                // full screen (2), float to small window (1).
                int viewState = playerController.getPlayerView().getViewState();
                if (viewState == NewPlayerVideoView.VIEW_STATE_INNER) {
                    visibleWhere = 0;
                } else if (viewState == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                    visibleWhere = 2;
                } else if (viewState == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                    visibleWhere = 1;
                }
                playingIndex = dataPosition;

                // The item id is read with a fallback because item may already be null after a
                // reset.
                String itemId = item != null ? item.getId() : "";
                EventBus.getDefault().post(new VideoRecommendAdapter.PlayEvent(itemId, tabPosition));
            }

            @Override
            public void onVideoPause() {
                RapidEventCenter.getInstance().setPlayingState(false);
                if (null != kkPlayListener) {
                    kkPlayListener.onVideoPause();
                }
                String itemId = item != null ? item.getId() : "";
                EventBus.getDefault().post(new VideoRecommendAdapter.PlayEvent(itemId, tabPosition, true));
            }

            @Override
            public void onVideoStop(int bufferCount) {
                RapidEventCenter.getInstance().setPlayingState(false);
                firstPlay = true;
                if (kkPlayListener != null) {
                    kkPlayListener.onVideoStop(bufferCount);
                }
                if (bufferCount != 0) {
                    TipsToaster.getInstance().showPlain(VideoUtil.getErrorMessage(bufferCount));
                }
                if (darkFloatAdLayout != null) {
                    darkFloatAdLayout.reset();
                }
                if (visibleWhere != 1) {
                    playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
                }
                if (videoFloatAdLayout != null) {
                    videoFloatAdLayout.setMode(7);
                }
                darkModeController.startPlayDark();
                // The id is captured before resetPlayerState, which sets item to null; the event
                // posted afterwards still names the stopped video.
                String itemId = item != null ? item.getId() : "";
                resetPlayerState();
                visibleWhere = -1;
                started = false;
                EventBus.getDefault().post(new VideoRecommendAdapter.PlayEvent(itemId, tabPosition, true));
            }

            @Override
            public void onVideoComplete() {
                RapidEventCenter.getInstance().setPlayingState(false);
                // When the controller is inactive and the item is not an ad, the video is reported
                // as complete and replayed from the start, skipping all play-next handling.
                if (!getPlayerController().getPlayerView().getInnerController().isControllerActive()
                        && !RadUtils.isRadItem(item)) {
                    KkVideoReporter.reportComplete(getContext(), item);
                    startPlayVideo();
                    return;
                }
                if (darkFloatAdLayout != null) {
                    darkFloatAdLayout.reset();
                }
                if (videoFloatAdLayout != null) {
                    videoFloatAdLayout.setMode(8);
                }
                firstPlay = true;
                if (kkPlayListener != null) {
                    if (RadUtils.isRadItem(item) && rootLayout != null) {
                        rootLayout.setVisibility(View.GONE);
                    }
                    kkPlayListener.onVideoComplete();
                }

                // The ad map is keyed by played second. The -1 key is looked up here, at the end
                // of the video.
                boolean adShown = maybeShowAd(-1L);

                if (item != null) {
                    VideoInfo video = item.getVideo_channel().getVideo();
                    if (!TextUtils.isEmpty(video.vid)) {
                        // Example: a stored count of 3 becomes 4. Videos with an empty vid are not
                        // counted.
                        VideoPlayCountPrefs.savePlayCount(video.vid, VideoPlayCountPrefs.getPlayCount(video.vid) + 1);
                    }
                }
                if (null != playActionListener) {
                    // Next step after completion. With comments open, it leaves full screen and
                    // posts a ClassEvent. If auto-play is not allowed, the player is reset. If an
                    // end ad showed, play-next waits until that ad is visible. Otherwise the next
                    // video starts now.
                    if (isCommentVisible) {
                        onFullScreenFlag(false);
                        EventBus.getDefault().post(new ClassEvent(getClass()));
                    } else if (!AutoPlayConfig.forType(2).canAutoPlay(isFullScreenVisible())) {
                        onFullScreenFlag(true);
                        if (isDarkMode() && playingIndex >= 0) {
                            if (getDarkItemView(playingIndex) != null) {
                                getDarkItemView(playingIndex).startVideo();
                            }
                        }
                    } else if (adShown) {
                        // observeAdReady yields at most one event and ends on a StopMarker, so
                        // resetAdLayouts cancels this pending play-next.
                        observeAdReady().subscribe(new Action1<AdVisibilityEvent>() {
                            @Override
                            public void call(AdVisibilityEvent event) {
                                if (event.getView() == dynamicAdLayout) {
                                    darkModeController.playNextVideo();
                                }
                            }
                        });
                    } else {
                        darkModeController.playNextVideo();
                        if (isDarkMode() && visibleWhere == 0) {
                            delayedPlayFlagX = true;
                            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    delayedPlayFlagX = false;
                                }
                            }, 1000L);
                        }
                    }
                } else {
                    onFullScreenFlag(true);
                }
            }

            // onPlayStatusChanged already applies the state change. In addition, status 1 runs
            // enterFullScreen here, whereas onPlayStatusChanged alone only notifies the dark
            // controller for it.
            @Override
            public void onStatusChanged(int status) {
                onPlayStatusChanged(status, started);
                if (status == 2) {
                    if (viewType == 0) {
                        visibleWhere = 1;
                    } else if (viewType == 1) {
                        showSmallWindow();
                    }
                } else if (status == 0) {
                    if (started && (visibleWhere == 1 || visibleWhere == 2)) {
                        if (viewType == 0) {
                            scrollToListItem();
                            darkModeController.startPlayDark();
                        } else if (viewType == 1 && currentShowChannel == videoPlayingChannel) {
                            scrollToListItem();
                            darkModeController.startPlayDark();
                        }
                    }
                } else if (status == 1) {
                    enterFullScreen();
                }
                if (kkPlayListener != null) {
                    kkPlayListener.onStatusChanged(status);
                }
            }
        });

        NetStatusReceiver.getInstance().register(this);

        if (doubleTapDetector == null) {
            doubleTapDetector = new GestureDetector(context, new DoubleTapListener());
        }
    }

    /**
     * Status 2 moves to the small window: the state only for viewType 0, the full layout change
     * for viewType 1. Status 0 returns a started video from the window or full screen to its row,
     * and for viewType 1 only when the playing page is shown.
     */
    public void onPlayStatusChanged(int newStatus, boolean started) {
        if (newStatus == 2) {
            if (viewType == 0) {
                visibleWhere = 1;
            } else if (viewType == 1) {
                showSmallWindow();
            }
        } else if (newStatus == 0) {
            if (started && (visibleWhere == 1 || visibleWhere == 2)) {
                if (viewType == 0) {
                    scrollToListItem();
                    darkModeController.startPlayDark();
                } else if (viewType == 1 && currentShowChannel == videoPlayingChannel) {
                    scrollToListItem();
                    darkModeController.startPlayDark();
                }
            }
        } else if (newStatus == 1) {
            darkModeController.onEnterFullScreen();
        }
        if (null != kkPlayListener) {
            kkPlayListener.onStatusChanged(newStatus);
        }
    }

    /**
     * Emits the first AdVisibilityEvent that belongs to dynamicAdLayout. It ends early on a
     * StopMarker from the private bus, turns errors into completion, stops when the view detaches,
     * and delivers on the main thread.
     */
    private Observable<AdVisibilityEvent> observeAdReady() {
        return EventBus.getDefault().observe(AdVisibilityEvent.class)
                .filter(new Func1<AdVisibilityEvent, Boolean>() {
                    @Override
                    public Boolean call(AdVisibilityEvent event) {
                        return event.getView() == dynamicAdLayout;
                    }
                }).onErrorResumeNext(Observable.<AdVisibilityEvent>empty())
                .takeUntil(eventBus.observe(StopMarker.class)).take(1)
                .compose(RxLifecycleAndroid.<AdVisibilityEvent>bindView(this))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows a mid-play ad whose key is the current whole second; for example, 12750 ms maps to
     * second 12. Progress arrives several times per second, so shownAdTimes limits each second to
     * one ad per item. Once the ad reports visible, playback is paused.
     */
    private void checkAdAtTime(long playedTime) {
        if (!RadUtils.isDetailAdEnabled(item)) {
            return;
        }

        long seconds = playedTime / 1000L;
        if (shownAdTimes.contains(seconds)) {
            return;
        }

        if (!maybeShowAd(seconds)) {
            return;
        }

        shownAdTimes.add(seconds);
        getPlayerController().resumePlayback();

        observeAdReady().subscribe(new Action1<AdVisibilityEvent>() {
            @Override
            public void call(AdVisibilityEvent event) {
                getPlayerController().pausePlayback();
            }
        });
    }

    private boolean isDynamicAdVisible() {
        return dynamicAdLayout != null && dynamicAdLayout.isShowing();
    }

    private boolean maybeShowAd(long playedSeconds) {
        if (dynamicAdLayout == null || item == null) {
            return false;
        }
        if (!RadUtils.isDetailAdEnabled(item)) {
            return false;
        }
        Map<?, ?> videoDetailAds = item.videoDetailAds;
        // Ads live under "video-cover" in the item's map. get boxes the second as a Long, so only
        // Long keys can match.
        Map<?, ?> ads = videoDetailAds != null ? (Map<?, ?>) videoDetailAds.get("video-cover") : null;
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        Item adItem = (Item) ads.get(playedSeconds);
        if (adItem == null) {
            return false;
        }
        // The ad scrolls with the list only when the list is an ExposureListView; otherwise it
        // gets no scroll host.
        dynamicAdLayout.setScrollableHost(listView instanceof ExposureListView ? (ExposureListView) listView : null,
                false);
        Map<String, Var> searchVars = ItemVarBuilder.createSearchVars(item, playingChannelId, dataPosition, null);
        searchVars.put("p-context_play_controller", new Var(playerController));
        boolean done = dynamicAdLayout.show(adItem, searchVars);
        // The layer stays visible only when show reports success, and that result is also returned
        // to the caller.
        dynamicAdLayout.setVisibility(!done ? View.GONE : View.VISIBLE);

        return done;
    }

    /**
     * The dark float ad is reset when forced, or when the given position is the highlighted one.
     */
    public void showAdIfMatch(int position, boolean forceReset) {
        if (darkFloatAdLayout != null && (forceReset || position == lightPos)) {
            darkFloatAdLayout.reset();
        }
    }

    private void resetAdLayouts(boolean darkAdReset) {
        // The StopMarker goes out first, so any observeAdReady subscription still waiting is
        // cancelled and cannot fire for a row that has been left.
        eventBus.post(new StopMarker());
        if (darkAdReset && darkFloatAdLayout != null) {
            darkFloatAdLayout.reset();
        }

        if (dynamicAdLayout != null) {
            dynamicAdLayout.release();
            dynamicAdLayout.setVisibility(View.GONE);
        }

        if (floatAdLayout != null) {
            floatAdLayout.release();
        }

        // Removing the shared runnable cancels a play-next that playNextOrReplay scheduled
        // earlier.
        if (playNextRunnable != null) {
            removeCallbacks(playNextRunnable);
        }

        if (videoFloatAdLayout != null) {
            videoFloatAdLayout.reset();
        }

        if (likeGuideView != null) {
            likeGuideView.hide();
        }
    }

    /**
     * True only for ad items played either in daily_timeline outside dark mode, or in dark mode
     * when the ad does not auto-play the next item.
     */
    private boolean isImmersiveAdItem() {
        if (!RadUtils.isRadItem(item)) {
            return false;
        }
        boolean isTimeline = TextUtils.equals(playingChannelId, "daily_timeline");
        boolean darkMode = isDarkMode();
        boolean autoPlayNext = RadUtils.isAutoPlayNext(item);
        return isTimeline && !darkMode || !autoPlayNext && darkMode;
    }

    /**
     * Immersive ads replay their own card after the ad's replay delay, and only if the playing
     * channel is still current. Other items play the next one after a delay: the ad's switch time
     * for ads, 100 ms or 800 ms in dark full screen, 200 ms in list videoMode 0, or 0 otherwise.
     */
    public void playNextOrReplay() {
        if (isImmersiveAdItem()) {
            RadLogger.info("ScrollVideoHolderView", "immersive ad replay: id = " + item.getId()
                    + ", autoPlayNext = " + (item.extraInfo != null ? item.extraInfo.autoPlayNext : -1));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(KkVideoManager.getCurrentChannel(), playingChannelId)) {
                        CommonActionListener communicator = getFakeViewCommunicator();
                        ListVideoHolderView videoHolderView = communicator != null
                                ? communicator.getVideoHolderView() : null;
                        if (videoHolderView != null) {
                            videoHolderView.requestPlay(true);
                        }
                    }
                    if (null != kkPlayListener) {
                        kkPlayListener.onReplay();
                    }
                }
            }, RadUtils.getReplayTimeMillis(item));

            return;
        }

        long delay = 0L;

        if (RadUtils.isRadItem(item)) {
            RadLogger.info("ScrollVideoHolderView", "immersive ad play next: id = " + item.getId()
                    + ", autoPlayNext = " + (item.extraInfo != null ? item.extraInfo.autoPlayNext : -1));
            delay = RadUtils.getSwitchTimeMillis(item);
        } else if (isDarkMode() && visibleWhere == 2) {
            delay = playerController != null && playerController.getPlayerView() != null
                    && playerController.getPlayerView().isVerticalVideo() ? 100L : 800L;

            resetPlayMode();
        } else if (visibleWhere == 0 && videoMode == 0) {
            delay = 200L;
        }

        // One runnable is created and reused, so resetAdLayouts can cancel it with
        // removeCallbacks. It calls playActionListener without a check, so that listener must be
        // set.
        if (playNextRunnable == null) {
            playNextRunnable = new Runnable() {
                @Override
                public void run() {
                    if (RadUtils.isRadItem(item)) {
                        AdVideoReporter.reportPlayDuration(item, dataPosition, playingChannelId, playStartTime,
                                playProgressTime);
                        if (rootLayout != null) {
                            rootLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (null != kkPlayListener) {
                        kkPlayListener.onReplay();
                    }
                    playActionListener.onPlayNext();
                    reportAdExpose(true);
                }
            };
        }

        postDelayed(playNextRunnable, delay);
    }

    /**
     * Marks the item as read, tells listeners its key under the playing channel, and adds it to
     * reading history.
     */
    private void reportPlayedItem() {
        if (item == null) {
            return;
        }
        NewsReadPrefs.markRead(item.getId());
        EventBus.getDefault().post(new PairEvent(getPlayingChannelId(),
                ItemTypes.getItemKey(item, getPlayingChannelId())));
        ReadHistoryHelper.addReadHistory(item);
    }

    /**
     * Records the down position before children see the event, so the tap listeners can compare it
     * with the up position against the touch slop.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            playerController.getPlayerView().getHitRect(hitRect);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            currentX = ev.getX();
            currentY = ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a dynamic ad is showing, the list decides whether to steal the gesture, so the
        // list can still be scrolled over the ad.
        if (isDynamicAdVisible() && listView != null) {
            intercepting = listView.onInterceptTouchEvent(ev);
            return intercepting;
        }
        intercepting = false;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Feeds every detector and tracks the latest position, but returns false so the list keeps
     * handling the touch.
     */
    @Override
    public boolean onDispatchTouch(MotionEvent ev, boolean handled) {
        lastTouchEvent = ev;

        if (doubleTapDetector != null) {
            doubleTapDetector.onTouchEvent(ev);
        }

        if (singleTapDetector != null) {
            singleTapDetector.onTouchEvent(ev);
        }

        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                currentX = ev.getX();
                currentY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                currentX = ev.getX();
                currentY = ev.getY();
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On phones in full screen, every touch that reaches this view is consumed, so nothing
        // behind the player reacts.
        if (isFullScreenVisible() && !DeviceUtils.isTablet(context)) {
            return true;
        }
        // After the list intercepted, the rest of the gesture is forwarded to it.
        if (isDynamicAdVisible() && intercepting && listView != null) {
            return listView.dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A first back press is offered to the player view first; if it handles the press, the
            // event stops here.
            if (playerController != null && playerController.getPlayerView().handleBackPressed()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        // Any exception thrown by children during the configuration change is reported instead of
        // crashing.
        try {
            super.dispatchConfigurationChanged(newConfig);
        } catch (Exception e) {
            ImmerseUtil.reportConfigException(getContext(), "scrollvideoholderview");
        }
    }

    /**
     * Records the orientation and resizes the player. Tablets stop there. On phones, landscape
     * outside full screen pauses dark play and disables the view; portrait coming from full screen
     * returns to the card and enables the view again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        LogUploader.info("ScrollVideoHolderView", "onConfigurationChanged orientation = " + newConfig.orientation);
        updateScreenSize();
        if (DeviceUtils.isTablet(context)) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (visibleWhere != 2) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        darkModeController.pausePlayDark();
                        setEnabled(false);
                    }
                });
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (visibleWhere == 2) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        darkModeController.startPlayDark();
                        scrollToCurrentPosition();
                        setEnabled(true);
                    }
                });
            } else {
                LogUploader.error("ScrollVideoHolderView",
                        "full Screen change to inner screen fail,mVisibleWhere:" + visibleWhere);
            }
        } else {
            setEnabled(true);
        }
    }

    /**
     * Refreshes the shared size statics from the current layout generator. The list layout is
     * reapplied only when the player is not in the small window or in full screen.
     */
    private void updateScreenSize() {
        SCREEN_WIDTH = getPlayerWidth();
        PLAYER_HEIGHT = getPlayerHeight();
        if (visibleWhere != 1 && visibleWhere != 2) {
            setListPlaySize();
        }
    }

    public void syncVerticalState() {
        if (playerController != null && playerController.getPlayerView() != null) {
            playerController.getPlayerView().setLastIsVerticalVideo(playerController.getPlayerView().isVerticalVideo());
        }
    }

    /**
     * In full screen, a wide video that is not vertical, or a non-wide vertical video, goes back
     * to the inner view state. Outside full screen the player always returns to it.
     */
    private void updateViewStateByOrientation() {
        if (visibleWhere == 2) {
            if (playerController.getPlayerView().isWideVideo()) {
                if (!playerController.getPlayerView().isVerticalVideo()) {
                    playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
                }
            } else if (playerController.getPlayerView().isVerticalVideo()) {
                playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
            }
        } else {
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
        }
    }

    /**
     * 播放下一个
     */
    public void startPlayVideo2() {
        if (playerController != null && playerController.getPlayerView() != null) {
            updateViewStateByOrientation();

            if (!roseVideo) {
                LogUploader.info("ScrollVideoHolderView", "autoStartPlayNextVideo() : "
                        + (item != null ? item.getTitle() : "null"));
                playerController.getPlayerView().clearTitle("");

                if (!isDarkMode()) {
                    playTimeTracker.next();
                }
                reportContinuePlay();
            } else {
                roseCover.playRoseVideo(videoInfo.getBroadCast().getProgid(), item.getId(), playingChannelId, true,
                        roseCoverCallback);
            }
        }
        //发送不喜欢事件
        EventBus.getDefault().post(new DislikeEvent());
    }

    /**
     * Replays the current video from 0, or through the cover for rose videos. The tap and scale
     * detectors are created here, so gestures on the player are detected only after the first
     * call; closeFloatWindow drops them again.
     */
    public void startPlayVideo() {
        if (playerController != null) {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            playerController.getPlayerView().setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
            playerController.getPlayerView().setLastIsVerticalVideo(false);

            if (!roseVideo) {
                playerController.seekTo(0L);
                playerController.resumePlayback();
                if (!isDarkMode()) {
                    playTimeTracker.stop();
                }
            } else {
                roseCover.playRoseVideo(videoInfo.getBroadCast().getProgid(), item.getId(), playingChannelId, true,
                        roseCoverCallback);
            }

            if (singleTapDetector == null) {
                singleTapDetector = new GestureDetector(getContext(), new SingleTapListener());
            }
            if (scaleDetector == null) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            }
            LogUploader.info("ScrollVideoHolderView", "startPlayVideo() " + (item != null ? item.getTitle() : "null"));
        }
    }

    /**
     * A null entity clears the algorithm info on the player view, so reports do not keep the
     * previous video's value.
     */
    public void setVideoEntity(VideosEntity entity) {
        videoEntity = entity;
        if (entity == null) {
            playerController.getPlayerView().setCurrentPlayAlgoinfo("");
        } else {
            playerController.getPlayerView().setCurrentPlayAlgoinfo(entity.getAlginfo());
        }
    }

    public String getAlginfo() {
        if (item != null && item.getKkItemInfo() != null) {
            return item.getKkItemInfo().getAlgo();
        }
        return "";
    }

    private String getVid() {
        return item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null
                ? item.getVideo_channel().getVideo().vid : "";
    }

    /**
     * The position id depends on the view state: small window, big card, or empty otherwise.
     * Algorithm ids "1020" and "1016" map to labels and any other id gives an empty label. The
     * report in finally is sent even when parsing fails.
     */
    private void reportContinuePlay() {
        String posId = playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT ? "videoSmallWindow"
                : playerController.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_INNER ? "videoBigCard" : "";
        String algid = "";
        try {
            Alginfo alginfo = JSON.parseObject(getAlginfo(), Alginfo.class);
            if (alginfo == null) {
                alginfo = new Alginfo();
            }
            if (TextUtils.equals("1020", alginfo.algid)) {
                algid = "like";
            } else if (TextUtils.equals("1016", alginfo.algid)) {
                algid = "watch_half";
            }
        } catch (Exception e) {
        } finally {
            KkVideoReporter.report(posId, "continuePlay", algid, getVid(), getAlginfo(),
                    KkVideoManager.getReportTag(), "");
        }
    }

    public void setLockInnerScreen(boolean flag) {
        if (playerController != null) {
            playerController.getPlayerView().setLockScreen(true);
        }
    }

    /**
     * Stops playback and hides shared exposed views. A cancelled copy of the last touch flushes
     * any tap still pending in the single tap detector before it is dropped, so that tap cannot
     * fire later.
     */
    public void closeFloatWindow() {
        if (playerController != null) {
            stopPlayer();
            ExposedViewManager.getInstance().hideAll();
            if (singleTapDetector != null) {
                if (lastTouchEvent != null) {
                    MotionEvent next = MotionEvent.obtain(lastTouchEvent);
                    next.setAction(MotionEvent.ACTION_CANCEL);
                    singleTapDetector.onTouchEvent(next);
                }
                singleTapDetector = null;
            }
            if (scaleDetector != null) {
                scaleDetector = null;
            }
        }
    }

    /**
     * Changes the static sizes for every holder. For example, margins of 24 and 24 on a 1080 px
     * screen give a width of 1032 and a height of 580 (580.5 truncated).
     */
    public void setListVideoHorizontalMargin(int leftRightMargin, int rightMargin2) {
        leftMargin = leftRightMargin;
        rightMargin = rightMargin2;

        SCREEN_WIDTH = DisplayUtils.getScreenWidth() - leftMargin - rightMargin;
        PLAYER_HEIGHT = (int) (SCREEN_WIDTH * 0.5625F);
    }

    public boolean isPlayerPlaying() {
        if (playerController != null) {
            return playerController.isPlaying();
        }
        return false;
    }

    public boolean isVideoPlaying() {
        return isPlayerPlaying();
    }

    public boolean isPlaying() {
        return isPlayerPlaying();
    }

    public boolean isFullScreen() {
        return isFullScreenVisible();
    }

    /**
     * 全屏播放的是竖视频
     */
    public boolean isVerticalFullScreen() {
        return isFullScreenVisible() && playerController != null && playerController.getPlayerView() != null
                && playerController.getPlayerView().isVerticalVideo();
    }

    /**
     * 播放器正显示在列表、小窗或全屏中
     */
    public boolean isShowing() {
        return visibleWhere != -1 && rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }

    public boolean hasVideoOnScreen() {
        return isShowing();
    }

    public void pause() {
        pausePlayer();
    }

    public void pausePlay() {
        pausePlayer();
    }

    public void pausePlayer() {
        if (playerController != null) {
            playerController.pausePlayback();
        }
    }

    public void resumePlayer() {
        if (playerController != null) {
            // A pending seek is applied once and then cleared, so only the next resume jumps.
            if (pendingSeek > 0) {
                playerController.seekTo(pendingSeek);
                pendingSeek = 0;
            }
            playerController.resumePlayback();
        }
    }

    public void resumeVideo() {
        resumePlayer();
    }

    /**
     * 当前视频从头播放
     */
    public void restartVideo() {
        if (playerController != null) {
            playerController.seekTo(0L);
            playerController.resumePlayback();
        }
    }

    public void stopPlayback() {
        resetPlayerState();
    }

    public void resetPlayback() {
        resetPlayerState();
    }

    public void resetVideoState() {
        resetPlayerState();
    }

    public void clearPauseState() {
        resetPauseState();
    }

    public boolean isPausedByUser() {
        return GlobalVideoPlayManager.isPausedByUser();
    }

    public void initLikeGuide() {
        initLikeGuideView();
    }

    public boolean isInlineMode() {
        return visibleWhere == 0;
    }

    public void setInBlockPosition(int position) {
        inBlockPosition = position;
    }

    /**
     * Shows the controller and queues message 0, which hides it after 50 ms. Earlier messages are
     * removed first so that only one is pending; a double tap removes it to keep the controller
     * shown.
     */
    public void showControllerDelayed() {
        messageHandler.removeMessages(0);
        playerController.getPlayerView().showControllerView();
        messageHandler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Opens and reports an ad click only when the card with the playing vid is laid out in the
     * list. It passes the status, start time, progress and position, plus whether the card's own
     * view is playing.
     */
    private void reportRadClick() {
        if (listView == null) {
            return;
        }

        KkVideoViewProvider holder = findVideoHolderByVid(getVid());
        ListVideoHolderView videoHolderView = null;
        View convertView = null;
        if (holder != null) {
            convertView = holder.getConvertView();
        }
        if (convertView != null) {
            CommonActionListener communicator = getFakeViewCommunicator();
            if (communicator != null) {
                videoHolderView = communicator.getVideoHolderView();
            }
            RadUtils.reportAndOpenRad(context, item, playerController.getStatus(), playStartTime, playProgressTime,
                    dataPosition, playingChannelId, buildClickArea(convertView),
                    videoHolderView != null && videoHolderView.isPlayingVideo(), true);
        }
    }

    /**
     * Returns null when the list does not collect ad touches; otherwise the click area covers the
     * player view and the card.
     */
    private AdReportEvents.ClickArea buildClickArea(View convertView) {
        AdReportEvents.ClickArea clickArea = null;
        if (listView instanceof AdReportEvents.AdTouchListener) {
            clickArea = AdReportEvents.createClickArea((AdReportEvents.AdTouchListener) listView, convertView,
                    getPlayerController().getPlayerView());
            clickArea.setPlayerView(getPlayerController().getPlayerView());
            clickArea.setTargetView(convertView);
        }
        return clickArea;
    }

    /**
     * On each tick it stores the progress. Full screen only forwards it. Outside the small window
     * and state 4, it also drives the next-video tip, forwarding and mid-play ads. Float ads get
     * every tick.
     */
    private AbsPlayerController.ProgressListener getProgressListener() {
        if (progressListener == null) {
            progressListener = new AbsPlayerController.ProgressListener() {
                @Override
                public void onProgress(long playedTime, long duration) {
                    playProgressTime = playedTime;
                    if (isFullScreenVisible()) {
                        if (null != kkPlayListener) {
                            kkPlayListener.onVideoProgress(playedTime, duration,
                                    playerController.getPlayerView().getViewState());
                        }
                    } else if (!isPlayingState()) {
                        onPlayProgressChanged(playedTime, duration);
                        if (null != kkPlayListener) {
                            kkPlayListener.onVideoProgress(playedTime, duration,
                                    playerController.getPlayerView().getViewState());
                        }
                        checkAdAtTime(playedTime);
                    }
                    updateFloatAd(playedTime, duration);
                    if (videoFloatAdLayout != null) {
                        videoFloatAdLayout.updateProgress(playedTime, duration);
                    }
                }
            };
        }

        return progressListener;
    }

    /**
     * The float ad is attached and loaded only when remote config enables it, with the item,
     * channel, position and dark-mode flag.
     */
    private void updateFloatAdStart() {
        boolean needsRequestVideoFloatAd = RemoteConfigHelper.getInstance().getRemoteConfig()
                .getNeedsRequestVideoFloatAd();
        if (floatAdLayout != null && needsRequestVideoFloatAd) {
            floatAdLayout.attachToParent(rootLayout);
            floatAdLayout.loadAd(item, playingChannelId, dataPosition, isDarkMode());
        }
    }

    /**
     * The ad scrolls with the list only when the list is an ExposureListView.
     */
    private void updateFloatAd(long progress, long duration) {
        boolean needsRequestVideoFloatAd = RemoteConfigHelper.getInstance().getRemoteConfig()
                .getNeedsRequestVideoFloatAd();
        if (floatAdLayout != null && needsRequestVideoFloatAd) {
            floatAdLayout.setScrollableHost(listView instanceof ExposureListView ? (ExposureListView) listView : null,
                    false);
            floatAdLayout.updateProgress(progress, duration, playerController);
        }
    }

    public void setTitleViewFromListShouldVisible(boolean visible) {
        if (playerController != null && playerController.getPlayerView() != null) {
            playerController.getPlayerView().setTitleViewFromListShouldVisible(visible);
        }
    }

    public void setOnKkPlayListener(KkPlayListener l) {
        this.kkPlayListener = l;
    }

    public void setPauseStatus(boolean pauseStatus) {
        this.pauseStatus = pauseStatus;
    }

    public boolean isPlayerPrepared() {
        if (playerController != null) {
            return playerController.isPrepared();
        }
        return false;
    }

    public boolean isPlayerPaused() {
        if (playerController != null) {
            return playerController.isPaused();
        }
        return false;
    }

    public boolean isPlayerLive() {
        if (playerController != null) {
            return playerController.isLooping();
        }
        return false;
    }

    /**
     * The tracker is updated before the field so that time is counted under the new channel.
     */
    public void setPlayingChannelId(String playingChannelId) {
        playTimeTracker.setPlayingChannelId(playingChannelId);
        this.playingChannelId = playingChannelId;
    }

    /**
     * The tracker is always told about the item, but the shown ad seconds are cleared only when a
     * different instance arrives.
     */
    public void setItem(Item item) {
        playTimeTracker.setItem(item);
        if (this.item != item) {
            this.item = item;
            resetShownAds();
        }
    }

    protected void resetShownAds() {
        shownAdTimes.clear();
    }

    private void stopPlayer() {
        // The preload decision reads the duration, played time and playing item from the
        // controller, so it has to run before clearPlayer.
        reportAdExpose(false);
        playerController.clearPlayer();
        if (!isDarkMode()) {
            playTimeTracker.reset();
        }
    }

    /**
     * True in the small window and while returning from it (state 4), when in-list progress
     * handling is skipped.
     */
    private boolean isPlayingState() {
        return visibleWhere == 1 || visibleWhere == 4;
    }

    @Override
    public void onStatusChanged(int newStatus, int oldStatus, int errorCode, int provider) {
        // Reacts only to a change onto mobile data (the second argument is the new status). The
        // card's own view gets resumePlay 500 ms later, unless the app is in the background. This
        // holder's player is stopped right away.
        if (newStatus != oldStatus && oldStatus == NetStatusReceiver.NET_MOBILE) {
            // Acts only while the player reports muted or full screen, and stops this holder's
            // player after scheduling the card's own view.
            if (playerController != null && (playerController.isMuted() || playerController.isFullScreen())) {
                CommonActionListener fakeView = getVideoHolderAt(dataPosition, firstVisiblePos);
                if (fakeView instanceof VideoCardHolder) {
                    final ListVideoHolderView videoView = ((VideoCardHolder) fakeView).getVideoHolderView();
                    if (!AppState.isInBackground()) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoView != null) {
                                    videoView.resumePlay(true);
                                }
                            }
                        }, 500L);
                    }
                }
                stopPlayer();
            }
        }
    }

    /**
     * Only for dark list play of a vertical item. The minimum aspect of 1e-5 guards the division.
     * For example, 1080 / 0.5625 = 1920, capped at the screen height minus the reserved bars and
     * 200 dp. Every other case uses the generator height.
     */
    private int calcPlayerHeight(Item item) {
        if (isDarkMode() && item != null && item.getVideo_channel() != null
                && item.getVideo_channel().getVideo() != null) {
            float aspect = item.getVideo_channel().getVideo().aspect;
            if (aspect >= 1e-05 && isVerticalItem(item) && visibleWhere == 0) {
                // 竖屏视频的高度不超过屏幕可用高度
                int maxHeight = DisplayUtils.getScreenHeight((Activity) context) - TOP_OFFSET
                        - DisplayUtils.dp(200)
                        - DisplayUtils.getStatusBarHeight(context)
                        - (int) context.getResources().getDimension(R.dimen.navigation_bar_height);
                int playerViewHeight = (int) (SCREEN_WIDTH / aspect);
                return playerViewHeight <= maxHeight ? playerViewHeight : maxHeight;
            }
        }
        return getPlayerHeight();
    }

    public boolean isVerticalItem(Item item) {
        return VideoItemHelper.isVerticalVideo(item);
    }

    public FullScreenHost getFullScreenCommunicator() {
        return fullScreenCommunicator;
    }

    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        if (context instanceof VideoPlayHost) {
            return ((VideoPlayHost) context).getGlobalVideoPlayMgr();
        }
        return null;
    }

    public DarkItemView getPlayListItemViewDark() {
        if (listView == null) {
            return null;
        }
        // The adapter position becomes a child index by removing the first visible position and
        // adding back the headers.
        int index = dataPosition - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        View childAt = listView.getChildAt(index);
        if (childAt == null) {
            return null;
        }
        return ScrollVideoLayoutUtil.asDarkModeTagView(childAt);
    }

    public DarkItemView getDarkItemView(int position) {
        if (listView == null) {
            return null;
        }
        int index = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        View childAt = listView.getChildAt(index);
        if (childAt == null) {
            return null;
        }
        return ScrollVideoLayoutUtil.asDarkModeTagView(childAt);
    }

    /**
     * Picks the first laid-out dark row whose point 30% down its container is below the window's
     * top edge. For example, a top of -200 and a height of 600 give -200 + 180 = -20, so that row
     * is skipped. Play is requested only when the chosen row differs from darkPlayPos.
     */
    public void initDarkModeCheck() {
        if (darkModeCheckRunnable == null) {
            darkModeCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View view = listView.getChildAt(i);
                            DarkItemView dv = ScrollVideoLayoutUtil.asDarkModeTagView(view);
                            View vv = dv != null ? dv.getContainerView() : null;
                            if (dv == null || vv == null) {
                                continue;
                            }

                            int[] loc = new int[2];
                            vv.getLocationInWindow(loc);
                            int top = loc[1];
                            int bottom = top + vv.getHeight();
                            // Integer division first: a height of 605 gives 60 × 3 = 180, not 181.
                            int onPlayTop = top + (bottom - top) / 10 * 3;

                            int pos = dv.getIndex();
                            if (onPlayTop > 0) {
                                if (darkPlayPos != pos) {
                                    darkPlayPos = pos;
                                    darkPlayPending = true;
                                    ListVideoHolderView videoView = dv.getVideoHolderView();
                                    if (videoView != null) {
                                        videoView.requestPlay(true);
                                        if (!ImmerseUtil.isImmerseExposureMode()) {
                                            dv.releaseVideo();
                                        }
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Switches to list mode, then reruns the dark-mode row check immediately once any earlier
     * pending check has been cancelled, but only when a play action listener and a list are set.
     */
    public void showInListMode() {
        if (visibleWhere != 0) {
            visibleWhere = 0;
            setListPlaySize();
        }
        if (this.playActionListener != null && listView != null) {
            darkModeController.stopDark();
            Application.getInstance().cancelRunnableOnUIThread(darkModeCheckRunnable);
            Application.getInstance().runOnUIThreadDelay(darkModeCheckRunnable, 0L);
        }
    }

    public int getInnerScrollX() {
        return innerLayout.getScrollX();
    }

    public int getInnerScrollY() {
        return innerLayout.getScrollY();
    }

    public void setDataPosition(int position) {
        dataPosition = position;
    }

    private void onPlayProgressChanged(long playedTime, long duration) {
        // 剩余5秒时提示下一条视频
        if (videoMode == 1 && !isCommentVisible && (int) (duration - playedTime) / 1000 == 5 && duration != 0L) {
            if (playActionListener != null && playActionListener.canShowNextTip()) {
                TipsToaster.getInstance().showTip("下一条视频");
            }
        }
    }

    public int getTopHeaderHeight() {
        if (fullScreenCommunicator != null) {
            return fullScreenCommunicator.getTopHeaderHeight();
        }
        return 0;
    }

    public CommonActionListener getFakeViewCommunicator() {
        return fakeViewCommunicator;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public void refreshDarkPlay() {
        darkModeController.playVideoOnScroll(false);
    }

    /**
     * Finds the first dark row whose point 30% down its container is below the window top, and
     * highlights it. If the highlight moved, a float player that reports muted, full screen or
     * looping is closed on the next loop pass. Without a small float, the other rows are paused.
     */
    public void setCurrentShowChannelFlag(boolean isOpenSmallFloat) {
        if (listView == null) {
            return;
        }
        boolean hasExposure = false;
        for (int i = 0; i < listView.getChildCount(); i++) {
            DarkItemView darkItemView = ScrollVideoLayoutUtil.asDarkModeTagView(listView.getChildAt(i));
            if (darkItemView == null || darkItemView.getContainerView() == null) {
                continue;
            }

            int[] loc = new int[2];
            darkItemView.getContainerView().getLocationInWindow(loc);
            int top = loc[1];
            int bottom = top + darkItemView.getContainerView().getHeight();
            int onPlayTop = top + (bottom - top) / 10 * 3;

            if (onPlayTop > 0 && !hasExposure) {
                if (!isOpenSmallFloat) {
                    darkItemView.stopVideo();
                }
                if (lightPos != darkItemView.getIndex()) {
                    setCurrentLightPos(darkItemView.getIndex());
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playerController == null) {
                                return;
                            }
                            if (playerController.isMuted() || playerController.isFullScreen()
                                    || playerController.isLooping()) {
                                closeFloatWindow();
                                darkPlayPos = -1;
                            }
                        }
                    }, 0L);
                }
                hasExposure = true;
            } else if (!isOpenSmallFloat) {
                darkItemView.setPaused(true);
            }
        }
    }

    public Item getCurItem() {
        return item;
    }

    public int getmCurrentPlayPosDark() {
        return darkPlayPos;
    }

    public void setmCurrentPlayPosDark(int i) {
        darkPlayPos = i;
    }

    public ListView getVideoPlayingListView() {
        return listView;
    }

    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
        if (this.isCommentVisible) {
            if (darkFloatAdLayout != null) {
                darkFloatAdLayout.reset();
            }
        }
    }

    /**
     * The inner controller receives the negated flag. Failures along the player chain are only
     * printed.
     */
    public void setmIsDarkMode(boolean isDarkMode) {
        if (getGlobalVideoPlayMgr() != null) {
            getGlobalVideoPlayMgr().setDarkMode(isDarkMode);
        }
        try {
            getPlayerController().getPlayerView().getInnerController().setDarkModeFlag(!isDarkMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only outside dark mode while the player reports muted or full screen. The time tracker
     * pauses and resumes on this.
     */
    public boolean isFullScreenPlaying() {
        if (playerController != null && (playerController.isMuted() || playerController.isFullScreen())) {
            return !isDarkMode();
        }
        return false;
    }

    public void setLastX(int i) {
        scrollX = i;
    }

    public VideoPlayer getPlayerController() {
        return playerController;
    }

    /**
     * The change notice runs before the field updates, so it resets the dark float ad and posts a
     * DislikeEvent while the old position is still stored.
     */
    public void setCurrentLightPos(int lightPos) {
        if (this.lightPos != lightPos) {
            notifyLightPosChanged();
        }
        this.lightPos = lightPos;
    }

    private void notifyLightPosChanged() {
        showAdIfMatch(0, true);
        EventBus.getDefault().post(new DislikeEvent());
    }

    public int getCurrentLightPos() {
        return lightPos;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public void setOnVideoCilckListener(KkVideoClickListener listener) {
        videoClickListener = listener;
    }

    public GestureDetector getDoubleLikeGuresture() {
        return doubleTapDetector;
    }

    /**
     * Handles a double tap only when remote config allows double-like and the tap lies strictly
     * inside the player's window bounds. It returns true then even when the card is not a
     * VideoChannelListItemView, so the tap is consumed either way.
     */
    public boolean onDoubleLikeTap(MotionEvent e) {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfigV2 != null && remoteConfigV2.getIsOpenDoubleLike()) {
            NewPlayerVideoView playerView = playerController.getPlayerView();
            if (playerView != null) {
                int[] locations = new int[2];
                playerView.getLocationInWindow(locations);
                if (e.getRawX() > locations[0] && e.getRawX() < locations[0] + playerView.getWidth()
                        && e.getRawY() > locations[1] && e.getRawY() < locations[1] + playerView.getHeight()) {
                    KkVideoViewProvider holder = findVideoHolderByVid(getVid());
                    if (holder instanceof VideoChannelListItemView) {
                        playerController.getPlayerView().dispatchDoubleLike(e, locations[1]);
                        ((VideoChannelListItemView) holder).hideShareOnPlay();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private int getPlayerWidth() {
        return getPlayLayoutParamsGenerator().getWidth();
    }

    private int getPlayerHeight() {
        return getPlayLayoutParamsGenerator().getHeight();
    }

    private int getLeftRightMargin() {
        return getPlayLayoutParamsGenerator().getHorizontalMargin();
    }

    /**
     * Card style applies outside dark mode to daily_timeline, zhuanti_ and kb_news_laugh channels.
     * It also applies, when RouteSwitch is on, to any kuaibao tab channel other than
     * kb_video_news; && binds tighter than || there.
     */
    private boolean isCardStyleChannel() {
        boolean empty = TextUtils.isEmpty(playingChannelId);
        boolean result = false;
        if (!empty && !isDarkMode()) {
            boolean isVideoNews = TextUtils.equals(playingChannelId, "kb_video_news");
            if (TextUtils.equals(playingChannelId, "daily_timeline") || playingChannelId.startsWith("zhuanti_")
                    || TextUtils.equals(playingChannelId, "kb_news_laugh") || RouteSwitch.isOn()
                    && "kuaibao".equals(NavigateManager.getCurrentTabType()) && !isVideoNews) {
                result = true;
            }
        }
        return result;
    }

    private boolean isZhuantiChannel() {
        if (!TextUtils.isEmpty(playingChannelId) && !isDarkMode()) {
            return playingChannelId.startsWith("zhuanti_");
        }
        return false;
    }

    private boolean isVideoMode() {
        return videoMode == 0;
    }

    /**
     * Chosen anew on each call, so sizes follow the current playing channel and mode. A new
     * default generator is allocated whenever neither shared display applies.
     */
    private PlayLayoutParamsGenerator getPlayLayoutParamsGenerator() {
        if (isCardStyleChannel()) {
            layoutParamsGenerator = DefaultChannelDisplay.getInstance();
        } else if (isVideoMode() && !isDarkMode()) {
            layoutParamsGenerator = VideoChannelDisplay.getInstance();
        } else {
            layoutParamsGenerator = new DefaultPlayLayoutParams();
        }
        return layoutParamsGenerator;
    }

    public boolean isOrientationListEnabled() {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        return remoteConfigV2 != null && remoteConfigV2.enableVideoOrientationList();
    }

    public void setVideoAutoRotateEnable() {
        if (!autoRotateEnabled && playerController != null && playerController.getPlayerView() != null) {
            autoRotateEnabled = true;
            playerController.getPlayerView().setLockScreen(!isOrientationListEnabled());
        }
    }

    public void initLikeGuideView() {
        if (likeGuideView == null) {
            likeGuideView = new VideoLikeGuideView(getContext());
            likeGuideView.setBackgroundColor(Color.parseColor("#b3000000"));
            likeGuideView.show(getRootLayout());
        }
    }

    @Override
    public void onScrolled(AbsListView view, int dx, int dy) {
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev, boolean handled) {
        return false;
    }

    /**
     * Returns false in this class, so every isDarkMode branch above takes its non-dark path unless
     * a subclass overrides it.
     */
    public boolean isDarkMode() {
        return false;
    }

    /**
     * Full screen width, a 16:9 height and no side margins, unless the channel counts as card
     * style at call time. Its top margin is 0, so corners are not rounded.
     */
    private class DefaultPlayLayoutParams implements PlayLayoutParamsGenerator {
        @Override
        public int getWidth() {
            return isCardStyleChannel() ? ChannelListStyle.CARD_PLAYER_WIDTH : DisplayUtils.getScreenWidth();
        }

        @Override
        public int getHeight() {
            return isCardStyleChannel() ? ChannelListStyle.CARD_PLAYER_HEIGHT : (int) (getWidth() * 0.5625F);
        }

        @Override
        public int getHorizontalMargin() {
            return isCardStyleChannel() ? ChannelListStyle.CARD_HORIZONTAL_MARGIN : 0;
        }

        @Override
        public int getTopMargin() {
            return 0;
        }
    }

    /**
     * Supplies the list player's size, side margin and top margin. The top margin also serves as
     * the rounded corner radius.
     */
    public interface PlayLayoutParamsGenerator {
        int getWidth();

        int getHeight();

        int getHorizontalMargin();

        int getTopMargin();
    }

    /**
     * Double taps go to onDoubleLikeTap first, and the default handling is used only when that
     * declines.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return onDoubleLikeTap(e) || super.onDoubleTap(e);
        }
    }

    /**
     * Posted on the private bus by resetAdLayouts to end pending observeAdReady subscriptions.
     */
    private static class StopMarker {
    }

    /**
     * A pinch that ends with a scale factor above 1 enters full screen, and any other factor
     * leaves it. Ad items refuse to start scaling, so they never switch this way.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (detector.getScaleFactor() > 1.0) {
                playerController.getPlayerView().setFullScreen(true);
            } else {
                playerController.getPlayerView().setFullScreen(false);
            }
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (RadUtils.isRadItem(item)) {
                return false;
            }
            return super.onScaleBegin(detector);
        }
    }

    /**
     * Tap positions are turned into innerLayout content coordinates by adding its scroll. For
     * example, a scrollY of -300 and a tap at y 400 give 100, that is, 100 px into the player.
     */
    protected class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Time of the previous confirmed tap, used to treat two taps within 300 ms as a double
         * tap.
         */
        private long lastTapTime;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            currentX = e.getX();
            currentY = e.getY();
            float xx = e.getX();
            float yy = e.getY();
            xx = xx + getInnerScrollX();
            yy = yy + getInnerScrollY();

            int curX = (int) xx;
            int curY = (int) yy;
            if (visibleWhere == 0) {
                playerController.getPlayerView().getHitRect(hitRect);
                if (hitRect.contains(curX, curY)
                        && Math.abs(currentY - downY) <= DisplayUtils.getTouchSlop()
                        && Math.abs(currentX - downX) <= DisplayUtils.getTouchSlop()) {
                    long now = SystemClock.elapsedRealtime();
                    boolean doubleTapping = now - lastTapTime <= 300L;
                    boolean startPlaying = System.currentTimeMillis() - playStartTime <= 1000L;//播放开始一秒内点击不生效
                    lastTapTime = now;
                    // On a playing ad, a tap opens the ad unless it follows another tap within 300
                    // ms or comes within 1 s of the play start. Every other tap shows the
                    // controller.
                    if (RadUtils.isRadItem(item) && isPlayerPlaying() && !doubleTapping && !startPlaying) {
                        reportRadClick();
                        return true;
                    }
                    showControllerDelayed();
                }
            }
            return true;
        }

        /**
         * Refused for ad items and while the controller is inactive. A double tap on the player
         * removes the pending hide message, so the controller stays visible.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (RadUtils.isRadItem(item)) {
                return false;
            }

            if (!playerController.getPlayerView().getInnerController().isControllerActive()) {
                return false;
            }

            currentX = e.getX();
            currentY = e.getY();
            float xx = e.getX();
            float yy = e.getY();
            xx = xx + getInnerScrollX();
            yy = yy + getInnerScrollY();

            int curX = (int) xx;
            int curY = (int) yy;
            if (visibleWhere == 0) {
                playerController.getPlayerView().getHitRect(hitRect);
                if (hitRect.contains(curX, curY)
                        && Math.abs(currentY - downY) <= DisplayUtils.getTouchSlop()
                        && Math.abs(currentX - downX) <= DisplayUtils.getTouchSlop()) {
                    messageHandler.removeMessages(0);
                }
            }
            return true;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the view alive. A collected
     * view drops the message.
     */
    private static class ControllerHideHandler extends Handler {
        WeakReference<ScrollVideoHolderView> viewRef;

        ControllerHideHandler(ScrollVideoHolderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ScrollVideoHolderView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.playerController.getPlayerView().getInnerController().isControllerActive()) {
                view.playerController.getPlayerView().hideControllerView();
            }
            if (view.isDarkMode() && view.getPlayListItemViewDark() != null) {
                view.getPlayListItemViewDark().setVideoState(true, true);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Implemented by the owner of the list: it plays the next item, decides whether the next-video
     * tip may show, and is told when the player resets.
     */
    public interface PlayActionListener {
        void onPlayNext();

        boolean canShowNextTip();

        void onReset();
    }

    /**
     * Called on every video start so the owner can refresh the list.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
