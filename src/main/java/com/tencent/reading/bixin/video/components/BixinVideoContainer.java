/*
 * Hosts one feed video: it wraps a player view and its VideoPlayer manager, binds an Item to them,
 * and passes player events on to the item view, the right-hand panel and a VideoPlaybackListener.
 * The constructor builds the player and registers this container for event, progress and position
 * callbacks. bindItem then sizes the player, attaches a cover, loads the video and reports it.
 * Start, stop and completion callbacks toggle the cover image and either hand off to the listener
 * or replay the item. viewStatus, playerStatus, coverVisible and needResumeOnShow are shared
 * between the load path, the playback callbacks and the host lifecycle methods onHostPause,
 * onHostShow and onHostStop.
 */
package com.tencent.reading.bixin.video.components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.VideoLikeGuideView;
import com.tencent.reading.bixin.video.common.PlayTimeTracker;
import com.tencent.reading.bixin.video.common.VideoCoverUtil;
import com.tencent.reading.bixin.video.common.VideoReporter;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.darkmode.view.multiplayer.BaseVideoContainer;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoDebugView;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.shareprefrence.PicSlideReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayManager.PositionListener;
import com.tencent.reading.ui.view.player.VideoPlayManager.VideoPlayListener;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * Registers itself on its own VideoPlayer as the event, progress and position listener, so the
 * callbacks below arrive only for the video this container loaded.
 */
public class BixinVideoContainer extends BaseVideoContainer implements TVK_IMediaPlayer.OnVideoStoppedListener, AbsPlayerController.PlayProgressListener, VideoPlayListener, PositionListener {
    protected BixinVideoCover cover;
    protected BixinVideoItemView itemView;
    protected BixinVideoItemRightView rightView;
    /**
     * Posted with a 100 ms delay from onVideoStart when viewStatus is 0. It calls the manager's
     * resumePlayback, hides the item view's cover image and records playerStatus 2, the same
     * status pauseVideo records.
     */
    protected Runnable stopVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (BixinVideoContainer.this.videoPlayMgr != null) {
                BixinVideoContainer.this.videoPlayMgr.resumePlayback();
            }
            if (BixinVideoContainer.this.itemView != null) {
                BixinVideoContainer.this.itemView.setCoverImageState(false);
            }
            BixinVideoContainer.this.playerStatus = 2;
        }
    };
    protected NewPlayerVideoView playerView;
    /**
     * Holds only the values 2 and 3 as set in this class (by stopVideoRunnable, onVideoStart,
     * playVideo and pauseVideo), or whatever outside callers pass to setPlayerStatus.
     */
    protected int playerStatus = 0;
    /**
     * Set from outside; 0 makes loadVideo call setPreLoadMute(true) and makes onVideoStart post
     * stopVideoRunnable, while any other value skips both.
     */
    protected int viewStatus = 0;
    /**
     * Lets onVideoStop show the cover image only when onVideoStart hid it, so repeated stop events
     * do not redo the change.
     */
    protected boolean coverVisible = true;
    /**
     * Written only by onHostPause and read by onHostShow; it stays set until the next onHostPause,
     * so every show in between takes the playNext path.
     */
    private boolean needResumeOnShow = false;
    private final String TAG = "BixinVideoContainer";
    /**
     * Limits the like guide to one display per container, on top of the persisted preference flag.
     */
    private boolean likeGuideShown = false;
    private String channel;
    protected Context context;
    protected Item item;
    /**
     * Wall-clock time of the latest onVideoStart; pause, stop and completion reset it to 0, so 0
     * means no play is in progress.
     */
    protected long startTime;
    protected VideoPlaybackListener videoContainerListener;
    protected VideoPlayer videoPlayMgr;

    public BixinVideoContainer(Context context, String channel, VideoPlaybackListener videoContainerListener) {
        super(context);
        this.videoContainerListener = videoContainerListener;
        this.channel = channel;
        this.context = context;
        // Both constructors assign the fields before initView, and initView reads context.
        initView();
    }

    public BixinVideoContainer(Context context, String channel, VideoPlaybackListener videoContainerListener, BixinVideoItemRightView rightView) {
        super(context);
        this.videoContainerListener = videoContainerListener;
        this.rightView = rightView;
        this.channel = channel;
        this.context = context;
        initView();
    }

    private void initView() {
        setId(R.id.bixin_video_container);
        this.playerView = new BixinNewPlayerVideoView(this.context);
        // cover has no initializer, so it is still null when passed here; ensureCover attaches a
        // cover to the player view later.
        this.videoPlayMgr = VideoPlayManager.createVideoPlayManager(this.context, this.playerView, -1, this.cover, true, 1);
        // Touch handling, screen lock and the inner controller are disabled, so the player shows
        // no controls of its own inside the feed.
        this.videoPlayMgr.getPlayerView().setCanHandleTouchEvent(false);
        this.videoPlayMgr.getPlayerView().setLockScreen(true);
        this.videoPlayMgr.getPlayerView().prepareView();
        this.videoPlayMgr.getPlayerView().getInnerController().setNeedShowContorller(false);
        this.videoPlayMgr.addOnPlayerEventListener((VideoPlayListener) this);
        this.videoPlayMgr.addOnPlayerControlListener((AbsPlayerController.PlayProgressListener) this);
        this.videoPlayMgr.addOnVideoSizeListener((PositionListener) this);
        // updateLayoutParams replaces these params once an item is bound.
        addView(this.playerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Checks whether the bound item's video is fully cached, and uses that to decide how to
     * proceed when the network is down.
     */
    public void startPlayback() {
        boolean z;
        Item item = this.item;
        String videoId = item != null ? VideoItemHelper.getVideoId(item) : null;
        VideoPreloadManager videoPreloadManager = VideoPreloadManager.getInstance();
        // With no bound item videoId stays null, so the video counts as uncached and both network
        // checks below apply.
        if (videoId == null || !videoPreloadManager.isFullyCached(videoPreloadManager.buildPlayerInfo(this.item), videoId)) {
            z = false;
        } else {
            z = true;
        }
        // A fully cached video may still play without a network connection
        if (!NetStatusReceiver.isNetworkConnected() && !z) {
            TipsToaster.getInstance().showWarning(this.context.getResources().getString(R.string.string_http_data_nonet));
            stopPlayback();
            return;
        }
        // A second check, through NetworkState: when it reports no network and nothing is cached,
        // the player URL is cleared. Otherwise a full-screen player gets pausePlayback.
        if (!NetworkState.isNetworkAvailable() && !z) {
            if (this.videoPlayMgr.getPlayerView() != null) {
                this.videoPlayMgr.getPlayerView().setUrl("");
            }
        } else {
            VideoPlayer videoPlayer = this.videoPlayMgr;
            if (videoPlayer != null && videoPlayer.isFullScreen()) {
                this.videoPlayMgr.pausePlayback();
            }
        }
    }

    /**
     * Must be called with a non-null item, because updateLayoutParams and item.getId() both
     * dereference it. setBixinVideoItemView should come first so cover and ad events reach the
     * item view.
     */
    public void bindItem(Item item) {
        this.item = item;
        updateLayoutParams(item);
        ensureCover(this.item);
        // Ends the "init" timer for this vid; loadVideo then starts the "wait" timer for the same
        // vid.
        PlayTimeTracker.getInstance().stopTimer("init", VideoItemHelper.getVid(item));
        loadVideo(false, false);
        // Sends the interest request once per item id across the app, because the id is stored in
        // PicSlideReportPrefs before sending.
        if (!PicSlideReportPrefs.isReported(item.getId())) {
            PicSlideReportPrefs.markReported(item.getId());
            String str = "video_play";
            Context context = this.context;
            // The action is "content_video_play" only when the host Activity's intent has
            // scheme_from equal to "channel_small_video_horizon_list"; any other context or intent
            // gives "video_play".
            if ((context instanceof Activity) && ((Activity) context).getIntent() != null && "channel_small_video_horizon_list".equals(((Activity) this.context).getIntent().getStringExtra("scheme_from"))) {
                str = "content_video_play";
            }
            TaskExecutor.execute(NewsApiRequests.getInstance().createItemInterestRequest(item, str, this.channel, item.getAlg_version(), item.getSeq_no(), VideoItemHelper.getVid(item), "normal", ""), null);
        }
    }

    /**
     * The argument is not used. The cover is created at most once per container and starts hidden.
     */
    public void ensureCover(Item item) {
        if (this.cover == null) {
            this.cover = new BixinVideoCover(this.context);
            this.videoPlayMgr.getPlayerView().setCover(this.cover);
            this.cover.setVisibility(View.GONE);
        }
    }

    /**
     * Target width-to-height ratio checked by updateLayoutParams; subclasses can override it to
     * change which videos fill the container.
     */
    protected float getRatio() {
        return 0.833f;
    }

    /**
     * Replaces the initial match-parent params from initView. Rule 13 is
     * RelativeLayout.CENTER_IN_PARENT, so both branches center the player.
     */
    protected void updateLayoutParams(Item item) {
        RelativeLayout.LayoutParams layoutParams;
        if (!VideoItemHelper.isRatioMatch(item, getRatio())) {
            // Used only when the video's ratio does not match getRatio(). A width that parses to 0
            // or less returns early and keeps the previous params.
            int safeInt = StringUtils.toSafeInt(item.getVideo_channel().getVideo().getWidth());
            if (safeInt <= 0) {
                return;
            }
            int safeInt2 = StringUtils.toSafeInt(item.getVideo_channel().getVideo().getHeight());
            // Full screen width, with height scaled by the video's aspect. For example, screen
            // width 1080 and a 720x1280 video give 1080 / 720 * 1280 = 1920 px.
            layoutParams = new RelativeLayout.LayoutParams(ScreenSizes.SCREEN_WIDTH, (int) ((((float) ScreenSizes.SCREEN_WIDTH) / ((float) safeInt)) * ((float) safeInt2)));
            layoutParams.addRule(13);
            this.playerView.setLayoutParams(layoutParams);
            this.playerView.setXYaxis(0);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(13);
            this.playerView.setLayoutParams(layoutParams);
            // With a matching ratio the player fills the parent; tablets get setXYaxis(0) like the
            // mismatch branch, and phones get setXYaxis(2).
            if (DisplayUtils.isTablet()) {
                this.playerView.setXYaxis(0);
            } else {
                this.playerView.setXYaxis(2);
            }
        }
    }

    /**
     * The first argument is passed to playItem and the second to setAutoPlay. bindItem passes
     * false, false and onVideoComplete passes true, true to replay the same item.
     */
    protected void loadVideo(boolean z, boolean z2) {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        // Without a manager, item or player view nothing is loaded, no timer starts and the vid is
        // not marked read.
        if (videoPlayer == null || this.item == null || videoPlayer.getPlayerView() == null) {
            return;
        }
        PlayTimeTracker.getInstance().startTimer("wait", VideoItemHelper.getVid(this.item));
        VideoPlayer videoPlayer2 = this.videoPlayMgr;
        if (videoPlayer2 != null) {
            // Clears the previous playback before the new metadata, cover and item are set on the
            // same manager.
            videoPlayer2.clearPlayer();
            if (this.item.getVideo_channel() != null && this.item.getVideo_channel().getVideo() != null) {
                // Copies the resolved vid into the item's video object, so the later calls that
                // receive the item see the same vid as startPlaybackWithMeta.
                this.item.getVideo_channel().getVideo().vid = VideoItemHelper.getVid(this.item);
            }
            this.videoPlayMgr.getPlayerView().setCoverContent(VideoItemHelper.getCoverUrl(this.item), null, true);
            this.videoPlayMgr.startPlaybackWithMeta(VideoItemHelper.getVid(this.item), false, this.item.title, this.item, this.channel, VideoItemHelper.getDuration(this.item), -1);
            this.videoPlayMgr.playItem(this.item, this.channel, z);
            this.videoPlayMgr.setAutoPlay(z2);
            NewPlayerVideoView newPlayerVideoView = this.playerView;
            if (newPlayerVideoView != null) {
                newPlayerVideoView.setCurrentPlayAlgoinfo(this.item.getKkItemInfo() != null ? this.item.getKkItemInfo().getAlgo() : "");
            }
            this.videoPlayMgr.getPlayerView().setTitle("");
            // viewStatus must be set before loading, because it decides whether setPreLoadMute
            // turns full-screen and loop on or off.
            if (this.viewStatus == 0) {
                setPreLoadMute(true);
            } else {
                setPreLoadMute(false);
            }
        }
        // Runs after a successful load, so the vid is marked read as soon as it is queued, before
        // playback starts.
        NewsReadPrefs.markRead(VideoItemHelper.getVid(this.item));
    }

    /**
     * Measures how long clearPlayer takes under the "stop_total" simple timer. It relies on
     * videoPlayMgr, which initView always creates.
     */
    public void stopPlayback() {
        PlayTimeTracker.getInstance().startSimpleTimer("stop_total");
        this.videoPlayMgr.clearPlayer();
        PlayTimeTracker.getInstance().stopSimpleTimer("stop_total");
    }

    public boolean isPlaying() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

    public boolean isPaused() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        return videoPlayer != null && videoPlayer.isPaused();
    }

    public boolean isBusy() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        // Busy means the manager is set to auto-play or has a next item; onHostShow uses this to
        // decide whether to keep the view shown.
        return videoPlayer != null && (videoPlayer.isAutoPlay() || this.videoPlayMgr.hasNext());
    }

    @Override
    public void release() {
        // Calls the manager's stopPlayback directly; the clearPlayer path in this class's
        // stopPlayback is not used here.
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
    }

    /**
     * Acts only while the manager reports muted, and then calls resumePlayback followed by
     * resetPlayer.
     */
    public void resumePlayback() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null && videoPlayer.isMuted()) {
            this.videoPlayMgr.resumePlayback();
            this.videoPlayMgr.resetPlayer();
        }
    }

    /**
     * Switches definition to 2 on pause, while onHostShow and onHostStop switch to 1. It remembers
     * whether the player was muted and not full screen, so onHostShow can restart it through
     * playNext.
     */
    public void onHostPause() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null) {
            videoPlayer.switchDefinition(2);
            boolean z = this.videoPlayMgr.isMuted() && !this.videoPlayMgr.isFullScreen();
            this.needResumeOnShow = z;
            if (z) {
                this.videoPlayMgr.resumePlayback();
                this.videoPlayMgr.resetPlayer();
            }
            resetController();
        }
    }

    public void setCoverVisible(boolean z) {
        BixinVideoItemView bixinVideoItemView = this.itemView;
        if (bixinVideoItemView != null) {
            bixinVideoItemView.setCoverImageState(z);
        }
    }

    public boolean isCurrentItem(Item item) {
        Item item2 = this.item;
        return item2 != null && item2.equals(item);
    }

    public void onHostStop() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null) {
            videoPlayer.switchDefinition(1);
            // The player is hidden and cleared only when it is not muted, not full screen, not
            // auto-playing and has no next item; in every other case it is left as is.
            if (this.playerView != null && !this.videoPlayMgr.isMuted() && !this.videoPlayMgr.isFullScreen() && !this.videoPlayMgr.isAutoPlay() && !this.videoPlayMgr.hasNext()) {
                this.playerView.hideView();
                this.videoPlayMgr.clearPlayer();
            }
        }
    }

    public void onHostShow() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null) {
            videoPlayer.switchDefinition(1);
            // Without a pending resume, the same hide-and-clear condition as onHostStop applies.
            // Otherwise the view is shown again if it is full screen or busy.
            if (!this.needResumeOnShow || this.videoPlayMgr == null) {
                if (this.playerView != null && !this.videoPlayMgr.isMuted() && !this.videoPlayMgr.isFullScreen() && !this.videoPlayMgr.isAutoPlay() && !this.videoPlayMgr.hasNext()) {
                    this.playerView.hideView();
                    this.videoPlayMgr.clearPlayer();
                    return;
                } else if (this.playerView != null && this.videoPlayMgr != null && (this.videoPlayMgr.isFullScreen() || isBusy())) {
                    this.playerView.showView();
                    return;
                } else {
                    return;
                }
            }
            // Pending-resume path: playNext is followed by pausePlayback.
            this.videoPlayMgr.playNext();
            this.videoPlayMgr.pausePlayback();
        }
    }

    public void resetController() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null && videoPlayer.getPlayerView() != null) {
            this.videoPlayMgr.getPlayerView().refreshControls();
        }
    }

    /**
     * Called when playback starts. It records the start time, resets the like animation, stops the
     * listener's loading indicator and adds the listener's current item to read history.
     */
    @Override
    public void onVideoStart() {
        this.startTime = System.currentTimeMillis();
        BixinVideoItemRightView bixinVideoItemRightView = this.rightView;
        if (bixinVideoItemRightView != null) {
            bixinVideoItemRightView.resetLikeAnimation();
        }
        VideoPlaybackListener videoPlaybackListener = this.videoContainerListener;
        if (videoPlaybackListener != null) {
            videoPlaybackListener.stopVideoLoading();
        }
        VideoPlaybackListener videoPlaybackListener2 = this.videoContainerListener;
        if (videoPlaybackListener2 != null) {
            videoPlaybackListener2.onVideoStart();
        }
        VideoPlaybackListener videoPlaybackListener3 = this.videoContainerListener;
        if (videoPlaybackListener3 != null) {
            ReadHistoryHelper.addReadHistory(videoPlaybackListener3.getCurrentItem());
        }
        BixinVideoItemView bixinVideoItemView = this.itemView;
        if (bixinVideoItemView != null) {
            // Sends ad event 5 and hides the cover image, recording that in coverVisible so
            // onVideoStop can restore it.
            bixinVideoItemView.notifyAdEvent(5);
            this.coverVisible = false;
            this.itemView.setCoverImageState(false);
        }
        // With viewStatus 0 the follow-up runs 100 ms later through stopVideoRunnable (status 2);
        // otherwise status 3 is set at once.
        if (this.viewStatus == 0) {
            Application.getInstance().runOnUIThreadDelay(this.stopVideoRunnable, 100L);
        } else {
            this.playerStatus = 3;
        }
        if (SharedPrefsHelper.isVideoDebugEnabled()) {
            // Elapsed time since VideoPlayManager.sInitTime, captured now so the 200 ms delay
            // below does not change it. It is passed only when the debug view is first created.
            final long currentTimeMillis = System.currentTimeMillis() - VideoPlayManager.sInitTime;
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The debug view is found by id and reused, so one instance stays attached;
                    // onVideoStop removes it.
                    VideoDebugView videoDebugView = (VideoDebugView) BixinVideoContainer.this.findViewById(R.id.video_debug_view);
                    if (videoDebugView == null) {
                        videoDebugView = new VideoDebugView(BixinVideoContainer.this.context);
                        videoDebugView.setItem(BixinVideoContainer.this.item);
                        videoDebugView.setDeltaTime(currentTimeMillis);
                        videoDebugView.setId(R.id.video_debug_view);
                        videoDebugView.setVideoPlayMgr(BixinVideoContainer.this.videoPlayMgr);
                        videoDebugView.updateDebugInfo();
                        BixinVideoContainer.this.addView(videoDebugView);
                    } else {
                        videoDebugView.setItem(BixinVideoContainer.this.item);
                        videoDebugView.setVideoPlayMgr(BixinVideoContainer.this.videoPlayMgr);
                        videoDebugView.updateDebugInfo();
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onVideoPause() {
        this.startTime = 0L;
    }

    /**
     * Called when playback stops. It resets the start time, notifies the listener, sends ad event
     * 7 and restores the cover image only if onVideoStart hid it.
     */
    @Override
    public void onVideoStop(int i) {
        this.startTime = 0L;
        VideoPlaybackListener videoPlaybackListener = this.videoContainerListener;
        if (videoPlaybackListener != null) {
            videoPlaybackListener.stopVideoLoading();
        }
        VideoPlaybackListener videoPlaybackListener2 = this.videoContainerListener;
        if (videoPlaybackListener2 != null) {
            videoPlaybackListener2.onVideoStop();
        }
        BixinVideoItemView bixinVideoItemView = this.itemView;
        if (bixinVideoItemView != null) {
            bixinVideoItemView.notifyAdEvent(7);
            if (!this.coverVisible) {
                this.itemView.setCoverImageState(true);
                this.coverVisible = true;
            }
        }
        if (SharedPrefsHelper.isVideoDebugEnabled()) {
            VideoDebugView videoDebugView = (VideoDebugView) findViewById(R.id.video_debug_view);
            if (videoDebugView != null) {
                removeView(videoDebugView);
            }
        }
        // After a stop, a cover is loaded for the item the manager was playing, when
        // VideoCoverUtil reports one is needed for that vid and article type.
        Item playingItem = this.videoPlayMgr != null ? this.videoPlayMgr.getPlayingItem() : null;
        if (playingItem != null) {
            String vid = VideoItemHelper.getVid(playingItem);
            if (VideoCoverUtil.getInstance().isCoverNeeded(vid, playingItem.getArticletype())) {
                VideoCoverUtil.getInstance().loadCover(vid, null, this.videoPlayMgr.getVid2(), true);
            }
        }
    }

    /**
     * Called at the end of a video. It always shows the cover image, and assumes
     * setBixinVideoItemView has already provided an item view.
     */
    @Override
    public void onVideoComplete() {
        this.startTime = 0L;
        this.itemView.setCoverImageState(true);
        this.coverVisible = true;
        // For an auto-play channel with a listener, the listener decides what plays next and ad
        // event 8 is sent. Otherwise the same item reloads with playItem and autoplay on, and an
        // auto-play report is sent.
        if (shouldAutoPlay()) {
            VideoPlaybackListener videoPlaybackListener = this.videoContainerListener;
            if (videoPlaybackListener != null) {
                videoPlaybackListener.onVideoComplete();
                this.itemView.notifyAdEvent(8);
                return;
            }
        }
        loadVideo(true, true);
        VideoReporter.reportAutoPlay(this.context, VideoItemHelper.getVid(this.item), VideoItemHelper.getAlg(this.item), this.channel);
    }

    @Override
    public void onReportStopped(TVK_IMediaPlayer tVK_IMediaPlayer, TVK_PlayerVideoInfo tVK_PlayerVideoInfo, String str, long j) {
        // Stores the duration reported by the player under the given key in PlayTimeTracker.
        PlayTimeTracker.getInstance().putDuration(str, j);
    }

    /**
     * The first argument is the current position and the second the total; both must be non-zero
     * for the checks below.
     */
    @Override
    public void onProgressChanged(long j, long j2) {
        // Near the end of a non-auto-play channel's video, with seek enabled remotely, fewer than
        // 500 remaining units trigger this path. For example, 14600 of 15000 leaves 400. This can
        // repeat on each tick in that window.
        if (!shouldAutoPlay() && RemoteConfigHelper.getInstance().getRemoteConfig().getEnableSmallVideoSeek() && this.videoPlayMgr != null && j2 != 0 && j != 0 && j2 - j < 500) {
            if (DisplayUtils.isDebug()) {
                TipsToaster.getInstance().showInfo("Seek");
            }
            // Full screen is left and entered again around setAutoPlay(true) and setVolume(0), so
            // those settings apply when full screen is re-entered.
            this.videoPlayMgr.exitFullScreen();
            this.videoPlayMgr.setAutoPlay(true);
            this.videoPlayMgr.setVolume(0);
            this.videoPlayMgr.enterFullScreen();
            // The like guide is shown at most once per device (preference key) and once per
            // container (likeGuideShown), and only once an item view is set.
            if (!this.likeGuideShown && !SharedPrefsHelper.getBoolean("key_small_video_like_guide") && this.itemView != null && getContext() != null) {
                VideoLikeGuideView videoLikeGuideView = new VideoLikeGuideView(getContext());
                // Places the guide's animation at the top center, 236 dp down and at half scale,
                // but only when its layout params are FrameLayout params.
                if (videoLikeGuideView.getVideoLikeGuideLv() != null && (videoLikeGuideView.getVideoLikeGuideLv().getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLikeGuideView.getVideoLikeGuideLv().getLayoutParams();
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    layoutParams.topMargin = DisplayUtils.dpToPx(236);
                    videoLikeGuideView.getVideoLikeGuideLv().setLayoutParams(layoutParams);
                    videoLikeGuideView.getVideoLikeGuideLv().setScale(0.5f);
                }
                videoLikeGuideView.show(this.itemView);
                SharedPrefsHelper.setBoolean("key_small_video_like_guide", true);
                this.likeGuideShown = true;
            }
        }
        BixinVideoItemView bixinVideoItemView = this.itemView;
        // Once the played fraction reaches the item's share threshold and the remote switch equals
        // 1, the exposed share layout is tried. For example, 6000 / 10000 = 0.6 passes a threshold
        // of 0.5.
        if (bixinVideoItemView != null && j != 0 && j2 != 0 && ((float) j) / ((float) j2) >= this.item.getShareExposedTimePercentage() && RemoteConfigHelper.getInstance().getRemoteConfig().getShowShareInVideoChannel() == 1) {
            // Replaces rightView with the item view's right layout, which also changes where
            // onPlayStart, onSeekPosition and onPlayPause are forwarded.
            this.rightView = bixinVideoItemView.getRightLayout();
            BixinVideoItemRightView bixinVideoItemRightView = this.rightView;
            // The right view's "tried" flag keeps the share layout from being tried again on later
            // ticks.
            if (bixinVideoItemRightView != null && !bixinVideoItemRightView.getIsShowExShareLayoutTried()) {
                this.rightView.tryShowExposedShareLayout();
            }
        }
        BixinVideoItemView bixinVideoItemView2 = this.itemView;
        if (bixinVideoItemView2 != null && bixinVideoItemView2.getRightLayout() != null) {
            // Every tick passes position and total to the right layout's diversion and tick
            // handlers, and the position to the item view.
            this.itemView.getRightLayout().showDiversionView(j, j2);
            this.itemView.getRightLayout().onPlayTick(j, j2);
        }
        BixinVideoItemView bixinVideoItemView3 = this.itemView;
        if (bixinVideoItemView3 != null) {
            bixinVideoItemView3.onPlayProgress(j);
        }
    }

    @Override
    public void onStatusChanged(int i) {
    }

    public BixinVideoCover getCover() {
        return this.cover;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * True starts the listener's delayed loading indicator and false stops it; startLoading
     * receives the same flag in both cases.
     */
    public void setLoading(boolean z) {
        VideoPlaybackListener videoPlaybackListener = this.videoContainerListener;
        if (videoPlaybackListener != null) {
            if (z) {
                videoPlaybackListener.startDelayVideoLoading();
            } else {
                videoPlaybackListener.stopVideoLoading();
            }
        }
        VideoPlaybackListener videoPlaybackListener2 = this.videoContainerListener;
        if (videoPlaybackListener2 != null) {
            videoPlaybackListener2.startLoading(z);
        }
    }

    public int getViewStatus() {
        return this.viewStatus;
    }

    public void setViewStatus(int i) {
        this.viewStatus = i;
    }

    public int getPlayerStatus() {
        return this.playerStatus;
    }

    public void setPlayerStatus(int i) {
        this.playerStatus = i;
    }

    public void setBixinVideoItemView(BixinVideoItemView bixinVideoItemView) {
        this.itemView = bixinVideoItemView;
    }

    public Runnable getStopVideoRunnable() {
        return this.stopVideoRunnable;
    }

    /**
     * The name says mute, but the flag sets only the manager's full-screen and loop settings;
     * loadVideo passes true when viewStatus is 0.
     */
    public void setPreLoadMute(boolean z) {
        this.videoPlayMgr.setFullScreen(z);
        this.videoPlayMgr.setLoop(z);
    }

    /**
     * Calls the manager's pausePlayback and records playerStatus 3, the value onVideoStart sets
     * when viewStatus is not 0.
     */
    public void playVideo() {
        this.videoPlayMgr.pausePlayback();
        this.playerStatus = 3;
    }

    /**
     * Calls the manager's resumePlayback and records playerStatus 2, the same steps
     * stopVideoRunnable takes.
     */
    public void pauseVideo() {
        this.videoPlayMgr.resumePlayback();
        this.playerStatus = 2;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setVideoContainerLister(VideoPlaybackListener videoPlaybackListener) {
        this.videoContainerListener = videoPlaybackListener;
    }

    public void setBixinVideoItemRightView(BixinVideoItemRightView bixinVideoItemRightView) {
        this.rightView = bixinVideoItemRightView;
    }

    /**
     * Each of four channel names maps to a remote-config field, and only the value 1 enables
     * auto-play. A null context, empty channel or any other channel gives false. For example,
     * "daily_timeline" with daily_timeline == 1 gives true.
     */
    private boolean shouldAutoPlay() {
        boolean z = false;
        if (this.context != null && !StringUtils.isEmpty((CharSequence) this.channel)) {
            if ("kb_video_xiaoshipin".equals(this.channel)) {
                if (RemoteConfigHelper.getInstance().getRemoteConfig().getSmallVideoAutoPlayCtl().kb_video_xiaoshipin == 1) {
                    z = true;
                }
                return z;
            } else if ("daily_timeline".equals(this.channel)) {
                if (RemoteConfigHelper.getInstance().getRemoteConfig().getSmallVideoAutoPlayCtl().daily_timeline == 1) {
                    z = true;
                }
                return z;
            } else if ("kb_video_news".equals(this.channel)) {
                if (RemoteConfigHelper.getInstance().getRemoteConfig().getSmallVideoAutoPlayCtl().kb_video_news == 1) {
                    z = true;
                }
                return z;
            } else if ("kb_video_ugcvideos".equals(this.channel)) {
                if (RemoteConfigHelper.getInstance().getRemoteConfig().getSmallVideoAutoPlayCtl().kb_video_ugcvideos == 1) {
                    z = true;
                }
                return z;
            }
        }
        return false;
    }

    /**
     * Returns the manager's progress, or 0 when there is no manager.
     */
    public long getPlayedTime() {
        VideoPlayer videoPlayer = this.videoPlayMgr;
        if (videoPlayer != null) {
            return videoPlayer.getProgress();
        }
        return 0L;
    }

    /**
     * Position callbacks reach the current rightView only when it implements PositionListener;
     * otherwise they are dropped.
     */
    @Override
    public void onPlayStart(long j) {
        BixinVideoItemRightView bixinVideoItemRightView = this.rightView;
        if (bixinVideoItemRightView instanceof PositionListener) {
            ((PositionListener) bixinVideoItemRightView).onPlayStart(j);
        }
    }

    @Override
    public void onSeekPosition(long j) {
        BixinVideoItemRightView bixinVideoItemRightView = this.rightView;
        if (bixinVideoItemRightView instanceof PositionListener) {
            ((PositionListener) bixinVideoItemRightView).onSeekPosition(j);
        }
    }

    @Override
    public void onPlayPause(long j) {
        BixinVideoItemRightView bixinVideoItemRightView = this.rightView;
        if (bixinVideoItemRightView instanceof PositionListener) {
            ((PositionListener) bixinVideoItemRightView).onPlayPause(j);
        }
    }
}
