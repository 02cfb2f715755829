/*
 * Drives the video player on a video detail page: it builds a player around a float container and
 * album cover, starts or switches videos, and reacts to player callbacks, page lifecycle and
 * network changes. The constructor sets the layout by screenType (1 is the vertical layout) and
 * calls initPlayer. initPlayer wires the click, remove and controller listeners, and it may start
 * playback at once when Wi-Fi or a stored mobile preference allows it. bindVideoInfo and playVideo
 * then feed in new VideoValue objects, and coverLoaded keeps initPlayer and bindVideoInfo from
 * starting the same video twice. onDestroy nulls the player, view and container, so it must come
 * last; after it, the guarded methods return early.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.detail.KkVideoDetailFragment.ReplyFragmentController;
import com.tencent.reading.kkvideo.model.KkVideoDetailData;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.player.KkCVideoViewController;
import com.tencent.reading.kkvideo.player.KkFloatVideoContainer;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.report.FloatVideoPlayReporter;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.module.comment.video.CommentVideoPanel;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.shareprefrence.PicSlideReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.VideoPlayCountPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.system.event.SystemEvent;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.SlideRemoveView;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoAlbumCover;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.RomUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.AppEventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import rx.Subscriber;

/**
 * Implements the player's play-state callbacks and the network listener. It registers with
 * NetStatusReceiver in the constructor and removes itself in onDestroy.
 */
public class FloatVideoPresenter implements VideoPlayManager.VideoPlayListener, NetStatusReceiver.NetStatusListener {

    /**
     * Public channel key that getCoverImage reads to pick a cover source. The constructor
     * overwrites it with the item's server id when that id equals the channel constant checked
     * there.
     */
    public String listChannel;
    private NewPlayerVideoView playerView;
    private VideoPlayer player;
    private KkFloatVideoContainer floatContainer;
    private VideoAlbumCover albumCover;
    /**
     * Owner page. Nearly every callback null-checks it, because the constructor returns before
     * wiring any views when the host or its activity is missing.
     */
    CommentVideoHost host;
    private Item item;
    private boolean autoPlay;
    private String channelId;
    /**
     * Set in onResume when the player is muted but not fullscreen. onPause then advances with
     * playNext and pauses instead of resetting the view.
     */
    private boolean needsResume = false;
    /**
     * Starts true, so the first onPause only clears it and leaves the player untouched. Every
     * later pause runs the full pause handling.
     */
    private boolean skipNextResume = true;
    private VideoValue videoValue;
    /**
     * Counts vid changes made through playVideo. Replaying the same vid does not raise it;
     * resetSwitchCount and each non-looping completion set it back to zero.
     */
    private int switchCount = 0;
    /**
     * 1 selects the vertical layout: no bottom margin, locked screen, no touch handling on the
     * player view, and the like guide. Other values use the margined layout, and setVerticalScreen
     * switches between 0 and 1.
     */
    private int screenType;
    /**
     * Detail data stored by bindVideoInfo. Its recVideos list supplies per-vid format sizes
     * through getRecVideoFormatList.
     */
    private KkVideoDetailData.KKVideoInfo videoInfo;
    /**
     * True once a video has been handed to the player by initPlayer or bindVideoInfo.
     * ensurePlayerInit reruns initPlayer only while it is false, and bindVideoInfo ignores a
     * repeat of the item's vid while it is true.
     */
    private boolean coverLoaded = false;
    private ShareManager shareManager;
    private boolean pendingResume;
    /**
     * Created lazily, once, in initPlaybackListener, and reattached to the player on every
     * initPlayer call.
     */
    private AbsPlayerController.OnControllerActionListener playerControllerListener;
    /**
     * Set after a looping short-video item first completes. onVideoStart then skips the controller
     * popup on its replays.
     */
    private boolean playedToEnd = false;

    /**
     * Polls the player for the like guide. The Handler is built with the no-argument constructor,
     * so it runs on the constructing thread's looper. onVideoStart posts the first message and
     * onDestroy removes every pending one. Example: duration 10000 ms and played 7500 ms leaves
     * 2500 ms, which is within 3000, so the guide is shown.
     */
    private Handler likeGuideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the guide once duration minus played time is at most 3000 ms; otherwise it
            // checks again every 1000 ms until the player is gone.
            if (player != null && player.getDuration() - player.getPlayedTime() <= 3000) {
                // The flag is written before the guide is shown, so onVideoStart never schedules
                // the guide again for any later video.
                SharedPrefsHelper.putBoolean("key_kuaishou_like_guide", true);
                playerView.showLikeGuide();
            } else if (player != null) {
                likeGuideHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Stores the host, item and share manager first, then returns early if there is no host
     * activity, leaving every view field null so the guarded methods do nothing. Otherwise it
     * sizes the container by screenType, builds the player through initPlayer, sets the rotation
     * lock, and finally applies the fullscreen listener according to host visibility.
     */
    public FloatVideoPresenter(CommentVideoHost host, View root, Item item, String channelId, String pageChannel,
                               boolean autoPlay, String listChannel, ShareManager shareManager, int screenType) {
        this.screenType = screenType;
        this.shareManager = shareManager;
        this.host = host;
        this.item = item;
        // 防守
        if (this.host == null || this.host.getHostActivity() == null) {
            return;
        }
        floatContainer = (KkFloatVideoContainer) root.findViewById(R.id.float_video_container);
        floatContainer.setType(screenType);
        floatContainer.setItem(this.item);
        playerView = floatContainer.getPlayerView();
        // The container's existing layout params are edited in place. For the vertical type only
        // the bottom margin is cleared; other types get their margins from applyContainerMargins.
        FrameLayout.LayoutParams rootVideoLp = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
        if (1 == this.screenType) {
            rootVideoLp.bottomMargin = 0;
            floatContainer.setLayoutParams(rootVideoLp);
            floatContainer.setRealTimeData(RealTimeVideoData.from(this.item));
        } else {
            applyContainerMargins(rootVideoLp);
        }
        this.channelId = channelId;
        this.autoPlay = autoPlay;
        this.listChannel = listChannel;
        if (this.item != null) {
            if (TextUtils.equals(this.item.getServerId(), "kb_video_kuaishou")) {
                this.listChannel = "kb_video_kuaishou";
            }
        }
        // initPlayer needs floatContainer, playerView, channelId and listChannel already set,
        // because it binds the cover, the listeners and the first playback to them.
        initPlayer();
        if (1 == this.screenType) {
            playerView.setLockScreen(true);
        } else {
            // Outside the vertical layout, rotation is unlocked only when the remote config exists
            // and enables it; a missing config keeps the screen locked.
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            boolean enableOrientation = remoteConfig != null && remoteConfig.enableVideoOrientationDetail();
            playerView.setLockScreen(!enableOrientation);
        }
        // A vertical video opens with the comment area visible, except for the article type that
        // isSpecialArticleType matches.
        if (this.item.getVideo_channel().getVideo().screenType == 1 && !isSpecialArticleType()) {
            host.setCommentVisible(true);
        }
        applyFullscreen(host.isVisibleToUser());
        NetStatusReceiver.getInstance().addListener(this);
        // Computed last. setFullScreen reads it to choose between resetting system UI visibility
        // and adding FLAG_FORCE_NOT_FULLSCREEN.
        useSystemUiVisibility = DisplayUtils.isImmersiveStatusBarEnabled() && RomUtils.supportsSystemUiVisibility();
    }

    /**
     * With true, it installs a view-state listener that switches the container between its
     * margined inner layout (state 0) and a zero-margin full screen in front of other views (state
     * 1), muting the host in state 1 and unmuting it in state 0. With false, it removes the
     * listener, so later view-state changes leave the container alone.
     */
    public void applyFullscreen(boolean fullscreen) {
        if (playerView == null) {
            return;
        }
        if (fullscreen) {
            playerView.setLockScreen(true);
            playerView.setViewStateChangeListener(new NewPlayerVideoView.ViewStateChangeListener() {
                @Override
                public void changeState(int state, boolean needresume) {
                    if (host == null || floatContainer == null || playerView == null || player == null) {
                        return;
                    }
                    switch (state) {
                        case 0:
                            // State 0 restores the margins for the current screenType and allows
                            // right-slide exit unless the layout is vertical.
                            playerView.setXYaxis(0);
                            applyContainerMargins((FrameLayout.LayoutParams) floatContainer.getLayoutParams());
                            if (floatContainer.getPlayerView() != null && floatContainer.getPlayerView().getInnerController() instanceof KkCVideoViewController) {
                                ((KkCVideoViewController) floatContainer.getPlayerView().getInnerController()).setVerticalFullScreen(false);
                            }
                            floatContainer.exitFullScreen();
                            if (screenType == 1) {
                                playerView.setIsAllowRightSlideExit(false);
                            } else {
                                playerView.setIsAllowRightSlideExit(true);
                            }
                            if (host != null) {
                                host.setPlayerMuted(false);
                            }
                            // The exit event is tracked only when the player is muted or
                            // fullscreen, the same test isPlayerActive uses.
                            if (player.isMuted() || player.isFullScreen()) {
                                BossReporter.trackEvent(Application.getInstance(), "key_vertical_full_screen_exit");
                            }
                            break;
                        case 1:
                            playerView.setXYaxis(0);
                            // Margins are zeroed before enterFullScreen and bringToFront, so the
                            // container fills its parent and is drawn above its siblings.
                            resetContainerMargins();
                            if (floatContainer.getPlayerView() != null && floatContainer.getPlayerView().getInnerController() instanceof KkCVideoViewController) {
                                ((KkCVideoViewController) floatContainer.getPlayerView().getInnerController()).setVerticalFullScreen(true);
                            }
                            floatContainer.enterFullScreen();
                            floatContainer.bringToFront();
                            playerView.setIsAllowRightSlideExit(false);
                            if (host != null) {
                                host.setPlayerMuted(true);
                            }
                            break;
                    }
                }
            });
            playerView.setVideoType(10);
            // Installing the listener is followed by forcing VIEW_STATE_INNER, so the container
            // starts with its normal margins.
            playerView.setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
        } else {
            // Right-slide exit follows the same screenType rule as state 0 of the listener.
            if (screenType == 1) {
                playerView.setIsAllowRightSlideExit(false);
            } else {
                playerView.setIsAllowRightSlideExit(true);
            }
            playerView.setVideoType(10);
            playerView.setViewStateChangeListener(null);
        }
    }

    /**
     * False until the constructor's last step sets it from the immersive-status-bar setting and
     * ROM support.
     */
    private boolean useSystemUiVisibility;

    public void onPageHidden() {
        // Only VIEW_STATE_FULL_SCREEN outside host auto-play is restored later. resumeState 1
        // remembers that the page was hidden from that state.
        if (playerView != null && playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN && host != null && !host.isAutoPlay()) {
            // The drop back to VIEW_STATE_INNER is delayed by 300 ms. resumeState becomes 1 only
            // when that delayed task runs.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
                        resumeState = 1;
                    }
                }
            }, 300);
        } else {
            // Any other state clears a flag left by an earlier hide, so onPageShown will not force
            // full screen.
            resumeState = 0;
        }
    }

    /**
     * 0 means there is nothing to restore; 1 lets onPageShown return the view to full screen.
     * onVideoComplete also clears it.
     */
    private int resumeState = 0;

    public void onPageShown() {
        // The view returns to full screen only if it is still in VIEW_STATE_INNER and the player is
        // muted or fullscreen. resumeState is then cleared so it happens once.
        if (playerView != null && playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_INNER && resumeState == 1 && player != null && (player.isMuted() || player.isFullScreen())) {
            playerView.setViewState(NewPlayerVideoView.VIEW_STATE_FULL_SCREEN, false);
            resumeState = 0;
        }
    }

    /**
     * Returns the item's format list, turning a null anywhere in the item, video channel or video
     * chain into a null result.
     */
    private List<VideoFormatSize> getFormatList() {
        try {
            return item.getVideo_channel().getVideo().formatlist;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Builds the cover only once. Later initPlayer calls reuse it, so an item set afterwards
     * through setItem is not rebound to the cover here.
     */
    private void initAlbumCover() {
        if (albumCover == null) {
            albumCover = new VideoAlbumCover(host.getHostActivity());
            albumCover.setmIsKuaishou(isKuaishouVideo());
            albumCover.setCoverImage(getCoverImage(item));
            albumCover.setVideoSizeInfoData(getFormatList());
            albumCover.bind(playerView, item, "");
            // Vertical layouts get no cover click handler. In other layouts a cover click replays
            // the item only when the player is not muted, after recording timestamp key 8 on the
            // page's report info.
            if (1 != screenType) {
                albumCover.setCoverImageClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (player != null && !player.isMuted()) {
                            if (item != null) {
                                if (host != null && host.getHostActivity() instanceof KkVideoDetailBaseActivity) {
                                    KkVideoDetailBaseActivity kkVideoDetailBaseActivity = (KkVideoDetailBaseActivity) host.getHostActivity();
                                    if (kkVideoDetailBaseActivity.getReportPageInfo() != null) {
                                        kkVideoDetailBaseActivity.getReportPageInfo().recordTimestamp(8, System.currentTimeMillis());
                                    }
                                }
                                player.playItem(item, channelId, false);
                            }
                            // The cover info is refreshed from the recommended-video format list
                            // after playItem, so it reflects the vid now in the item.
                            player.getPlayerView().setCoverVideoInfo(getRecVideoFormatList());
                            player.getPlayerView().updateCoverInfo("");
                        }
                    }
                });
            }

            // Takes only the first SystemEvent and binds the subscription to the cover view.
            // onNext hands the event to an empty handler and onError does nothing, so the only
            // effect is the cover refresh in onCompleted.
            AppEventBus.getInstance().toObservable(SystemEvent.class).take(1).compose(RxLifecycleAndroid.bindView(albumCover)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    if (albumCover != null) {
                        albumCover.refreshCover();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ;
                }

                @Override
                public void onNext(Object o) {
                    handleEvent((SystemEvent) o);
                }

                public void handleEvent(SystemEvent event) {
                }
            });
        }
    }

    /**
     * Searches recVideos linearly for the entry whose id equals the item's vid, skipping null
     * entries. It returns null when there is no detail data, no vid or no match. Example: vid "a"
     * with entries [null, id "b", id "a"] returns the third entry's format list.
     */
    private List<VideoFormatSize> getRecVideoFormatList() {
        if (videoInfo == null || videoInfo.recVideos == null) {
            return null;
        }
        String vid = VideoItemHelper.getVid(item);
        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        ArrayList<VideosEntity> videosEntities = videoInfo.recVideos;
        for (int i = 0; i < videosEntities.size(); i++) {
            if (videosEntities.get(i) != null && TextUtils.equals(vid, videosEntities.get(i).getId())) {
                return videosEntities.get(i).getFormatlist();
            }
        }
        return null;
    }

    /**
     * Picks the cover URL by channel. The news, video-tag and video-category channels use the
     * helper's cover URL. The short-video channel, or a video flagged by isKuaishouVideo, uses the
     * video's img. Everything else takes the first thumbnail, and the result is an empty string
     * when no source applies.
     */
    public String getCoverImage(Item item) {
        String coverImage = "";
        // Example: listChannel "video_tag_sports" matches the "video_tag_" prefix, so the helper's
        // cover URL is used.
        if (listChannel != null && (TextUtils.equals(listChannel, "kb_video_news") || listChannel.startsWith("video_tag_") || listChannel.startsWith("kb_video_cat"))) {
            coverImage = VideoItemHelper.getCoverUrl(item);
        } else {
            if (listChannel != null && TextUtils.equals(listChannel, "kb_video_kuaishou") || isKuaishouVideo()) {
                if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                    coverImage = item.getVideo_channel().getVideo().getImg();
                }
            } else if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
                coverImage = item.getThumbnails_qqnews()[0];
            }
        }
        return coverImage;
    }

    /**
     * Returns early when the host activity is gone or finishing. Otherwise it shows the cover,
     * creates the player only once, and reattaches every listener on each call. When the item has
     * a video channel, it also loads metadata and share images and, if the current network allows
     * playback, starts the video and sets coverLoaded. It runs from the constructor and again from
     * ensurePlayerInit while coverLoaded is false.
     */
    private void initPlayer() {
        if (host == null || host.getHostActivity() == null || host.getHostActivity().isFinishing()) {
            return;
        }
        initAlbumCover();
        albumCover.showCover();
        if (player == null) {
            // The flag decides only the fifth argument of createVideoPlayManager; both branches
            // pass video type 10, the cover and the screen type.
            if (!Application.FIX_TEXTURE_VIEW_BUG) {
                player = VideoPlayManager.createVideoPlayManager(host.getHostActivity(), playerView, 10, albumCover, true, screenType);
            } else {
                player = VideoPlayManager.createVideoPlayManager(host.getHostActivity(), playerView, 10, albumCover, false, screenType);
            }

            // The vertical layout disables touch handling on the player view; all other layouts
            // enable it.
            if (screenType == 1) {
                player.getPlayerView().setCanHandleTouchEvent(false);
            } else {
                player.getPlayerView().setCanHandleTouchEvent(true);
            }
        }
        if (playerView != null && host != null) {
            playerView.setCurrentPlayAlgoinfo(host.getVideoId());
        }
        // The controller listener must exist before it is attached; it is attached again on every
        // initPlayer call.
        initPlaybackListener();
        if (playerControllerListener != null) {
            player.setOnControllerActionListener(playerControllerListener);
        }
        if (floatContainer != null) {
            floatContainer.setPlayerController(player);
            floatContainer.setAbsControllerType(screenType);
            // Closing stops the float-play report, then hides the float window, which also clears
            // the player, and finally reports the close click.
            floatContainer.setColseBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopFloatPlayback();
                    hideFloatWindow();
                    KkVideoReporter.reportClick("videoSmallWindow", "closeBtn");
                }
            });
            floatContainer.setRootVieoPlayClickListener(new SlideRemoveView.OnRootClickListener() {
                @Override
                public void onRootClick() {
                    stopFloatPlayback();
                    if (host != null && playerView != null) {
                        // Restores the float video through the host only from VIEW_STATE_FLOAT. The
                        // float report is stopped first either way.
                        if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                            host.restoreFloatVideo();
                        }
                    }
                }
            });
        }

        if (playerView != null && floatContainer != null && host != null) {
            playerView.setOnControllerVisibleListener(new AbsPlayerController.OnControllerVisibleListener() {
                @Override
                public void onChanged(boolean visiable) {
                }

                @Override
                public void onLikeClick() {

                }

                @Override
                public void onFloatVideoClick() {

                }
            });

        }

        // Registers this presenter so its @Override play callbacks below receive the player's
        // events.
        player.setVideoPlayListener(this);
        if (playerView != null) {
            playerView.setFromDetailFlag(true);
            // A play tap first does what a root tap does (stop the float report, restore from
            // float). It then records timestamp key 9 and plays the item, but only when the host
            // activity is a KkVideoDetailBaseActivity.
            playerView.setOnPlayClickListener(new NewPlayerVideoView.OnPlayClickListener() {

                @Override
                public void onPlayClick() {
                    stopFloatPlayback();
                    if (host != null && playerView != null) {
                        if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                            host.restoreFloatVideo();
                        }
                    }
                    if (player != null && item != null && host != null
                            && host.getHostActivity() instanceof KkVideoDetailBaseActivity) {
                        KkVideoDetailBaseActivity kkVideoDetailBaseActivity = (KkVideoDetailBaseActivity) host.getHostActivity();
                        if (kkVideoDetailBaseActivity.getReportPageInfo() != null) {
                            kkVideoDetailBaseActivity.getReportPageInfo().recordTimestamp(9, System.currentTimeMillis());
                        }
                        player.playItem(item, channelId, false);
                    }
                }
            });
            // Reloads the video through the host only for a logged-in user whose item is in the
            // favorite cache under type 0.
            playerView.setVideoNetworkTipsDialogPosBtnListner(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (AccountManager.getInstance().getLoginUser().isAvailable() && host != null) {
                        if (item != null) {
                            boolean hasFavorId = FavoriteCache.getInstance().isFavorite(item.getFavorId(), 0);
                            if (hasFavorId) {
                                host.reloadVideo(true, false);
                            }
                        }
                    }
                }
            });
        }
        if (item != null && item.getVideo_channel() != null) {
            VideoInfo video = item.getVideo_channel().getVideo();
            // Metadata is loaded without starting playback. The share image list goes to both
            // groups of share targets, and the first image is preloaded.
            player.startPlaybackWithMeta(video.getVid(), false, item.title, item, channelId, video.piantou, -1);
            String[] image = ShareImageUtil.getShareImageUrls(item, null);
            shareManager.setImageWeiXinQQUrls(image);
            shareManager.setImageWeiBoQZoneUrls(image);
            shareManager.setParams(item.getVideo_channel().getVideo().getVid(),
                    null, item, channelId);
            if (image != null && image.length > 0) {
                ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(image[0]).preload(true).startLoad();
            }
            // Playback starts here only when the current network allows it. A missing vid leaves
            // coverLoaded false, so bindVideoInfo or ensurePlayerInit can try again.
            if (isFeatureEnabled()) {
                videoValue = item.getVideo_channel().getVideo();
                if (videoValue != null && !TextUtils.isEmpty(videoValue.getVid())) {
                    videoValue.img = getCoverImage(item);
                    playVideo(videoValue, false);
                    coverLoaded = true;
                } else {
                    coverLoaded = false;
                }
            }
        }
        if (floatContainer != null) {
            // A removal with direction NONE is reported as a close-button click; any slide
            // direction is reported as a slide close. Both stop the report and hide the window
            // first.
            floatContainer.setRemoveListener(new SlideRemoveView.OnRemoveListener() {
                @Override
                public void onRemove(SlideRemoveView.RemoveDirection direction) {
                    stopFloatPlayback();
                    hideFloatWindow();
                    if (direction == SlideRemoveView.RemoveDirection.NONE) {
                        KkVideoReporter.reportClick("videoSmallWindow", "closeBtn");
                    } else {
                        KkVideoReporter.reportClick("videoSmallWindow", "slideCloseBtn");
                    }
                }
            });
        }

        if (host != null) {
            host.updatePlayState();
        }
        // Requested orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so a
        // landscape-locked activity gets the full-screen layout, as the vertical screen type does
        // below.
        if (host.getHostActivity().getRequestedOrientation() == 0 && playerView != null) {
            playerView.applyFullScreenLayout();
        }
        if (1 == screenType) {
            if (playerView != null) {
                playerView.applyFullScreenLayout();
            }
        }
    }


    /**
     * Only builds the listener; initPlayer attaches it. A controller action while the player is
     * muted or fullscreen is forwarded to the comment panel when the host is a
     * ReplyFragmentController.
     */
    private void initPlaybackListener() {
        if (playerControllerListener == null) {
            playerControllerListener = new AbsPlayerController.OnControllerActionListener() {
                @Override
                public void onAction() {
                    if (isPlayerActive() && host instanceof ReplyFragmentController) {
                        CommentVideoPanel commentPanel = ((ReplyFragmentController) host).getCommentPanel();
                        if (commentPanel != null) {
                            commentPanel.onControllerAction();
                        }
                    }
                }
            };
        }
    }

    /**
     * Wi-Fi always allows playback; on any other network the stored mobile-play preference
     * decides.
     */
    private boolean isFeatureEnabled() {
        if (!NetworkState.isWifi()) {
            return MobileNetworkPlayPrefs.getNetworkPlayAllowed();
        } else {
            return true;
        }
    }

    /**
     * True when the view is playing and is either in full screen or on a host that reports
     * completion; any exception yields false.
     */
    public boolean isVideoPlaying() {
        try {
            // Catches the failure when host is null but the view is not in full screen.
            return (null != playerView && (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN || host.isCompleted()) && playerView.isPlaying());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Null after onDestroy, or when the constructor returned before the views were found.
     */
    public NewPlayerVideoView getPlayerView() {
        return playerView;
    }

    /** The page switched to a video of the other orientation: 1 is a vertical video. */
    public void setVerticalScreen(boolean vertical) {
        // Only the container's type is updated here. Margins and locks already applied stay until
        // applyFullscreen, setFullScreen or a view-state change recomputes them with the new
        // screenType.
        this.screenType = vertical ? 1 : 0;
        if (floatContainer != null) {
            floatContainer.setType(screenType);
        }
    }

    /**
     * Replaces the item used by later play, cover, title and report calls without rebuilding the
     * cover or the player.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Reruns initPlayer only while no video has been handed to the player; once coverLoaded is
     * true it does nothing.
     */
    public void ensurePlayerInit() {
        if (!coverLoaded) {
            initPlayer();
        }
    }

    /**
     * Switches the player to videoValue. It clears the player, writes the new vid into the item's
     * video, sets the cover, plays the item, loads metadata, then starts with the host's title and
     * URL. It returns early with no player, item or value, and does nothing when the player has no
     * view. Example: current vid "a" and new vid "b" raise switchCount from 0 to 1; replaying "a"
     * leaves it unchanged.
     */
    public void playVideo(VideoValue videoValue, boolean isAutoPlay) {
        if (videoValue == null || player == null || item == null) {
            return;
        }
        if (player.getPlayerView() != null) {
            if (this.videoValue != null) {
                if (!TextUtils.equals(videoValue.vid, this.videoValue.vid)) {
                    switchCount++;
                }
            }
            this.videoValue = videoValue;
            if (player != null) {
                player.clearPlayer();
                if (item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                    // Writing the vid into the item keeps getRecVideoFormatList, bindVideoInfo's
                    // repeat check and hideFloatWindow's title in step with the video now playing.
                    item.getVideo_channel().getVideo().vid = videoValue.getVid();
                }
                player.getPlayerView().setCoverContent(videoValue.getImg(), null, false);
                player.playItem(item, channelId, isAutoPlay);
                player.startPlaybackWithMeta(videoValue.getVid(), false, item.title, item, channelId, videoValue.piantou, -1);
                if (host != null) {
                    player.playVideo(host.getTitleText(), "normal", host != null ? host.getVideoUrl() : "");
                }
                if (playerView != null) {
                    // The algo info is empty when the item has no kk item info.
                    String algoinfo = item.getKkItemInfo() != null ? item.getKkItemInfo().getAlgo() : "";
                    playerView.setCurrentPlayAlgoinfo(algoinfo);
                }
                if (host != null && host.getHostActivity() instanceof KkVideoDetailBaseActivity) {
                    KkVideoDetailBaseActivity kkVideoDetailBaseActivity = (KkVideoDetailBaseActivity) host.getHostActivity();
                    if (kkVideoDetailBaseActivity.getReportPageInfo() != null) {
                        kkVideoDetailBaseActivity.getReportPageInfo().recordTimestamp(9, System.currentTimeMillis());
                    }
                }
                player.getPlayerView().setCoverVideoInfo(getRecVideoFormatList());
                player.getPlayerView().updateCoverInfo("");
            }

            if (floatContainer != null && floatContainer.getPlayerView() != null) {
                floatContainer.getPlayerView().setVisibility(View.VISIBLE);
            }
            // The vid is marked read only after the switch has been issued to the player.
            NewsReadPrefs.markRead(videoValue.getVid());
        }
    }

    /**
     * Receives fresh detail data. If a video was already loaded and the vid equals the item's, it
     * returns at once so the running video is not restarted. Otherwise it stores the detail data.
     * On the first binding it either plays and returns (network allowed) or only loads metadata.
     * It then stores the value and, with autoPlay, plays it, each only while the player is neither
     * muted nor fullscreen.
     */
    public void bindVideoInfo(VideoValue videoValue, KkVideoDetailData.KKVideoInfo videoInfo) {
        if (playerView == null || videoValue == null) {
            return;
        }
        if (coverLoaded) {
            if (videoValue.getVid() != null && videoValue.getVid().equals(VideoItemHelper.getVid(item))) {
                return;
            }
        }

        this.videoInfo = videoInfo;
        // Only off Wi-Fi does the cover receive the format sizes matched from the new detail data.
        if (!NetworkState.isWifi() && player != null) {
            player.getPlayerView().setCoverVideoInfo(getRecVideoFormatList());
        }
        if (!coverLoaded) {
            // Set before either branch, so even when playback is not allowed here,
            // ensurePlayerInit no longer reruns initPlayer.
            coverLoaded = true;
            if (isFeatureEnabled()) {
                videoValue.img = getCoverImage(item);
                playVideo(videoValue, false);
                return;
            } else {
                String title = (item != null) ? item.title : "";
                if (player != null) {
                    player.startPlaybackWithMeta(videoValue.getVid(), false, title, item, channelId, videoValue.piantou, -1);
                }
            }
        }
        if (!isPlayerActive()) {
            this.videoValue = videoValue;
        }
        if (autoPlay && !isPlayerActive()) {
            playVideo(videoValue, false);
        }
    }

    public boolean isPlayerFullScreen() {
        // True only in VIEW_STATE_FLOAT. The float-window handlers treat that same state as the
        // floating one.
        return playerView != null && playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT;
    }

    public void stopPlayer() {
        if (player != null) {
            player.clearPlayer();
        }
    }

    /**
     * Leaves floating mode: hides the view's float container, resets and exits the container's
     * floating state, clears the player, and resets the host title from the item's vid. It does
     * not stop the float report; the close, remove and network paths call stopFloatPlayback first.
     */
    private void hideFloatWindow() {
        if (playerView != null) {
            playerView.setFloatContainerGone();
        }
        if (floatContainer != null) {
            floatContainer.resetFloatState();
            if (floatContainer.isFloating()) {
                floatContainer.exitFloating();
            }
        }
        if (player != null) {
            player.clearPlayer();
        }
        if (host != null) {
            host.setTitle(VideoItemHelper.getVid(item));
        }
    }

    /**
     * Returns the last VideoValue stored by initPlayer, playVideo or bindVideoInfo, or null.
     */
    public VideoValue getCurrentVideoValue() {
        return videoValue != null ? videoValue : null;
    }

    /**
     * Active means muted or fullscreen. The replacement in bindVideoInfo, the reset path in
     * onPause, controller forwarding and recordPlayingStatus all depend on this test.
     */
    public boolean isPlayerActive() {
        return (player != null && ((player.isMuted()) || player.isFullScreen()));
    }

    /**
     * Loading means the player reports auto-play or hasNext. onPause uses it to show a paused
     * state instead of resetting.
     */
    public boolean isPlayerLoading() {
        return (player != null && (player.isAutoPlay() || player.hasNext()));
    }

    public void resetSwitchCount() {
        this.switchCount = 0;
    }

    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    /**
     * Saves the playing item id and a status code into static fields of KkVideoDetailBaseActivity,
     * and only while the player is active or playing. The code is 1 for muted and not fullscreen,
     * otherwise 3 if playing now, else 2 if fullscreen. Example: muted, fullscreen and playing
     * gives 3.
     */
    private void recordPlayingStatus() {
        if (player != null && player.getPlayingItem() != null && (isPlayerActive() || player.isPlayingNow())) {
            KkVideoDetailBaseActivity.playingRssid = player.getPlayingItem().getId();
            if (player.isMuted() && !player.isFullScreen()) {
                KkVideoDetailBaseActivity.isPlayingStatus = 1;
            } else if (player.isPlayingNow()) {
                KkVideoDetailBaseActivity.isPlayingStatus = 3;
            } else if (player.isFullScreen()) {
                KkVideoDetailBaseActivity.isPlayingStatus = 2;
            }
        }
    }

    /**
     * Sets pendingResume. Outside multi-window mode it also raises the definition to level 2,
     * resumes and resets a player that is muted but not fullscreen, and refreshes the controller.
     */
    public void onResume() {
        pendingResume = true;
        if (player != null && !DeviceUtils.isInMultiWindowMode(host.getHostActivity())) {
            player.switchDefinition(2);
            needsResume = player.isMuted() && !player.isFullScreen();
            if (needsResume) {
                player.resumePlayback();
                player.resetPlayer();
            }
            refreshController();
        }
    }

    public void refreshController() {
        if (player != null && player.getPlayerView() != null) {
            player.getPlayerView().refresh();
        }
    }

    /**
     * Writes status 3 into the static field. On every call except the first it lowers the
     * definition to 1 and takes one of three paths: a muted inline player advances and pauses; an
     * inactive, non-loading player outside multi-window mode is reset according to view state; a
     * fullscreen or loading player shows its paused state.
     */
    public void onPause() {
        pendingResume = false;
        KkVideoDetailBaseActivity.isPlayingStatus = 3;
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            if (player != null) {
                player.switchDefinition(1);
                if (needsResume && player != null) {
                    player.playNext();
                    player.pausePlayback();
                } else if ((playerView != null && !DeviceUtils.isInMultiWindowMode(host.getHostActivity())
                        && !isPlayerActive() && !isPlayerLoading())) {
                    // In VIEW_STATE_INNER both the view and the player are reset. In full screen
                    // only the view is reset, and the player keeps its state.
                    if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_INNER) {
                        playerView.resetPlayerView();
                        player.clearPlayer();
                    } else if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                        playerView.resetPlayerView();
                    }
                } else if ((playerView != null && player != null && (player.isFullScreen() || isPlayerLoading()))) {
                    playerView.showPausedState();
                }
            }
        }
    }

    /**
     * Records the playing status before clearing and stopping the player, then drops the player,
     * view and container references, so later callbacks hit their null guards. Pending like-guide
     * messages are removed and the network listener is unregistered.
     */
    public void onDestroy() {
        if (playerView != null) {
            playerView.setFromDetailFlag(false);
        }
        if (player != null) {
            recordPlayingStatus();
            player.clearPlayer();
            player.stopPlayback();
            player = null;
        }
        if (playerView != null) {
            playerView = null;
        }
        if (floatContainer != null) {
            floatContainer = null;
        }
        likeGuideHandler.removeCallbacksAndMessages(null);
        NetStatusReceiver.getInstance().removeListener(this);
    }

    /**
     * Ends the float-play report for this view; does nothing once onDestroy has nulled the view.
     */
    public void stopFloatPlayback() {
        if (playerView != null) {
            FloatVideoPlayReporter.getInstance().stop(playerView);
        }
    }

    public void startFloatPlayback() {
        FloatVideoPlayReporter.getInstance().start();
    }

    /**
     * On each start it schedules the like guide for vertical videos until the guide has been shown
     * once, and ties the title bar to the container. When the host is visible, it shows the
     * controller for 2800 ms after a 200 ms delay. It then reports the play click event, sends at
     * most one interest request per item id, updates the title and algo info, and records
     * timestamp key 10.
     */
    @Override
    public void onVideoStart() {
        if (1 == screenType) {
            if (!SharedPrefsHelper.getBoolean("key_kuaishou_like_guide")) {
                likeGuideHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        if (floatContainer != null && host != null) {
            floatContainer.setFollowControllerView(host.getTitleBar());
        }
        if (host != null) {
            host.updatePlayState();
            // Looping short-video items that have completed once skip the controller popup on
            // their automatic replays.
            if (host.isVisibleToUser() && (!isKuaishouItem() || !playedToEnd)) {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (playerView != null) {
                            playerView.showControllerFor(2800);
                        }
                    }
                }, 200);
            }
        }

        if (floatContainer != null) {
            floatContainer.setEnableChangeFollowViewVisibility(true);
        }
        if (item != null && host != null) {
            Properties prop = new PropertiesSafeWrapper();
            prop.put("channelId", channelId);
            prop.put("newsId", item.getId());
            prop.put("vid", item.getVideo_channel().getVideo().getVid());
            prop.put("seq_num", item.getSeq_no());
            ReportHelper.reportNewsEvent(host.getHostActivity(), "boss_list_item_video_click_play", prop.toString(), false);
        }

        try {
            // The item id is marked before the request is queued, so the interest request goes out
            // once per item even if it fails. Any exception while building or queuing it is
            // swallowed, so the start handling continues.
            if (item != null && !PicSlideReportPrefs.isReported(item.getId())) {
                PicSlideReportPrefs.markReported(item.getId());
                TaskExecutor.execute(NewsApiRequests.getInstance()
                        .createVideoInterestRequest(item.getId(), "video_play", channelId,
                                item.getAlg_version(),
                                item.getSeq_no(),
                                VideoItemHelper.getVid(item),
                                "normal",
                                host != null ? host.getTitleText() : ""), null);

            }
        } catch (Exception e) {
        }
        if (host != null && videoValue != null) {
            host.setTitle(videoValue.getVid());
        }
        if (playerView != null && host != null) {
            playerView.setCurrentPlayAlgoinfo(host.getVideoId());
        }

        // Outside VIEW_STATE_FLOAT a play click is reported. In it the float play report starts
        // instead, and onVideoPause or stopFloatPlayback ends it.
        if (playerView != null && playerView.getViewState() != NewPlayerVideoView.VIEW_STATE_FLOAT) {
            String vid = VideoItemHelper.getVid(item);
            KkVideoReporter.reportPlayClick("videoBigCard", "playBtn", vid, host != null ? host.getVideoId() : "", vid);
        } else if (playerView != null && playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
            startFloatPlayback();
        }

        if (host != null && host.getHostActivity() instanceof KkVideoDetailBaseActivity) {
            KkVideoDetailBaseActivity kkVideoDetailBaseActivity = (KkVideoDetailBaseActivity) host.getHostActivity();
            if (kkVideoDetailBaseActivity.getReportPageInfo() != null) {
                kkVideoDetailBaseActivity.getReportPageInfo().recordTimestamp(10, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onVideoPause() {
        if (playerView != null) {
            // The float play report is stopped only when pausing in VIEW_STATE_FLOAT.
            if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                stopFloatPlayback();
            }
        }
    }

    /**
     * Any stop drops full screen back to VIEW_STATE_INNER. Only result 0 also tears down the
     * floating state, and unlike hideFloatWindow it leaves the player and title alone.
     */
    @Override
    public void onVideoStop(int result) {
        if (playerView != null && playerView.isFullScreen()) {
            playerView.setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
        }
        if (result != 0) {
            return;
        }
        if (playerView != null) {
            playerView.setFloatContainerGone();
        }
        if (floatContainer != null) {
            floatContainer.resetFloatState();
            if (floatContainer.isFloating()) {
                floatContainer.exitFloating();
            }
        }
    }


    /**
     * Short-video items loop: the view prepares a replay, playedToEnd is set, the player seeks to
     * 0 and playVideo restarts the same value with auto-play. Other items leave full screen, mark
     * the container complete, show the title bar and raise the stored play count. They then
     * advance to the next video (continuous play) or reload the current one; auto-play hosts hide
     * the float window instead of reloading. Exceptions are printed and swallowed.
     */
    @Override
    public void onVideoComplete() {
        try {
            if (isKuaishouItem()) {
                playerView.prepareReplay();
                playedToEnd = true;
                player.seekTo(0);
                playVideo(videoValue, true);
            } else {
                stopFloatPlayback();
                if (playerView != null && (playerView.isFullScreen()) && floatContainer != null) {
                    resumeState = 0;
                    playerView.setViewState(NewPlayerVideoView.VIEW_STATE_INNER, false);
                }
                if (floatContainer != null) {
                    floatContainer.onPlayComplete();
                    floatContainer.setEnableChangeFollowViewVisibility(false);
                }
                TitleBar mTitleBar = null;
                if (host != null) {
                    mTitleBar = host.getTitleBar();
                }
                if (mTitleBar != null) {
                    mTitleBar.setAlpha(1f);
                    mTitleBar.setVisibility(View.VISIBLE);
                }
                VideoInfo videoInfo = item.getVideo_channel().getVideo();
                if (!TextUtils.isEmpty(videoInfo.vid)) {
                    // Example: a stored count of 4 for this vid becomes 5; an empty vid is not
                    // counted.
                    VideoPlayCountPrefs.savePlayCount(videoInfo.vid, VideoPlayCountPrefs.getPlayCount(videoInfo.vid) + 1);
                }

                if (player != null) {
                    player.refreshUi();
                }
                if (host != null && host.isContinuousPlay()) {
                    if (host != null && host.isAutoPlay()) {
                        hideFloatWindow();
                    } else {
                        if (player != null) {
                            player.startPlaybackWithMeta(videoInfo.getVid(), false, item.title, item, channelId, videoInfo.piantou, -1);
                        }
                    }
                    if (host != null && videoValue != null) {
                        // In continuous mode the host's video id is cleared before playNextVideo,
                        // while the single-video branch sets it back to the current vid.
                        host.setVideoId("");
                        host.playNextVideo();
                    }
                } else {
                    if (player != null && videoValue != null) {
                        if (host != null && host.isAutoPlay()) {
                            hideFloatWindow();
                        } else {
                            player.startPlaybackWithMeta(videoValue.getVid(), false, item.title, item, channelId, videoValue.piantou, -1);
                        }
                        if (host != null && videoValue != null) {
                            host.setVideoId(videoValue.getVid());
                        }
                    }
                }
                // switchCount restarts at zero after each non-looping completion.
                resetSwitchCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the window flags and the container layout together. Entering full screen clears
     * FLAG_FORCE_NOT_FULLSCREEN, sets FLAG_FULLSCREEN and gives the container parent-matching
     * params with no margins. Leaving it clears FLAG_FULLSCREEN, then either resets system UI
     * visibility or forces non-fullscreen, and restores the margins.
     */
    public void setFullScreen(boolean isFull) {
        if (floatContainer != null && host != null) {
            if (isFull) {
                host.getHostActivity().getWindow().clearFlags((WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
                host.getHostActivity().getWindow().setFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN), (WindowManager.LayoutParams.FLAG_FULLSCREEN));
            } else {
                host.getHostActivity().getWindow().clearFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN));
                if (useSystemUiVisibility) {
                    host.getHostActivity().getWindow().getDecorView().setSystemUiVisibility(0);
                } else {
                    host.getHostActivity().getWindow().addFlags((WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
                }
            }
            if (isFull) {
                if (floatContainer != null) {
                    floatContainer.enterFullScreen();
                    FrameLayout.LayoutParams fullscreenlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    floatContainer.setLayoutParams(fullscreenlp);
                }
            } else {
                if (floatContainer != null) {
                    floatContainer.exitFullScreen();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // TV mode keeps zero margins when leaving full screen; every other case
                    // reapplies the screenType margins to fresh parent-matching params.
                    if (host.getHostActivity() instanceof KkVideoDetailBaseActivity && ((KkVideoDetailBaseActivity) host.getHostActivity()).isTVMode()) {
                        lp.setMargins(0, 0, 0, 0);
                        floatContainer.setLayoutParams(lp);
                    } else {
                        applyContainerMargins(lp);
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(int lastStatus, int status, int lastNetType, int netType) {
        // This acts only on the transition onto mobile data, not on repeated reports of it. When
        // not floating, the network tip is shown before the window is hidden.
        if (status == NetStatusReceiver.NET_MOBILE && status != lastStatus) {
            // Both branches end by hiding the float window, which also clears the player.
            if (floatContainer.isFloating()) {
                stopFloatPlayback();
                hideFloatWindow();
            } else {
                floatContainer.getPlayerView().showNetworkTips("");
                hideFloatWindow();
            }
        }
    }

    @Override
    public void onStatusChanged(int status) {
    }

    /**
     * Null after onDestroy, or when the constructor returned before building a player.
     */
    public VideoPlayer getPlayerController() {
        return player;
    }

    /**
     * True only when the item's video carries the flag value 1; a null anywhere in the item chain
     * gives false.
     */
    private boolean isKuaishouVideo() {
        return item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null && 1 == item.getVideo_channel().getVideo().getIsKuaishou();
    }

    /**
     * Matches the item's server id against two short-video ids; these items loop on completion
     * instead of advancing.
     */
    private boolean isKuaishouItem() {
        if (item != null && (TextUtils.equals("kb_video_kuaishou", item.getServerId())
                || TextUtils.equals("kb_video_xiaoshipin", item.getServerId()))) {
            return true;
        }
        return false;
    }

    /**
     * Matches only article type string "116", which the constructor excludes from opening with
     * comments visible.
     */
    private boolean isSpecialArticleType() {
        if (item != null && TextUtils.equals("116", item.getArticletype()))
        {
            return true;
        }
        return false;
    }

    /**
     * Non-zero screen types reserve the navigation-bar height at the bottom and the title-bar
     * height at the top. Type 0 only clears the top margin and keeps the bottom one. Immersive
     * activities add the status-bar height on top. Example: title bar 48 px, status bar 24 px,
     * immersive and screenType 1 give topMargin 72.
     */
    private void applyContainerMargins(FrameLayout.LayoutParams rootVideoLp) {
        if (floatContainer == null || rootVideoLp == null) {
            return;
        }
        if (screenType != 0) {
            rootVideoLp.bottomMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
            rootVideoLp.topMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.titlebar_layout_height);
        } else {
            rootVideoLp.topMargin = 0;
        }
        if (host.getHostActivity() instanceof ImmersiveUtils.ImmersiveActivity && ImmersiveUtils.isImmersive((ImmersiveUtils.ImmersiveActivity) host.getHostActivity())) {
            rootVideoLp.topMargin += ImmersiveUtils.sStatusBarHeight;
        }
        floatContainer.setLayoutParams(rootVideoLp);
    }

    /**
     * Zeroes both vertical margins on the container's current params in place; used when the view
     * enters state 1.
     */
    private void resetContainerMargins() {
        if (floatContainer == null) {
            return;
        }
        FrameLayout.LayoutParams fullScreenLp = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
        fullScreenLp.bottomMargin = 0;
        fullScreenLp.topMargin = 0;
        floatContainer.setLayoutParams(fullScreenLp);
    }
}
