/*
 * Ad landing page that plays an item's video at the top and shows ad details under it, with either
 * a dynamic card or the parent class's content below. onCreate binds data, creates the AdHelper
 * and starts play. Listener callbacks then keep the shared fields playStartTime, playProgress,
 * lastReportedProgress and the pause/resume flags that the AdVideoReporter calls read. The global
 * auto-play setting is forced off when the page opens, swapped back in onPause and restored in
 * onResume. onDestroy reports close and stops the player, and the back key goes through the share
 * dialog, then the player, then quitActivity.
 */
package com.tencent.reading.module.rad.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.helper.AdCallback;
import com.tencent.reading.module.rad.helper.AdHelper;
import com.tencent.reading.module.rad.report.events.AdExitReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.view.player.AbsPlayerController;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoAlbumCover;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.ui.view.videoalbum.FloatVideoContainer;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.readingplus.R;

/**
 * 视频短链
 *
 */
public class RadVideoActivity extends RadBaseActivity
        implements AdCallback.Listener, AdReportEvents.AdTouchListener {

    protected DynamicAdLayout dynamicAdLayout;
    protected FloatVideoContainer floatContainer;
    protected NewPlayerVideoView playerView;
    protected RadDetailInfoView detailInfoView;
    protected RadDetailInfoView1 detailInfoView1;
    protected VideoAlbumCover albumCover;
    protected View topVideoWrapper;

    //视频
    protected VideoPlayer playerController;
    /**
     * Null when the item has no video channel or no video; startPlay then does nothing and no
     * cover is set.
     */
    protected VideoValue videoValue;
    /**
     * Set in startPlay and again on each onVideoStart, and passed to every report call as the play
     * start time.
     */
    protected long playStartTime;

    protected AdHelper adHelper;

    /**
     * Set in onPause when isMuted() is true. onVideoPause passes it to reportPlayState and then
     * clears it, so only one pause report carries it.
     */
    protected boolean isPaused = false;
    /**
     * Set in onResume before pausePlayback, and read and cleared by the next onVideoStart that is
     * not a first play.
     */
    protected boolean isResuming = false;
    /**
     * Skips the play-state report on the first onVideoStart, because startPlayWithReport or a
     * cover click has already reported that play. onVideoComplete resets it, so a replay is
     * treated the same way.
     */
    protected boolean isFirstPlay = true;
    protected boolean isDestroyed = false;

    /**
     * Each reportProgress call returns this value and the next onProgress feeds it back in; it
     * starts at -1.
     */
    protected long lastReportedProgress = -1;
    /**
     * Last non-zero progress, used by the stop, complete and close reports; a zero progress leaves
     * it unchanged.
     */
    protected long playProgress = -1;
    /**
     * loadContent clears this when it falls back to the parent loading, and onDestroy then also
     * sends the exit report.
     */
    protected boolean shouldReportClose = true;

    boolean wasPlayingOnPause = false;

    /**
     * Lets onKeyUp ignore an up event whose matching down this activity never saw.
     */
    private boolean keyDownHandled = false;
    /**
     * Auto-play setting in force when the page was last paused; onResume puts it back.
     */
    private boolean savedPlayerSetting = false;
    /**
     * Auto-play setting from before this page opened; onPause restores it while the page is not in
     * front.
     */
    protected boolean savedPlayerState = false;
    /**
     * Copy owned by this activity, recycled each time a newer event arrives.
     */
    MotionEvent lastTouchEvent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        initPage();
        // bindData sets videoValue, which startPlay needs, so bindData must run before
        // startPlayWithReport.
        bindData();
        createAdHelper();
        startPlayWithReport();

        BroadcastHelper.handleIntent(getIntent(), mChlid, mItem);
        timeStats.activityInit = System.currentTimeMillis();
    }

    private void startPlayWithReport(){
        // The initial play report passes true, while the cover-click reports in initListeners pass
        // false.
        savedPlayerState = PlayerAudioState.isAutoPlayEnabled(); //记录播放器初始状态
        PlayerAudioState.setAutoPlayEnabled(false); //重置播放器播放状态
        startPlay();
        AdVideoReporter.reportPlay(mItem, null, mChlid, true, playStartTime);
    }

    private void bindData(){
        // A null item or a missing video channel leaves videoValue null, which skips both the
        // cover and later play.
        PhotoGalleryInfo videoChannel = mItem==null ? null : mItem.getVideo_channel();
        videoValue = videoChannel==null ? null : videoChannel.getVideo();
        if(videoValue!=null){
            playerView.setCoverContent(videoValue.getImg(), null, false);
        }

        // Both panels get the same item. RadDetailInfoView hides itself for a null item, and
        // RadDetailInfoView1 ignores items without download info.
        detailInfoView.setData(mItem, mChlid, this);
        detailInfoView1.setData(mItem,mChlid,this);
    }

    private void createAdHelper(){
        adHelper = new AdHelper(mItem, this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The play button and the cover image both report a user-started play (false) before
        // calling startPlay.
        albumCover.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdVideoReporter.reportPlay(mItem, null, mChlid,
                        false, playStartTime);
                startPlay();
            }
        });

        albumCover.setCoverImageClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdVideoReporter.reportPlay(mItem, null, mChlid,
                        false, playStartTime);
                startPlay();
            }
        });

        playerController.setVideoPlayListener(new VideoPlayManager.VideoPlayListener() {
            @Override
            public void onVideoStart() {
                // Every start refreshes playStartTime. The first start after opening or after
                // completion only clears isFirstPlay; later starts report the play state with
                // isResuming and then clear it.
                playStartTime = System.currentTimeMillis();
                if (isFirstPlay) {
                    isFirstPlay = false;
                } else {
                    AdVideoReporter.reportPlayState(mItem, getVideoReportInfo(), mChlid, isResuming, false,
                            playStartTime, playerController.getDuration());
                    isResuming = false;
                }
            }

            @Override
            public void onVideoPause() {
                AdVideoReporter.reportPlayState(mItem, getVideoReportInfo(), mChlid, isPaused, true,
                        playStartTime, playerController.getDuration());
                isPaused = false;
            }

            @Override
            public void onVideoStop(int iFloatVideoStopReason) {
                if(isDestroyed){
                    return; // 页面销毁后不再上报
                }
                // Stop reports pass playProgress, where the other state reports pass the player
                // duration.
                AdVideoReporter.reportPlayState(mItem, getVideoReportInfo(), mChlid, true, true,
                        playStartTime, playProgress);
            }

            @Override
            public void onVideoComplete() {
                // The download end card appears only for items RadDetailInfoView1 accepts, so the
                // same rule decides both its content and its visibility.
                if(detailInfoView1.isRadItem(mItem)){
                    detailInfoView1.setVisibility(View.VISIBLE);
                }
                AdVideoReporter.reportComplete(mItem, null, 0, mChlid, playStartTime, playProgress, true);
                isFirstPlay = true;
            }

            @Override
            public void onStatusChanged(int curPos) {

            }
        });

        playerController.setProgressListener(new AbsPlayerController.ProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                // A zero progress still goes to reportProgress but is not stored. For example, 0
                // arriving after 12000 leaves playProgress at 12000.
                if(progress!=0){
                    playProgress = progress;
                }
                lastReportedProgress = AdVideoReporter.reportProgress(mItem, getVideoReportInfo(), 0, mChlid,
                        playStartTime, progress, lastReportedProgress, true, 1);
            }
        });
    }

    @Override
    protected void initViews() {
        floatContainer = (FloatVideoContainer) findViewById(R.id.ad_video_float_container);
        dynamicAdLayout = findViewById(R.id.ad_dynamic);
        playerView = floatContainer.getPlayerView();
        detailInfoView = (RadDetailInfoView) findViewById(R.id.ad_video_rad_detail);
        detailInfoView1 = findViewById(R.id.rad_cover_detail);
        topVideoWrapper = findViewById(R.id.top_video_wrapper);

        // The views above are looked up before super.initViews runs. albumCover and
        // playerController are created after it, so playerController is still null during that
        // call.
        super.initViews();

        albumCover = new VideoAlbumCover(this);
        playerController = VideoPlayManager.createVideoPlayManager(this, floatContainer.getPlayerView(), 10,
                albumCover, true, 0);
        playerView.setLockScreen(true);
        titleBar.setBackgroundResource(R.drawable.gradient);
        titleBar.getLeftBtn().setTextColor(Color.WHITE);
        titleBar.hideBottomLine();
        playerView.setFromDetailFlag(true);
        detailInfoView1.setClickable(true);
        // In portrait the end card is sized to the video height; onConfigurationChanged switches
        // it between this height and MATCH_PARENT.
        ViewGroup.LayoutParams detailInfoParams = detailInfoView1.getLayoutParams();
        detailInfoParams.height = FloatVideoContainer.VIDEO_HEIGHT;
        detailInfoView1.setLayoutParams(detailInfoParams);

        if(playerView.getInnerController()!=null){
            playerView.getInnerController().setTitleVisible(false);
        }

        // Gives the player the transition name "image" for a shared-element transition.
        ViewCompat.setTransitionName(playerView, "image");

    }

    @Override
    protected void loadContent(){
        // 使用动态卡
        String pageCardId = RadUtils.getVideoPageCardId(mItem);
        if(TextUtils.isEmpty(pageCardId) || !dynamicAdLayout.bindCard(mItem, null, pageCardId)){ //pageCardId为空或动态卡布局失败时，使用父类的加载方式
            shouldReportClose = false;
            detailInfoView.setVisibility(View.GONE);

            super.loadContent();
        } else {
            // When a card binds, the web view, its progress bar and the loading image are hidden.
            // The latter two are null-checked first.
            if (loadingImage != null) {
                loadingImage.setVisibility(View.GONE);
            }
            if (webProgressBar != null) {
                webProgressBar.setVisibility(View.GONE);
            }
            mWebView.setVisibility(View.GONE);
        }
    }

    public void startPlay() {
        // Does nothing when there is no controller, isMuted() is true, or the item or video is
        // missing. Otherwise it plays the item's vid, sets the algo info from the item's kk info
        // (empty if there is none) and records the vid as read.
        if (playerController != null
                && !playerController.isMuted()
                && mItem != null && videoValue != null) {
            playStartTime = System.currentTimeMillis();
            playerController.startPlaybackWithMeta(videoValue.getVid(),
                    false,
                    mItem.title,
                    mItem,
                    "",
                    videoValue.piantou,
                    -1);
            playerController.playItem(mItem,"", false);
            if(playerView!=null){
                String algo = "";
                if(mItem.getKkItemInfo()!=null){
                    algo = mItem.getKkItemInfo().getAlgo();
                }
                playerView.setCurrentPlayAlgoinfo(algo);
                playerView.setExtraInfo("");
            }
            NewsReadPrefs.addReadVid(videoValue.getVid());
        }
    }

    private AdReportEvents.ClickArea getVideoReportInfo() {
        // Click area built from this activity and mVideoPlayView, passed to the state and progress
        // reports.
        return AdReportEvents.getClickArea(this, mVideoPlayView);
    }

    protected int getLayoutId() {
        return R.layout.advert_video_link_activity;
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复onPause中记录的播放状态
        PlayerAudioState.setAutoPlayEnabled(savedPlayerSetting);
        // If onPause saw isMuted() true, isResuming is set so the next non-first onVideoStart
        // reports with it, and then pausePlayback is called.
        if (playerController != null
                && !playerController.isMuted()
                && wasPlayingOnPause) {
            isResuming = true;
            playerController.pausePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page's own auto-play value is saved for onResume, and the value from before the page
        // opened is put back.
        savedPlayerSetting = PlayerAudioState.isAutoPlayEnabled();
        PlayerAudioState.setAutoPlayEnabled(savedPlayerState);  //重置播放器播放状态
        if (playerController != null) {
            // When isMuted() is true, the page is marked as playing on pause and the next pause
            // report is flagged; resumePlayback is called either way.
            if (playerController.isMuted()) {
                wasPlayingOnPause = true;
                isPaused = true;
            } else {
                wasPlayingOnPause = false;
            }
            playerController.resumePlayback();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet(this)) {
            return;
        }
        // Tablets, VIEW_STATE_FLOAT and a hidden player keep the current layout.
        if (playerView.getViewState() == NewPlayerVideoView.VIEW_STATE_FLOAT) {
            return;
        }
        if (playerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Landscape applies fullscreen window flags, expands the player, hides the title bar and
        // lets the end card fill the screen. Portrait undoes each step and returns the card to
        // VIDEO_HEIGHT.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            disableSlide(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (floatContainer != null) {
                floatContainer.showExpanded();
            }
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            if (detailInfoView1 != null) {
                ViewGroup.LayoutParams detailInfoParams = detailInfoView1.getLayoutParams();
                // The cover fills the screen in landscape.
                detailInfoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                detailInfoView1.setLayoutParams(detailInfoParams);
            }
            setFullScreenLayout(true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (floatContainer != null) {
                floatContainer.restorePendingState();
            }
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (detailInfoView1 != null) {
                ViewGroup.LayoutParams detailInfoParams = detailInfoView1.getLayoutParams();
                detailInfoParams.height = FloatVideoContainer.VIDEO_HEIGHT;
                detailInfoView1.setLayoutParams(detailInfoParams);
            }
            setFullScreenLayout(false);
        }
    }

    protected void setFullScreenLayout(boolean isFullScreen) {
        // 在子类中做横竖屏的特殊处理
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the player is stopped, so any onVideoStop from this point on skips its
        // report.
        isDestroyed = true;
        // Close is always reported. The exit report is added only when loadContent fell back to
        // the parent loading.
        AdVideoReporter.reportClose(mItem, null, mChlid, true, playStartTime, playProgress);
        if(!shouldReportClose) {
            AdExitReporter.report(this, timeStats, mItem!=null? mItem.id : "");
        }
        if (playerController != null) {
            playerController.clearPlayer();
            playerController.stopPlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key down goes to playerView when it exists; the flag tells onKeyUp that a down was
        // seen.
        keyDownHandled = true;
        return playerView != null ? playerView.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        //onKeyDown没执行时，onKeyUp直接返回
        if (!keyDownHandled) {
            return true;
        }

        // Only the first up of the back key is handled here: the share dialog first, then the
        // player's back handling, then quitActivity. Every path clears keyDownHandled, so the next
        // key needs a fresh down.
        switch (event.getAction()) {

            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // Repeated back events break out and go to the parent handler.
                        if (event.getRepeatCount() != 0) {
                            break;
                        }
                        //先关闭分享弹框
                        if (getShareManager().isShowing()) {
                            getShareManager().dismiss();
                            keyDownHandled = false;
                            return true;
                        }

                        // 再交给播放器处理返回
                        if(playerView.handleBack()){
                            keyDownHandled = false;
                            return true;
                        }

                        //最后退出activity
                        quitActivity();
                        keyDownHandled = false;
                        return true;
                }
                keyDownHandled = false;
                return super.onKeyUp(keyCode, event);
            default:
                break;
        }

        keyDownHandled = false;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 单点，拖动，双指等都会调用
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a copy of the latest event of any kind for getLastEvent.
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        // obtain makes an independent copy, because ev itself may be reused by the framework after
        // dispatch.
        lastTouchEvent = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public MotionEvent getLastEvent() {
        // The returned event is recycled on the next dispatch, so callers should read it before
        // then and must not recycle it themselves.
        return lastTouchEvent;
    }
}
