/*
 * A video player controller view that inflates its own layout, wires its buttons to player actions
 * and reports, and switches its controls between full-screen and inline layouts. Playback state
 * comes from the inherited playerData, and enterFullScreen and exitFullScreen set screenMode to 0
 * and 1, which the share, publisher and next-video paths later read. getProgress turns position
 * and duration into a per-mille seek value and feeds onProgressUpdate, which shows a next-video
 * panel near the end. Definition choices are stored by setDefinition, and their stubbed views are
 * inflated only when full screen opens. PlayerGestureListener changes tap and double-tap handling
 * by view state. initViews must run before any other method, since every view field is assigned
 * there.
 */
package com.tencent.reading.kkvideo.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.helper.DarkModeHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.kkvideo.request.ShareAreaHelper;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.PageLauncher;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.CVideoViewController;
import com.tencent.reading.ui.view.player.DefinitionAdapter;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.ScreenUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.videotab.font.VideoFontHelper;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.core.video.util.VideoItemUtils;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Extends the base controller by overriding its layout, progress, volume and gesture hooks. Most
 * fields it touches, such as playerData, screenMode, hideHandler and shareManager, are inherited.
 */
public class KkCVideoViewController extends CVideoViewController {

    /**
     * Read once when the class loads and added to the status-bar height in updateLockBtnMargin.
     */
    private static final int titleLeftMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp15);
    
    /**
     * True while playback was switched in from a detail page. It changes shouldHideControls,
     * shouldKeepTitle, the single-tap pause, the title-tab click and initVerticalScrollView.
     */
    private boolean playerFlagFromDetail = false;
    /**
     * Recomputed by initViews and refreshTitleVisibility. The title tab is shown only while this
     * is true.
     */
    private boolean titleVisible = true;

    /**
     * Lottie volume toggle that replaces volumeButton for external rad items. showVolumeAnimation
     * shows it and each volume-changing branch of enter or exit full screen hides it.
     */
    private LottieAnimationView volumeAnimView;

    /**
     * Set by updateControllerState when play/pause is pressed and consumed by the next
     * setControllerMode(0). hideController and cancelHideTask clear it, so a hide between the two
     * stops the controller from being shown again.
     */
    private boolean pendingResume;

    private View contentView;

    /**
     * Its image reflects the stored interest for the current item. updateLikeIcon refreshes it on
     * entering full screen.
     */
    private ImageView likeView;

    private TextView titleTabView;

    /**
     * Shown by onResetEvent and hidden by onDetachEvent.
     */
    private RelativeLayout likeGuideLayout;

    private boolean fullscreenPending = false;

    public KkCVideoViewController(Context context, int controllerType) {
        super(context, controllerType);
    }

    public KkCVideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkCVideoViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Finds and wires every view of the inflated layout. Each later method assumes the fields set
     * here are non-null, except those checked for null.
     */
    @Override
    protected void initViews(Context context) {
        setFocusable(true);
        this.context = context;
        // Placeholder bitmap that onProgressUpdate passes when it loads the next video's cover.
        bitmap = BitmapLoader.load(R.drawable.default_big_logo, 0, 0);

        // One of the conditions enterFullScreen checks before it shows the lock button.
        regardLockMore = true;
        themeManager = ThemeManager.getInstance();
        // The layout is attached to this view, so the findViewById calls below resolve against it.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.kk_video_controller_layout, this, true);
        controllerBar = (LinearLayout) findViewById(R.id.controller_bar);
        fullScreenButton = (IconFont) findViewById(R.id.controller_fullscreen);
        endTimeView = (TextView) findViewById(R.id.controller_end_time);
        NumberTypefaceHelper.applyNumberFont(endTimeView);
        currentTimeView = (TextView) findViewById(R.id.controller_current_time);
        NumberTypefaceHelper.applyNumberFont(currentTimeView);
        progressSeekBar = (SeekBar) findViewById(R.id.controller_progress);
        // The seek bar works in per-mille, so getProgress maps position onto 0 to 1000. For
        // example, 30 s of a 120 s video gives 250.
        progressSeekBar.setMax(1000);
        progressSeekBar.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10));
        //沉浸式progressbar
        immerseProgressBar = (SeekBar) findViewById(R.id.controller_progress_immerse);
        if (immerseProgressBar != null) {
            // The immersive bar uses the same 0 to 1000 scale as the main seek bar.
            immerseProgressBar.setMax(1000);
        }

        controllerMainLayout = (RelativeLayout) findViewById(R.id.video_controller_main);
        if (controllerMainLayout != null) {
            // It stays invisible until showControllerMain runs on a full-screen or inline switch.
            controllerMainLayout.setVisibility(View.INVISIBLE);
        }
        mainLayout = (RelativeLayout) findViewById(R.id.controller_main);
        pauseButton = (ImageView) findViewById(R.id.controller_pause);
        this.titleLayout = (LinearLayout) findViewById(R.id.controller_title);
        titleTextView = (TextView) findViewById(R.id.controller_title_text);
        lockScreenButton = (ImageButton) findViewById(R.id.lock_screen_btn);
        backButton = (ImageView) findViewById(R.id.back_btn);
        shareButton = (ImageView) findViewById(R.id.writing_comment_share);
        likeView = (ImageView) findViewById(R.id.like_view);
        likeGuideLayout = (RelativeLayout)findViewById(R.id.like_guide);
        titleTabView = (TextView) findViewById(R.id.video_tab_title_view);
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.title_view);
        titleIconFont = (IconFont) findViewById(R.id.lock_screen_icon);
        definitionIcon = (IconFont) findViewById(R.id.play_next_icon);
        bottomPanel = (RelativeLayout) findViewById(R.id.next_video_tips);
        avatarView = (AsyncImageView) findViewById(R.id.tips_img);
        stepIcon = (IconFont) findViewById(R.id.tips_close);
        subtitleView = (TextView) findViewById(R.id.tips_title);
        // Closing the next-video tip sets pauseFlag, which stops onProgressUpdate from showing it
        // again until hideNextVideoTipsInternal clears the flag.
        stepIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomPanel.setVisibility(GONE);
                pauseFlag = true;
                ElementAreaReport.create().setArea("list_article")
                        .setAction(BossCommonParams.getCloseAction())
                        .setElement(ElementInfoBuilder.buildElementInfo(playerData.getItem())).send();
            }
        });
        // Tapping the next video's title acts like the play-next icon.
        subtitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                definitionIcon.performClick();
            }
        });
        titleIconFont.setOnClickListener(lockListener);
        // The play manager is found only when the hosting context implements VideoPlayHost.
        // Without it, the play-next icon stays hidden and its click falls back to the full-screen
        // button.
        final VideoPlayHost playerHost = context instanceof VideoPlayHost ? (VideoPlayHost) context : null;
        final GlobalVideoPlayManager globalVideoPlayMgr = playerHost == null ? null : playerHost.getGlobalVideoPlayMgr();
        // The play-next icon is hidden with no manager or in a channel that ChannelUtils marks as
        // special. enterFullScreen repeats this check for style type 1.
        if(globalVideoPlayMgr == null){
            definitionIcon.setVisibility(GONE);
        } else if (ChannelUtils.isSpecialChannel(globalVideoPlayMgr.getChannelId())) {
            definitionIcon.setVisibility(GONE);
        } else {
            definitionIcon.setVisibility(VISIBLE);
        }
        // The click is reported first. Playback moves to the next item only when the network is
        // up, the manager can play next and the current video view has a controller to reset. In
        // every other case the click falls back to the full-screen button.
        definitionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ElementAreaReport.create().setArea("list_article")
                        .setAction(BossCommonParams.getNextAction())
                        .setElement(ElementInfoBuilder.buildElementInfo(playerData.getItem())).send();
                if (globalVideoPlayMgr != null && NetStatusReceiver.isNetworkAvailable()) {
                    if (globalVideoPlayMgr.canPlayNext()
                            && globalVideoPlayMgr.getCurrentVideoView() != null
                            && globalVideoPlayMgr.getCurrentVideoView().getPlayerController() != null) {
                        globalVideoPlayMgr.getCurrentVideoView().getPlayerController().resetPlayer();
                    } else {
                        // fullScreenButton is wired to backListener further down, so this fallback
                        // behaves like pressing back.
                        fullScreenButton.performClick();
                    }
                } else {
                    fullScreenButton.performClick();
                }
            }
        });

        publisherHeadView = (AsyncImageBroderView) findViewById(R.id.publisher_head);
        // The publisher page opens only when the item has a channel id, name and icon, and no page
        // opens when any of them is empty.
        publisherHeadView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (playerData == null || playerData.getPlayState() == null) {
                    return;
                }

                // 非可跳转的自媒体号处理(无自媒体号，id，昵称或头像)
                final Item articleMeta = playerData.getItem();
                if (TextUtils.isEmpty(articleMeta.getChlid()) || TextUtils.isEmpty(articleMeta.getChlname())
                        || TextUtils.isEmpty(articleMeta.getChlsicon())) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    // screenMode 0 is the value enterFullScreen sets, so is_fullscreen is true
                    // only while full screen is active.
                    bundle.putBoolean("is_fullscreen", screenMode == 0);
                    PageLauncher.open(context, bundle, PageLauncher.PAGE_TYPE_PUBLISHER, articleMeta, 5);
                }
            }
        });
        volumeButton = (IconFont) findViewById(R.id.vol_img);
        volumeButton.setVisibility(View.VISIBLE);
        // The back button and, further down, the full-screen button share the same inherited
        // backListener.
        this.backButton.setOnClickListener(this.backListener);
        this.volumeButton.setOnClickListener(this.volumeClickListener);
        this.progressSeekBar.setOnSeekBarChangeListener(this.seekListener);


        lockScreenButton.setOnClickListener(this.lockListener);

        // The pause and full-screen buttons both request focus. Whichever asks last ends up
        // holding it.
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(this.pauseListener);
            setPauseButtonState(false);
        }
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(this.backListener);
        }
        // Share click. enterFullScreen(false) runs first and creates shareManager when it is still
        // null, so the calls below have a manager to configure.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterFullScreen(false);
                reportVideoFullShare();
                final Item item = playerData.getItem();
                shareManager.setVid(VideoItemUtils.getVid(item));
                shareManager.setImageWeiBoQZoneUrls(ChannelItemUtils.getImageUrls(item));
                shareManager.setImageWeiXinQQUrls(ChannelItemUtils.getImageUrls(item));
                shareManager.setContext(getContext(), item);
                shareManager.setShareArea("video_full");
                // Dark mode selects the area "article" and other modes select "list_article". The
                // element report below uses the same mapping written the other way round.
                shareManager.setBossParams(DarkModeHelper.isDarkMode(context) ? "article" : "list_article", BossCommentParams
                                .get3DotParams("3dot", item != null ? item.getId() : ""),
                        "is_fullscreen", "1");
                shareManager.setChannelId(playerData.getChannelId());
                // Share type 122 is one of the two types that enterFullScreen leaves open instead
                // of dismissing.
                shareManager.showShareList(getContext(), 122);
                Properties properties = new PropertiesSafeWrapper();
                properties.put("newsId", item == null ? "" : item.getId());
                properties.put("article_type", item == null ? "" : item.getArticletype());
                BossReporter.trackEventWithProps(context, "boss_detail_share_top", properties);
                ElementAreaReport.create().setArea(!DarkModeHelper.isDarkMode(context) ? "list_article" : "article")
                        .setAction(BossCommonParams.getDefaultAction())
                        .setElement(BossCommentParams.get3DotParams("3dot", item != null ? item.getId() : "")).send();

                showShareTips();
            }
        });
        // Set before the visibility choice below, which depends on it.
        titleVisible = !isDarkModeTitleHidden();
        if (titleTabView != null) {
            // Clicks on the title tab are ignored with no item or in the detail flow. Otherwise
            // they are forwarded to the host list item's own title view, except while dark-mode
            // playback is active.
            titleTabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerData == null || playerData.getItem() == null || playerFlagFromDetail) {
                        return;
                    }
                    if (hostView instanceof VideoChannelListItemView && !isDarkModePlaying()) {
                        ((VideoChannelListItemView) hostView).titleView.performClick();
                    }
                }
            });
        }
        // Controller type 1 or a hidden title always hides the tab. In a detail activity, the
        // visibility is left as the layout sets it.
        if (1 == controllerType || !titleVisible) {
            titleTabView.setVisibility(View.GONE);
        } else {
            if (!(context instanceof KkVideoDetailBaseActivity)) {
                titleTabView.setVisibility(View.VISIBLE);
            }
        }
        // On the follow tab this hides the title tab again, even if the step above showed it.
        hideTitleForFollow();
        volumeAnimView = (LottieAnimationView)findViewById(R.id.video_ad_vol_img);
        // The Lottie volume view starts hidden. showVolumeAnimation reveals it only for external
        // rad items.
        volumeAnimView.setVisibility(View.GONE);
        volumeAnimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVolumeAnimation();
            }
        });
    }

    /**
     * Records the share area "video_full" for the current item, or for null when there is no
     * player data.
     */
    private void reportVideoFullShare() {
        ShareAreaHelper.getInstance().recordShareArea("video_full", playerData != null ? playerData.getItem() : null);
    }

    /**
     * Plays the reverse animation when audio is currently muted and the forward one otherwise.
     * Then the opposite of the current muted state is stored on playerData. The audio itself is
     * not changed by this method.
     */
    private void toggleVolumeAnimation() {
        if (volumeAnimView != null) {
            boolean muted = PlayerAudioState.isMuted();
            if (muted) {
                volumeAnimView.setAnimation("lottie/video_soudon_reverse.json");
                volumeAnimView.playAnimation();
            } else {
                volumeAnimView.setAnimation("lottie/video_soudon.json");
                volumeAnimView.playAnimation();
            }
        }
        if (playerData != null) {
            playerData.setMuted(!PlayerAudioState.isMuted());
        }
    }

    /**
     * volumeLevel is ignored. Only the mute flag reaches applyVolume, as a mute change rather than
     * a volume change.
     */
    @Override
    public void setMuteState(boolean mute, int volumeLevel) {
        applyVolume(mute, false);
    }

    /**
     * The mute is applied only when mutePlay is true, and other calls leave icon and state
     * unchanged.
     */
    @Override
    public void setMuteState(boolean mute, int volumeLevel, boolean mutePlay) {
        if (mutePlay) {
            applyVolume(mute, false);
        }
    }
    
    /**
     * Flag 0 hides the pause button and flag 1 shows it. Both restart the five-second auto-hide.
     * Any other flag does nothing.
     */
    @Override
    protected void setPlayButton(int flag) {
        switch (flag) {
            case 0:
                hidePauseButton();
                scheduleHideController();
                break;
            case 1:
                showPauseButton();
                scheduleHideController();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the title tab's visibility and text size. The flag is updated before the early
     * return, so it stays current even when the view is not touched.
     */
    public void refreshTitleVisibility() {
        String currentTabType = NavigateManager.getCurrentTabType();
        boolean isFollowTabTyep = "follow".equals(currentTabType);
        titleVisible = !RadUtils.isRadVideoActivity(context) && !isFollowTabTyep && !isDarkModeTitleHidden();
        if (titleTabView == null || playerData == null || playerData.getPlayState() == null || context instanceof KkVideoDetailBaseActivity) {
            return;
        }
        // The size is the list title dimension times the user's text scale. For example, 16 px at
        // scale 1.25 gives 20 px.
        titleTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.channel_list_item_title_textSize) * SettingManager.getInstance().getTextScale());
        //根据字号偏移开关偏移文字
        int extraPadding = VideoFontHelper.getFontPaddingDp(context);
        // A negative result means no offset. Otherwise only the top padding is replaced.
        if (extraPadding >= 0) {
            titleTabView.setPadding(titleTabView.getPaddingLeft(), extraPadding, titleTabView.getPaddingRight(), titleTabView.getPaddingBottom());
        }
        // The tab title is shown only in the inline view state. Full screen and float states hide
        // it.
        if (playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_INNER && titleVisible) {
            titleTabView.setText(playerData.getTitleText());
            titleTabView.setVisibility(View.VISIBLE);
        } else {
            titleTabView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayoutEvent() {
        refreshTitleVisibility();
    }

    /**
     * The icon update is posted 100 ms later, while the muted flag on playerData changes at once.
     */
    @Override
    protected void applyVolume(boolean mute, boolean isVolume) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVolumeIcon(isVolume, mute);
            }
        }, 100);
        if (playerData != null) {
            playerData.setMuted(mute);
        }
    }

    /**
     * Clearing pendingResume here keeps a pending play/pause press from re-showing the controller
     * after it has been hidden.
     */
    @Override
    public void hideController() {
        super.hideController();
        pendingResume = false;
    }

    /**
     * The hide task does nothing unless the video is playing, so a paused or stopped player
     * keeps its controls when it fires.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            if (!playerData.isPlaying()) {
                return;
            }
            KkCVideoViewController.this.hideController();
        }
    };

    /**
     * Drops any queued message with what 0 and any earlier hide task before posting, so only one
     * five-second hide timer is pending at a time.
     */
    private void scheduleHideController() {
        hideHandler.removeMessages(0);
        hideHandler.removeCallbacks(hideControllerTask);
        hideHandler.postDelayed(hideControllerTask, 5000L);
    }

    /**
     * Removes the same message and task as scheduleHideController without posting a new one, and
     * forgets any pending play/pause press.
     */
    @Override
    public void cancelHideTask() {
        pendingResume = false;
        hideHandler.removeMessages(0);
        hideHandler.removeCallbacks(hideControllerTask);
    }

    /**
     * The selected thumb icon is used only when the stored interest for the item is 1 and the user
     * is logged in. Otherwise the default heart selector is set.
     */
    private void updateLikeIcon() {
        if(playerData == null){
            return;
        }
        final Item item = playerData.getItem();
        if(item == null){
            return;
        }
        int selected = InterestReportPrefs.getInterest(item.getId()) == 1 ? 1 : 0;
        boolean isLogin = AccountManager.getInstance().getUserInfo().isAvailable();
        if(selected == 1 && isLogin){
            likeView.setImageResource(R.drawable.global_icon_thumbup_selected);
        } else {
            likeView.setImageResource(R.drawable.list_icon_gif_nor_icon_heart_selector);
        }
    }

    /**
     * When the flag is true, the full-screen button, controller main (or the volume animation) and
     * lock button are shown. When it is false, controller main is hidden. The remaining steps run
     * either way, covering title, lock, like and next-icon state, time widths and the welfare
     * timer.
     */
    @Override
    public void enterFullScreen(boolean needHideLockScreenBtn) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        screenMode = 0;
        lastFullScreen = needHideLockScreenBtn;
        // The pause state is set for full screen and passed whether playerData reports full
        // screen, and false when there is no player data.
        updatePauseState(true, playerData != null ? playerData.isFullScreen() : false);

        if (shareManager == null) {
            shareManager = new ShareManager(context);
        }
        // An open share list stays only when it is of type 118 or 122, the latter being the type
        // the share button opens. Any other type is dismissed.
        if (shareManager.getType() != 118 && shareManager.getType() != 122) {
            shareManager.dismiss();
        }
        if (null != verticalScrollView) {
            verticalScrollView.setControllerMode(1);
        }
        if (immerseProgressBar != null) {
            immerseProgressBar.setVisibility(View.INVISIBLE);
        }
        // multiDefinition is set by setDefinition, so definitions must be supplied before entering
        // full screen for the button to appear.
        if (multiDefinition) {
            inflateDefinitionView();
        }
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (backButton != null && backButtonEnabled) {
            backButton.setVisibility(View.VISIBLE);
        }

        if (needHideLockScreenBtn) {
            if (fullScreenButton != null && fullScreenEnable) {
                fullScreenButton.setVisibility(View.VISIBLE);
                setFullScreenIconState(true);

                //竖版全屏时加margin
                if (isVerticalVideo) {
                    int margin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.video_vertical_fullbtn_margin_right);
                    ((LinearLayout.LayoutParams) fullScreenButton.getLayoutParams()).setMargins(0, 0, margin, 0);
                }
            }
            if (controllerMainLayout != null) {

                // External rad items get the Lottie volume toggle in place of the normal
                // controller main.
                if (playerData != null && RadUtils.isExternalRadItem(playerData.getItem(), context)) {
                    showVolumeAnimation();
                } else {
                    if (volumeAnimView != null) {
                        volumeAnimView.setVisibility(GONE);
                    }
                    showControllerMain();
                }
            }
            // The lock button shows here only if it is not hidden, regardLockMore is set and the
            // full-screen style type is 0.
            if (lockScreenButton != null && !hideLockBtn && regardLockMore && remoteConfig.getVideoFullScreenStyleType() == 0) {
                lockScreenButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (playerData != null && RadUtils.isExternalRadItem(playerData.getItem(), context)) {
                showVolumeAnimation();
            } else {
                if (volumeAnimView != null) {
                    volumeAnimView.setVisibility(GONE);
                }
                hideControllerMain();
            }
        }
        // Any open definition list is closed on each entry into full screen.
        if (definitionList != null) {
            definitionList.setVisibility(View.GONE);
        }
        showVolumeHint();

        // The title bar appears only when the player's view state is already full screen.
        if (playerData != null && playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }
        // This step runs after the earlier one, so its result is the one that sticks. Vertical
        // videos hide the lock button, and horizontal ones show it whenever the style type is 0.
        if(isVerticalVideo){
            if(lockScreenButton != null){
                lockScreenButton.setVisibility(View.GONE);
            }
        } else if (lockScreenButton != null && remoteConfig.getVideoFullScreenStyleType() == 0) {
            lockScreenButton.setVisibility(View.VISIBLE);
        }
        updateLikeIcon();
        updateTitleText();
        // The inline title tab is always hidden in full screen. exitFullScreen restores its text.
        if (titleTabView != null) {
            titleTabView.setVisibility(GONE);
        }
        updateTitleHeight(true);
        setRegardLockMoreState();
        if(shareExposedView != null){
            shareExposedView.bringToFront();
        }
        // Style type 1 moves the lock control into the title icon. It applies the same play-next
        // visibility rules as initViews.
        if(remoteConfig.getVideoFullScreenStyleType() == 1){
            GlobalVideoPlayManager globalVideoPlayManager = getGlobalVideoPlayMgr();
            if(globalVideoPlayManager == null){
                definitionIcon.setVisibility(GONE);
            } else if (ChannelUtils.isSpecialChannel(globalVideoPlayManager.getChannelId())) {
                definitionIcon.setVisibility(GONE);
            } else {
                definitionIcon.setVisibility(VISIBLE);
            }
            titleIconFont.setVisibility(VISIBLE);
            updateLockBtnMargin();
        }
        updateTimeViewWidth(true);
        updateWelfareTimer(true);
    }

    /**
     * Builds the full-screen title. When the item has a channel icon, the channel name is
     * prefixed, so "Name" and "Clip" give "Name: Clip". Style type 1 drops the prefix and hides
     * the head image.
     */
    public void updateTitleText(){
        if(playerData == null) {
            return;
        }
        StringBuilder prefix = new StringBuilder("");
        final Item item = playerData.getItem();
        if (publisherHeadView != null) {
            if (item != null && !TextUtils.isEmpty(item.getChlicon())) {
                publisherHeadView.setUrl(ImageUrlBuilder.buildWithPlaceholder(item.getChlicon(),
                        null, null, R.drawable.comment_wemedia_head).getUrl());
                prefix.append(item.getChlname()).append(": ");
                publisherHeadView.setVisibility(VISIBLE);
            } else {
                publisherHeadView.setVisibility(GONE);
            }
        }
        String title;
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig.getVideoFullScreenStyleType() == 1) {
            title = playerData.getTitleText();
            if(publisherHeadView != null){
                publisherHeadView.setVisibility(GONE);
            }
        } else {
            title = prefix.append(playerData.getTitleText()).toString();
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Only applies in landscape. With needTransparent set for a vertical video, the status-bar
     * height is added to the title height. enterFullScreen passes true and exitFullScreen passes
     * false.
     */
    public void updateTitleHeight(boolean needTransparent) {
        if (ScreenUtils.isLandscape(context)) {
            if (titleContainer != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
                if(layoutParams != null) {
                    if (needTransparent && isVerticalVideo) {
                        layoutParams.height = (int) context.getResources().getDimension(R.dimen.video_controller_title_height) + ImmersiveUtils.statusBarHeight;
                    } else {
                        layoutParams.height = (int) context.getResources().getDimension(R.dimen.video_controller_title_height);
                    }
                    titleContainer.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Mirrors enterFullScreen for the inline layout. It sets screenMode to 1, puts the scroll view
     * in mode 0 and hides the full-screen-only views. The flag chooses between showing controller
     * main and hiding it behind the immersive bar.
     */
    @Override
    public void exitFullScreen(boolean needHideLockScreenBtn) {
        screenMode = 1;
        lastFullScreen = needHideLockScreenBtn;
        // The exposed share view is released and dropped here. enterFullScreen only brings it to
        // front when one exists.
        if (shareExposedView != null) {
            shareExposedView.release();
            shareExposedView = null;
        }
        updatePauseState(false, playerData != null ? playerData.isFullScreen() : false);

        // The tab text is restored from playerData. On the follow tab hideTitleForFollow hides it
        // again.
        if (titleTabView != null && playerData != null) {
            titleTabView.setText(playerData.getTitleText());
            hideTitleForFollow();
        }
        setVerticalScrollView(false);
        if (null != verticalScrollView) {
            verticalScrollView.setControllerMode(0);
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
        if (definitionLayout != null) {
            definitionLayout.setVisibility(View.GONE);
        }
        if (lockScreenButton != null) {
            lockScreenButton.setVisibility(View.GONE);
        }
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (definitionList != null) {
            definitionList.setVisibility(View.GONE);
        }
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        if (needHideLockScreenBtn) {
            if (fullScreenButton != null && fullScreenEnable) {
                fullScreenButton.setVisibility(VISIBLE);
                setFullScreenIconState(false);
            }
            if (controllerMainLayout != null) {
                if (playerData != null && RadUtils.isExternalRadItem(playerData.getItem(), context)) {
                    showVolumeAnimation();
                } else {
                    if (volumeAnimView != null) {
                        volumeAnimView.setVisibility(GONE);
                    }
                    showControllerMain();
                }
            }
            if (immerseProgressBar != null) {
                immerseProgressBar.setVisibility(View.INVISIBLE);
            }

            // Padding is cleared only on the branch that shows the controller.
            if (currentTimeView != null) {
                currentTimeView.setPadding(0, 0, 0, 0);
            }
        } else {
            // With controller main hidden, the thin immersive bar is shown only when
            // immerseVisible is set.
            if (immerseVisible) {
                immerseProgressBar.setVisibility(View.VISIBLE);
            } else {
                immerseProgressBar.setVisibility(View.INVISIBLE);
            }
            if (playerData != null && RadUtils.isExternalRadItem(playerData.getItem(), context)) {
                showVolumeAnimation();
            } else {
                if (volumeAnimView != null) {
                    volumeAnimView.setVisibility(GONE);
                }
                hideControllerMain();
            }
        }

        // Unlike enterFullScreen, this path checks the play state for null before reading the view
        // state.
        if (playerData != null && playerData.getPlayState() != null && playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }
        updateTitleText();
        updateTitleHeight(false);
        // The play-next icon, title lock icon and next-video panel are full-screen only and always
        // hidden inline.
        definitionIcon.setVisibility(GONE);
        titleIconFont.setVisibility(GONE);
        bottomPanel.setVisibility(GONE);
        updateTimeViewWidth(false);
        updateWelfareTimer(false);
    }

    /**
     * Only ever hides the title tab, on the follow tab, and never shows it.
     */
    private void hideTitleForFollow() {
        String currentTabType = NavigateManager.getCurrentTabType();
        if ("follow".equals(currentTabType)) {
            setTitleVisible(false);
        }
    }

    /**
     * Needs both volume views. It picks the reverse animation when muted, rewinds to frame 0
     * without playing, and hides the plain volume button so only one of the two shows. Playback of
     * the animation happens in toggleVolumeAnimation.
     */
    private void showVolumeAnimation() {
        if (volumeAnimView != null && volumeButton != null) {
            volumeAnimView.setVisibility(VISIBLE);
            if (PlayerAudioState.isMuted()) {
                volumeAnimView.setAnimation("lottie/video_soudon_reverse.json");
            } else {
                volumeAnimView.setAnimation("lottie/video_soudon.json");
            }
            volumeAnimView.setProgress(0f);
            volumeButton.setVisibility(GONE);
        }
    }

    /**
     * The play/pause press is reported with the current screen mode, and pendingResume lets the
     * next setControllerMode(0) decide visibility.
     */
    @Override
    protected void updateControllerState() {
        if (playerData != null) {
            KkVideoReporter.reportPlayPauseClick(screenMode, playerData.isFullScreen(), isVerticalVideo);
        }
        pendingResume = true;
        togglePlayPause();
    }

    /**
     * For mode 0 after a play/pause press, the controller is shown if showing is not suppressed
     * and playback is running, or hidden if it is suppressed and in full screen. The pending flag
     * is always cleared before the base handles the mode.
     */
    @Override
    public void setControllerMode(int controllerMode) {
        if (controllerMode == 0 && playerData != null && pendingResume) {
            if (!suppressShow && playerData.isPlaying()) {
                setIsShowing(true);
            } else if(suppressShow && playerData.isFullScreen()){
                setIsShowing(false);
            }
        }

        pendingResume = false;
        super.setControllerMode(controllerMode);
    }

    /**
     * 由详情页切换播放
     * @param fromDetail 是否由详情页切换播放
     */
    public void setPlayerFlagFromDetail(boolean fromDetail) {
        playerFlagFromDetail = fromDetail;
    }

    public boolean isPlayerFlagFromDetail() {
        return playerFlagFromDetail;
    }

    /**
     * Reads playerData and its play state without null checks, so both must be set before the base
     * calls it.
     */
    @Override
    protected boolean shouldHideControls() {
        // Controls hide in full screen, or in the detail flow for any state but VIEW_STATE_FLOAT.
        return playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN ||
                (playerFlagFromDetail &&
                        playerData.getPlayState().getViewState() != NewPlayerVideoView.VIEW_STATE_FLOAT);
    }

    @Override
    protected boolean shouldKeepTitle() {
        // The title is dropped only in the detail flow while the view state is VIEW_STATE_INNER.
        return !playerFlagFromDetail || playerData.getPlayState().getViewState() != NewPlayerVideoView.VIEW_STATE_INNER;
    }

    /**
     * Stored for the like reports sent by reportLikeState.
     */
    public void setCurrentPlayerAlgoInfo(String algoInfo) {
        playerAlgoInfo = algoInfo;
    }

    /**
     * Replaces the base detector with one using PlayerGestureListener, so the float and detail tap
     * rules below apply.
     */
    @Override
    protected void initGestures(Context context) {
        super.initGestures(context);
        gestureDetector = new GestureDetector(getContext(), new PlayerGestureListener());
    }

    /**
     * Also zeroes both values on the immersive bar, which the base reset does not cover here.
     */
    @Override
    public void resetProgress() {
        super.resetProgress();
        if (immerseProgressBar != null) {
            immerseProgressBar.setProgress(0);
            immerseProgressBar.setSecondaryProgress(0);
        }
    }

    public void disableFullScreen() {
        setFullScreenEnable(false);
    }

    /**
     * Returns 0 with no data or while progress is locked. Position is clamped to duration. The
     * per-mille value and current time reach the views only when non-zero and in full screen. For
     * example, 45000 of 180000 gives 250.
     */
    @Override
    public long getProgress() {
        if (playerData == null || progressLocked) {
            return 0;
        }
        long position = playerData.getPosition();
        long duration = playerData.getDuration();
        if (position > duration) {
            position = duration;
        }
        long perMill = duration > 0 ? position * 1000 / duration : 0;
        if (perMill != 0 && playerData.isFullScreen()) {
            this.setSeekBarProgress(perMill);
            setCurTime(formatTime(position));
        }
        // Buffer percent is scaled by 10 onto the per-mille range, so 40 % becomes 400.
        setSeekBarSecondaryProgress(playerData.getBufferPercent() * 10);
        setEndTime(formatTime(duration));
        if (progressListener != null) {
            progressListener.onProgress(position, duration);
        }
        // This call drives the next-video tip on every progress poll.
        onProgressUpdate(position, duration);
        return position;
    }
    /**
     * The live flag is ignored, and the seek bar and both time views are made visible in every
     * case.
     */
    @Override
    public void setLive(boolean islive) {
        progressSeekBar.setVisibility(View.VISIBLE);
        currentTimeView.setVisibility(View.VISIBLE);
        endTimeView.setVisibility(VISIBLE);
    }

    @Override
    protected void seekByStep(boolean step) {
        // The adjust bar is inflated before the base step-seek uses its views.
        inflateAdjustProgressBar();
        super.seekByStep(step);
    }

    /**
     * Index of the selected definition. It is set by setDefinition and by clicks in the definition
     * list.
     */
    private int definitionIndex;

    /**
     * Definition list from the last non-empty setDefinition call. It is kept as the given
     * reference.
     */
    private ArrayList<String> definitionList2;

    /**
     * Sets video definition
     * @param defId default definition index
     * @param definitions definition list
     */
    @Override
    public void setDefinition(int defId, ArrayList<String> definitions) {
        // A null or empty list only clears multiDefinition, so the previous index and list stay in
        // place.
        if (definitions != null && definitions.size() > 0) {
            definitionIndex = defId;
            definitionList2 = definitions;
            multiDefinition = true;
        }else{
            multiDefinition = false;
        }
    }

    /**
     * The stub is inflated once. After that adjustProgressBar is non-null, and a ViewStub is no
     * longer found by id after it has been inflated.
     */
    private void inflateAdjustProgressBar() {
        if (adjustProgressBar == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.video_full_adjust_progress_bar);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    adjustProgressBar = view.findViewById(R.id.video_adjust_progress_bar);
                    stepProgressBar = (ProgressBar) view.findViewById(R.id.video_step_progress);
                    stepText = (TextView) view.findViewById(R.id.video_step_text);
                    currentPosView = (TextView) view.findViewById(R.id.video_current_pos);
                    totalLengthView = (TextView) view.findViewById(R.id.video_all_length);
                }
            }
        }
    }

    /**
     * Inflates the definition button once. Each call then shows it and rebinds its click and label
     * to the current definitions.
     */
    private void inflateDefinitionView() {
        if (definitionLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.controller_definition_stub);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    definitionLayout = (FrameLayout) view.findViewById(R.id.controller_definition);
                    definitionText = (TextView) view.findViewById(R.id.controller_definition_text);
                }
            }
        }
        if (definitionLayout != null) {
            definitionLayout.setVisibility(View.VISIBLE);
            bindDefinitionButton();
        }
    }

    /**
     * Opens or closes the definition list, and works only with more than one definition. Opening
     * sets the click handler, sizes the list and builds a new adapter. Closing just hides the
     * list.
     */
    private void toggleDefinitionList() {
        if (definitionList2 != null && definitionList2.size() > 1) {
            if (definitionList == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.controller_definition_list_stub);
                if (stub != null) {
                    View view = stub.inflate();
                    if (view != null) {
                        definitionList = (ListView) view.findViewById(R.id.controller_definition_layout);
                    }
                }
            }
            if (definitionList != null) {
                if (definitionList.getVisibility() == View.GONE) {
                    definitionList.setVisibility(View.VISIBLE);
                    definitionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Clicking the selected row does nothing. A valid position hands that
                            // definition to playerData and updates the selection and stored index.
                            if (position == definitionAdapter.getSelectedIndex()) {
                                return;
                            }
                            if (position >= 0 && position < definitionAdapter.getCount()) {
                                playerData.setItem(definitionAdapter.getDefinition(position));
                                definitionAdapter.setSelectedIndex(position);
                                definitionIndex = position;
                                reportDefinitionClick(definitionAdapter.getDefinition(position));
                            }
                        }
                    });
                    // at most three rows are shown
                    int listItemCount = definitionList2.size() > 3 ? 3 : definitionList2.size();
                    // Height is rows times row height plus dividers between them. For example, 5
                    // definitions show 3 rows: 3 row heights plus 2 divider heights.
                    int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.video_definition_height_full) * listItemCount;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) definitionList.getLayoutParams();
                    // Centres the list over the button. With a width of 1920, button right at
                    // 1800, list width 200 and button width 120, the margin is 1920 - 1800 - 40 =
                    // 80. Negative results become 0.
                    int rightMargin = getWidth() - definitionLayout.getRight() - (params.width - definitionLayout.getWidth()) / 2;
                    params.rightMargin = rightMargin < 0 ? 0 : rightMargin;
                    params.height = itemHeight + definitionList.getDividerHeight() * (listItemCount - 1);
                    definitionList.setLayoutParams(params);

                    if (listItemCount > 1) {
                        definitionLayout.setAlpha(1.0f);
                        definitionLayout.setEnabled(true);
                    } else {
                        definitionLayout.setAlpha(0.3f);
                        definitionLayout.setEnabled(false);
                    }

                    // A new adapter is built each time the list opens, seeded with definitionIndex
                    // and the stored list.
                    definitionAdapter = new DefinitionAdapter(context);
                    definitionAdapter.attachTo(definitionList);
                    definitionAdapter.setSelectedIndex(definitionIndex);
                    definitionAdapter.setDefinitions(definitionList2);
                    definitionAdapter.notifyDataSetChanged();
                } else {
                    definitionList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the chosen definition with the item id, channel, live flag and orientation as one
     * event.
     */
    private void reportDefinitionClick(String definition) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("video_definition", definition);

        if (playerData != null) {
            if (playerData.getItem() != null) {
                properties.setProperty("newsId", playerData.getItem().getId());
            }
            properties.setProperty("channelId", playerData.getChannelId());
        }
        properties.setProperty("isLive", isLive ? "1" : "0");
        if (isVerticalVideo) {
            properties.setProperty("video_oritation", "1");
        } else {
            properties.setProperty("video_oritation", "0");
        }
        BossReporter.trackEventWithProps(context, "video_definition_click_event", properties);
    }

    /**
     * Binds only when the stored index is within the list. Otherwise the button keeps its previous
     * click handler and label.
     */
    private void bindDefinitionButton() {
        if (definitionList2 != null && definitionList2.size() > 0 && definitionIndex >= 0 && definitionIndex < definitionList2.size()) {
            definitionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDefinitionList();
                }
            });
            definitionText.setText(VideoItemHelper.getDefinitionLabel(definitionList2.get(definitionIndex)));
        }
    }

    /**
     * Inflates the cover layout once, so showVolumeHint has its view ready.
     */
    private void inflateCoverLayout() {
        if (coverLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.cover_layout_stub);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    coverLayout = (RelativeLayout) view.findViewById(R.id.cover_layout);
                }
            }
        }
    }

    /**
     * Intentionally empty. Title text here comes from playerData through updateTitleText and
     * refreshTitleVisibility.
     */
    @Override
    public void setTitle(String title) {
    }

    @Override
    public void showVolumeHint() {
        inflateCoverLayout();
        super.showVolumeHint();
    }

    @Override
    public void onLockStateChanged(boolean locked) {
    }

    @Override
    protected void onResetEvent(){
        likeGuideLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachEvent() {
        likeGuideLayout.setVisibility(GONE);
    }

    /**
     * The argument is ignored, and the lock button is hidden whenever this is called.
     */
    @Override
    public void setIfHideLockBtn(boolean ifHideLockBtn) {
        if (lockScreenButton != null) {
            lockScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the view, not titleVisible, so a later refreshTitleVisibility can undo it.
     */
    @Override
    public void setTitleVisible(boolean flag) {
        if (flag) {
            titleTabView.setVisibility(VISIBLE);
        } else {
            titleTabView.setVisibility(GONE);
        }
    }

    @Override
    protected void showFloatLayout() {

    }

    /**
     * Repeats the lookup from initViews on each call, returning null when the context is not a
     * VideoPlayHost.
     */
    public GlobalVideoPlayManager getGlobalVideoPlayMgr(){
        final VideoPlayHost playerHost = context instanceof VideoPlayHost ? (VideoPlayHost) context : null;
        return playerHost == null ? null : playerHost.getGlobalVideoPlayMgr();
    }

    public RelativeLayout getMainController(){
        return controllerMainLayout;
    }

    /**
     * The title is hidden when dark-mode playback is active and the remote config is missing or
     * has the title cover switch off.
     */
    private boolean isDarkModeTitleHidden(){
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        return isDarkModePlaying() && (remoteConfig == null || !remoteConfig.getIsDarkModeTitleCover());
    }

    private boolean isDarkModePlaying(){
        return getGlobalVideoPlayMgr() != null && getGlobalVideoPlayMgr().isDarkModePlaying();
    }

    /**
     * Style type 0 swaps the lock button's drawable. Other style types swap the glyph on the title
     * lock icon instead, passing the same code for both arguments.
     */
    @Override
    public void setLockScreenBtnState(boolean lock) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if(remoteConfig.getVideoFullScreenStyleType() == 0) {
            if (lock) {
                lockScreenButton.setImageDrawable(context.getResources().getDrawable(R.drawable.video_orientation_lock_selector));
            } else {
                lockScreenButton.setImageDrawable(context.getResources().getDrawable(R.drawable.video_orientation_unlock_selector));
            }
        } else {
            if(lock){
                titleIconFont.setIconCode(Application.getInstance().getResources().getString(R.string.icon_lock),
                        Application.getInstance().getResources().getString(R.string.icon_lock));
            } else {
                titleIconFont.setIconCode(Application.getInstance().getResources().getString(R.string.icon_unlock),
                        Application.getInstance().getResources().getString(R.string.icon_unlock));
            }

        }
    }

    /**
     * Landscape only. The left margin is the fixed 15 dp offset plus the status-bar height, so 45
     * px plus 72 px gives 117 px.
     */
    public void updateLockBtnMargin(){
        if(ScreenUtils.isLandscape(context) && titleIconFont != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleIconFont.getLayoutParams();
            if(params != null){
                params.leftMargin = titleLeftMargin + ImmersiveUtils.statusBarHeight;
            }
            titleIconFont.setLayoutParams(params);
        }
    }

    /**
     * The tip shows only with the remote switch on, in full screen, not live, in play scene 10 and
     * outside special channels. It also needs pauseFlag clear and 3000 or less remaining. For
     * example, duration 120000 and position 118000 leave 2000, which shows it.
     */
    @Override
    protected void onProgressUpdate(long position, long duration) {
        super.onProgressUpdate(position, duration);
        GlobalVideoPlayManager globalVideoPlayManager = getGlobalVideoPlayMgr();
        // show the next video tips during the last three seconds in full screen
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getIsFullScreenShowNextTips() == 1
                && screenMode == 0
                && !isLive
                && playScene == 10
                && globalVideoPlayManager != null && !ChannelUtils.isSpecialChannel(globalVideoPlayManager.getChannelId())
                && duration > 0 && duration > position
                && duration - position <= 3000.0F && !pauseFlag) {
            Item nextItem = globalVideoPlayManager.getNextItem();
            // Near the end but with no next item, the panel is hidden.
            if (nextItem == null) {
                bottomPanel.setVisibility(GONE);
                return;
            }
            String coverUrl = VideoItemUtils.getCoverUrl(nextItem);
            // A null or empty cover URL becomes an empty string before the image URL is built with
            // the placeholder bitmap.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = "";
            }
            avatarView.setUrl(ImageUrlBuilder.buildWithBitmap(coverUrl, null, bitmap, R.drawable.default_big_logo).getUrl());
            subtitleView.setText(nextItem.getTitle());
            bottomPanel.setVisibility(VISIBLE);
        } else {
            bottomPanel.setVisibility(GONE);
        }
    }

    /**
     * Clearing pauseFlag lets the next-video tip appear again after a user closed it.
     */
    @Override
    public void hideNextVideoTipsInternal() {
        bottomPanel.setVisibility(GONE);
        pauseFlag = false;
    }

    /**
     * The current time and end time both get zero padding from these two overrides.
     */
    @Override
    protected int getCurrentTimePadding() {
        return DisplayUtils.dpToPx(0);
    }

    @Override
    protected int getEndTimePadding() {
        return DisplayUtils.dpToPx(0);
    }

    /**
     * The text is cached as well as shown, and setEndTime does the same for the end time.
     */
    @Override
    protected void setCurTime(String formatTime) {
        currentTimeText = formatTime;
        currentTimeView.setText(formatTime);
    }

    @Override
    protected void setEndTime(String formatTime) {
        endTimeView.setText(formatTime);
        endTimeText = formatTime;
    }

    /**
     * Full screen uses 20 dp volume padding and 40 dp time widths. Inline uses 12 dp and 33 dp.
     * Only the width field of the existing layout params is changed.
     */
    private void updateTimeViewWidth(boolean fullScreen) {
        if (fullScreen) {
            //横屏播放器音量按钮左边距
            int margin = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp20);
            volumeButton.setPadding(margin, 0, 0, 0);

            //横屏播放器左右时间文字宽度
            int timeWidth = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp40);
            if (null != currentTimeView)
                currentTimeView.getLayoutParams().width = timeWidth;
            endTimeView.getLayoutParams().width = timeWidth;
        } else {
            //竖屏播放器音量按钮左边距
            int margin = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp12);
            volumeButton.setPadding(margin, 0, 0, 0);

            //竖屏播放器左右时间文字宽度
            int timeWidth = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp33);
            if (null != currentTimeView)
                currentTimeView.getLayoutParams().width = timeWidth;
            endTimeView.getLayoutParams().width = timeWidth;
        }
    }

    /**
     * In the detail flow, the vertical scroll view is told to update volume inline.
     */
    @Override
    public void initVerticalScrollView() {
        super.initVerticalScrollView();
        if (null != verticalScrollView && isPlayerFlagFromDetail()) {
            verticalScrollView.setUpdateVolumeInner(true);
        }
    }

    /**
     * A null drawable leaves the current background unchanged.
     */
    public void setTitleGradientBg(Drawable gradientDrawable) {
        if (titleTabView != null && gradientDrawable != null) {
            titleTabView.setBackground(gradientDrawable);
        }
    }

    /**
     * The read report and up-count broadcast are sent before the item is checked. Stored interest
     * 1 counts as selected: the list item is notified and "selected" is reported. Otherwise
     * "unselected" is reported. Exceptions are printed and not rethrown.
     */
    @Override
    protected void reportLikeState() {
        if (playerData == null) {
            return;
        }
        ItemActionReporter.reportRead(playerData.getItem(),playerData.getChannelId());
        VideoUtil.sendRefreshUpCountBroadcast(getContext(), playerData.getItem());
        try {
            final Item item = playerData.getItem();
            if(item == null){
                return;
            }
            boolean selected = InterestReportPrefs.getInterest(item.getId()) == 1;
            if(selected){
                if (channelItemView != null) {
                    channelItemView.onLikeClick();
                }
                KkVideoReporter.reportLike("videoBigCard",
                        "likeBtn",
                        "selected",
                        item.getId(), playerAlgoInfo, KkVideoManager.getReportChannel());
            }else{
                KkVideoReporter.reportLike("videoBigCard",
                        "likeBtn",
                        "unselected",
                        item.getId(), playerAlgoInfo, KkVideoManager.getReportChannel());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Installed by initGestures. Every handler reads playerData's play state without a null check.
     */
    public class PlayerGestureListener extends AbsPlayerController.BaseGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // In VIEW_STATE_FLOAT, a single tap is consumed and passed to the list item as a
            // float-video click.
            if (playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                if (channelItemView != null) {
                    channelItemView.onFloatVideoClick();
                }
                return true;
            }
            // In the detail flow while playing, the play state gets a tap-pause before the base
            // tap handling, which runs on both paths.
            if (isPlayerFlagFromDetail() && playerData.isPlaying()) {
                playerData.getPlayState().onTapPause();
                return super.onSingleTapUp(e);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In VIEW_STATE_FLOAT the tap went to the list item; the controller is left as it is.
            if (playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
                return true;
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // VIEW_STATE_FULL_SCREEN keeps the base double tap. Elsewhere, a double-like needs a
            // host and the remote switch. When the switch is off, it returns false, and with no
            // host the tap is consumed without effect.
            if (playerData.getPlayState().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                return super.onDoubleTap(e);
            } else if(channelItemView != null) {
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                if(remoteConfig != null && remoteConfig.getIsOpenDoubleLike()){
                    // The controller's window position is taken so the like animation can be
                    // placed using the touch point and this view's top offset.
                    int[] loc = new int[2];
                    getLocationInWindow(loc);
                    showLikeAnimation(e.getRawX(), e.getRawY(), loc[1]);
                    channelItemView.onLikeClick();
                } else {
                    return false;
                }
            }
            return true;
        }
    }
}
