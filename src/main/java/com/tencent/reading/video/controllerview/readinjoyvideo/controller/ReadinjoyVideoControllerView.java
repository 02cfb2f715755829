/*
 * Controller view built on the normal controller: it inflates its own layout, adds a play-next
 * button and top and bottom backgrounds, and forwards lock-state changes to a
 * ReadinjoyControllerCallback listener. The play-next button appears only when the remote config
 * full-screen style type is 1, controls are being shown and the controller mode is 1. When it is
 * shown together with an immediate bottom bar, it hides itself five seconds later if still in full
 * screen. ReadinjoyVideoPresenter is created as its presenter and calls back into
 * updatePlayNextVisibility, setDebugView and setBottomBarVisible during playback.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalBottomBar;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalCover;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalLoadingView;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalTopBar;
import com.tencent.reading.video.immersive.view.VideoDebugDetailView;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;
import com.tencent.readingplus.R;

/**
 * 看点视频播放UI
 */

public class ReadinjoyVideoControllerView extends NormalVideoControllerView implements View.OnClickListener {

    protected IconFont playNextButton;
    protected View topBg, bottomBg;
    /**
     * Posted by updatePlayNextVisibility; it checks full screen again when it runs, so after
     * leaving full screen within the delay the button is left alone.
     */
    protected Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isFullScreen()) {
                updatePlayNextVisibility(false, false);
            }
        }
    };
    /**
     * Mirrors the playNextButton visibility last set by updatePlayNextVisibility.
     */
    protected boolean isPlayNextShown;

    public ReadinjoyVideoControllerView(Context context) {
        super(context);
    }

    public ReadinjoyVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ReadinjoyVideoPresenter createControllerPresenter() {
        return new ReadinjoyVideoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_readinjoy_video_controller_view;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void initView() {
        // Views are bound only when the layout id is positive.
        if (getLayoutId() > 0) {
            inflate(getContext(), getLayoutId(), this);
            cover = (NormalCover) findViewById(R.id.readinjoy_video_controller_cover);
            topBar = (NormalTopBar) findViewById(R.id.readinjoy_video_controller_top_bar);
            bottomBar = (NormalBottomBar) findViewById(R.id.readinjoy_video_controller_bottom_bar);
            loadingView = (NormalLoadingView) findViewById(R.id.normal_video_controller_loading_view);
            playNextButton = (IconFont) findViewById(R.id.readinjoy_video_controller_play_next);
            topBg = findViewById(R.id.readinjoy_video_top_bg);
            bottomBg = findViewById(R.id.readinjoy_video_bottom_bg);
            lockIcon = (IconFont) findViewById(R.id.normal_video_controller_lock_if);
            // Both bars start hidden.
            setBottomBarVisible(false);
            setTopBarVisible(false);
            // This runnable, stored in the base field hideBottomBarRunnable, only reports locked
            // state true to the listener.
            hideBottomBarRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyLockChanged(true);
                }
            };
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        playNextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.readinjoy_video_controller_play_next) {
            // Acts only when the listener implements ReadinjoyControllerCallback. It then starts
            // play-next via onClickPlay(true) and sends an element report for the article area
            // with the common parameters and the current item.
            if (getControllerPresenter() != null && getControllerPresenter().getControllerListener() instanceof ReadinjoyControllerCallback) {
                getControllerPresenter().getControllerListener().onClickPlay(true);
                ElementAreaReport.create()
                        .setArea("article")
                        .putAll(BossCommonParams.getCommonParams())
                        .setElement(ElementInfoBuilder.buildElementInfo(item)).send();
            }
        }
    }

    @Override
    public void updateControlsVisibility(boolean visible, boolean showBottomBarRightNow) {
        // Play-next visibility is updated first, then the base class handles the bars.
        updatePlayNextVisibility(visible, showBottomBarRightNow);
        super.updateControlsVisibility(visible, showBottomBarRightNow);
    }

    @Override
    public boolean setControllerMode(int mode) {
        // Extra work happens only when the base class reports the mode actually changed. Mode 0
        // hides the bottom bar, cover and play-next button; mode 1 re-shows play-next if controls
        // are visible.
        boolean isUpdated = super.setControllerMode(mode);
        if(isUpdated){
            if(this.mode == 0){
                setBottomBarVisible(false);
                setCoverVisibleAutoHide(false, false);
                updatePlayNextVisibility(false, false);
            }else if(this.mode == 1){
                if(this.controlsVisible){
                    updatePlayNextVisibility(true, false);
                }
            }
        }
        return isUpdated;
    }

    /**
     * Left empty, so mode changes here do not alter the system status bar flags.
     */
    @Override
    protected void setSystemStatusBarVisibility(int flag) {

    }

    @Override
    protected void setControllerModeInner(int mode) {
        // Mode 1 with visible controls re-applies visibility without the immediate flag. Mode 0
        // only clears the controlsVisible flag and leaves view visibility to setControllerMode;
        // hidden controls are left as they are.
        if (this.isControlsVisible() && mode == 1) {
            this.setControlsVisible(true, false);
        }else if(this.isControlsVisible() && mode == 0){
            this.controlsVisible = false;
        }
    }

    public void updatePlayNextVisibility(boolean visible, boolean showBottomBarRightNow) {
        if (playNextButton != null) {
            // Requires remote config style type 1; any other style, or visible false, hides the
            // button.
            boolean isStyle__FULL_SCREEN_WITHOUT_HIDE_THE_VIDEO = getVideoFullScreenStyleType();
            if (isStyle__FULL_SCREEN_WITHOUT_HIDE_THE_VIDEO && visible) {
                // Restarts the five-second auto-hide timer instead of stacking timers.
                if (showBottomBarRightNow) {
                    ThreadUtils.removeCallbacks(hideControllerRunnable);
                    ThreadUtils.postDelayed(hideControllerRunnable, 5000);
                }
                // Other mode values leave the button as it was.
                if (mode == 1) {
                    playNextButton.setVisibility(VISIBLE);
                    isPlayNextShown = true;
                } else if (mode == 0) {
                    playNextButton.setVisibility(GONE);
                    isPlayNextShown = false;
                }
            } else {
                playNextButton.setVisibility(GONE);
                isPlayNextShown = false;
            }
        }
    }

    private boolean getVideoFullScreenStyleType() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A missing config counts as not that style.
        return remoteConfig != null && (remoteConfig.getVideoFullScreenStyleType() == 1);
    }

    @Override
    protected void setBottomBarVisibleAutoHide(boolean visible, boolean hideBottomBarImmediately) {
        super.setBottomBarVisibleAutoHide(visible, hideBottomBarImmediately);
        // A hidden bottom bar reports locked true and a shown one reports false, after the base
        // class updates the bar.
        notifyLockChanged(!visible);
    }

    public void notifyLockChanged(boolean locked) {
        // Skipped when the presenter is absent or its listener lacks the callback interface.
        if (getControllerPresenter() != null && getControllerPresenter().getControllerListener() instanceof ReadinjoyControllerCallback) {
            ((ReadinjoyControllerCallback) getControllerPresenter().getControllerListener()).setLocked(locked);
        }
    }

    @Override
    public ReadinjoyVideoPresenter getControllerPresenter() {
        // The base result is not used; a presenter of another type yields null, so callers here
        // check for null.
        super.getControllerPresenter();
        if (controllerPresenter instanceof ReadinjoyVideoPresenter)
            return (ReadinjoyVideoPresenter) controllerPresenter;
        return null;
    }

    /**
     * INVISIBLE rather than GONE keeps the backgrounds' space in the layout.
     */
    public void setTopAndBottomBg(boolean isShow) {
        if (topBg != null) {
            topBg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        if (bottomBg != null) {
            bottomBg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setDebugView() {
        // Runs only with the debug preference on; the debug view is created and added once, then
        // found again by id on later calls.
        if (SharedPrefsHelper.isDebugVideoEnabled()) {
            VideoDebugDetailView debugView = (VideoDebugDetailView) findViewById(R.id.item_immersive_video_debug_view);
            if (debugView == null) {
                debugView = new VideoDebugDetailView(getContext());
                debugView.setId(R.id.item_immersive_video_debug_view);
                this.addView(debugView);
            }

            String beState = "";
            String videoId = "";
            int playType = 0;
            // Volume, video id and player type come only from a VideoPlayerCompat presenter;
            // otherwise empty strings and 0 are shown.
            if (playerPresenter instanceof VideoPlayerCompat) {
                beState = ((VideoPlayerCompat) playerPresenter).getCurrentVolume();
                if (playerPresenter.getCallback() != null) {
                    videoId = playerPresenter.getCallback().videoId;
                }
                playType = ((VideoPlayerCompat) playerPresenter).getPlayerType();
            }
            debugView.updateDebugInfo(item, beState, videoId, playType);
        }
    }

    @Override
    public void onLockScreenChanged(boolean isLocked) {
        // After the base handling, listeners that implement the callback also get
        // onPlayStateChanged2 with the lock state.
        super.onLockScreenChanged(isLocked);
        if (getControllerPresenter() != null && getControllerPresenter().getControllerListener() instanceof ReadinjoyControllerCallback)
            ((ReadinjoyControllerCallback) getControllerPresenter().getControllerListener()).onPlayStateChanged2(isLocked);

    }
}
