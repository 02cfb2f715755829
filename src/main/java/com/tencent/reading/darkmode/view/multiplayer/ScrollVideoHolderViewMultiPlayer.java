package com.tencent.reading.darkmode.view.multiplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.kkvideo.player.KkScrollVideoHolderView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.readingplus.R;

public class ScrollVideoHolderViewMultiPlayer extends KkScrollVideoHolderView {
    public ScrollVideoHolderViewMultiPlayer(Context context) {
        super(context);
    }

    public ScrollVideoHolderViewMultiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollVideoHolderViewMultiPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the visible rows from top to bottom. The first row whose top is above the window top
     * by less than 30% of its height becomes the light row. Integer math applies: for a height of
     * 400, 400/10*3 = 120, so the row qualifies while top > -120.
     */
    public void playVisibleVideo(boolean isScrolling) {
        if (mListView == null) {
            return;
        }
        // Only the first qualifying row is taken. Every later row falls to the else branch and,
        // when not scrolling, gets its cover shown.
        boolean isTop = false;
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            DarkItemView item = ScrollVideoLayoutUtil.asDarkModeTagView(view);
            if (null == item || null == item.getContainerView()) {
                continue;
            }
            int[] location = new int[2];
            item.getContainerView().getLocationInWindow(location);
            int top = location[1];
            int bottom = top + item.getContainerView().getHeight();
            int totalHeight = bottom - top;

            if (top + totalHeight / 10 * 3 > 0 && !isTop) {
                //更新当前播放的index
                if (!isScrolling) {
                    item.stopVideo();
                }

                // The previous light row is reset before the position moves, so two rows never
                // both keep a prepared video.
                if (mCurrentLightPos != item.getIndex()) {
                    if (null != getItemViewAt(mCurrentLightPos)) {
                        getItemViewAt(mCurrentLightPos).resetVideo();
                    }
                    setCurrentLightPos(item.getIndex());
                    //释放当前的播放状态
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoPlayer == null) {
                                return;
                            }

                            if (mVideoPlayer.isMuted() || mVideoPlayer.isFullScreen() || mVideoPlayer.isAutoPlay()) {
                                releaseFullScreen();//释放fullscreen
                                mPlayingPos = -1;
                            }
                        }
                    }, 0);

                }
                isTop = true;
            } else {
                if (!isScrolling) {
                    item.setCoverVisible(true);
                }
            }
        }
    }


    /**
     * 进入全屏模式
     */
    public void enterFullScreen() {
        // State -1 is the original state, and there is nothing to enlarge from it.
        if (mScreenState == -1) {
            return;
        }
        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);
        DarkVideoContainer view = MultiPlayerUtils.findVideoContainer(getItemViewAt(mPlayingPos));
        // Any earlier "fullplayer" view is removed before the null check, so the fullscreen layout
        // is cleared even when no container is found.
        MultiPlayerUtils.removeFullScreenView(mFullScreenLayout);
        if (null == view) {
            return;
        }
        VideoPlayer mVideoPlayMgr = view.getVideoPlayMgr();
        if (mVideoPlayMgr != null) {
            mVideoPlayMgr.playPrevious();
            if (mVideoPlayMgr.getPlayerView() != null) {
                // Play mode 2 applies when the player view is already in fullscreen mode, and 0 in
                // every other case.
                if (mVideoPlayMgr.getPlayerView().isFullScreenMode()) {
                    mVideoPlayMgr.setPlayMode(2);
                } else {
                    mVideoPlayMgr.setPlayMode(0);
                }
            } else {
                mVideoPlayMgr.setPlayMode(0);
            }
            if (mVideoPlayMgr.isFullScreen()) {
                view.getPlayerView().resetPlayerView();
            }

            // 将Player放到新的全屏布局上
            if (mVideoPlayMgr.getPlayerView() != null) {
                if (mVideoPlayMgr.getPlayerView().getParent() instanceof ViewGroup) {
                    ViewGroup playerParent = (ViewGroup) mVideoPlayMgr.getPlayerView().getParent();
                    playerParent.removeView(mVideoPlayMgr.getPlayerView());
                }
                mFullScreenLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // exitFullScreen and MultiPlayerUtils.removeFullScreenView find the player by this
                // tag.
                mVideoPlayMgr.getPlayerView().setTag("fullplayer");
                mFullScreenLayout.addView(mVideoPlayMgr.getPlayerView(), params);
            }
        }
        // State 2 marks fullscreen; exitFullScreen clears the list margins only when leaving this
        // state.
        mScreenState = 2;

        // In scene 1, fullscreen marks playback as paused by the user; exitFullScreen clears the
        // flag.
        if (mVideoScene == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }

        setIfFullScreen(true);
        setFullScreenPlaySize();
        onFullScreenShown();
    }
    /**
     * 返回全屏
     */
    public void returnToFullScreen() {
        // Same steps as enterFullScreen, but it sets no play mode and needs a non-null player and
        // player view.
        if (mScreenState == -1) {
            return;
        }
        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);
        DarkVideoContainer view = MultiPlayerUtils.findVideoContainer(getItemViewAt(mPlayingPos));
        MultiPlayerUtils.removeFullScreenView(mFullScreenLayout);
        if (null == view) {
            return;
        }
        VideoPlayer mVideoPlayMgr = view.getVideoPlayMgr();
        mVideoPlayMgr.playPrevious();

        if (mVideoPlayMgr.getPlayerView().getParent()!=null&&mVideoPlayMgr.getPlayerView().getParent() instanceof ViewGroup){
            ViewGroup playerParent = (ViewGroup) mVideoPlayMgr.getPlayerView().getParent();
            playerParent.removeView(mVideoPlayMgr.getPlayerView());
        }
        if (mVideoPlayMgr.isFullScreen()) {
            view.getPlayerView().resetPlayerView();
        }
        mFullScreenLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayMgr.getPlayerView().setTag("fullplayer");
        mFullScreenLayout.addView(mVideoPlayMgr.getPlayerView(), params);
        mScreenState = 2;

        if (mVideoScene == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }
        setIfFullScreen(true);
        setFullScreenPlaySize();
        onFullScreenShown();
    }
    /**
     * 退出全屏模式
     */
    public void exitFullScreen() {
        if (mScreenState == -1) { // 原始状态
            return;
        }
        if (getItemViewAt(mPlayingPos) == null || getItemViewAt(mPlayingPos).getContainerView() == null) {
            return;
        }
        DarkVideoContainer view = (DarkVideoContainer) getItemViewAt(mPlayingPos).getContainerView().findViewById(R.id.dark_video_container);
        if (null == view) {
            return;
        }
        // Moves the tagged player from the fullscreen layout back into the row's container. The
        // container is raised 100 ms later.
        View temp = mFullScreenLayout.findViewWithTag("fullplayer");
        if (temp != null) {
            mFullScreenLayout.removeView(temp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            view.addView(temp, params);
            mFullScreenLayout.setVisibility(GONE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.bringToFront();
                }
            }, 100);

        }
        VideoPlayer mVideoPlayMgr = view.getVideoPlayMgr();
        if (mVideoPlayMgr != null) {
            mVideoPlayMgr.playPrevious();
            mVideoPlayMgr.setPlayMode(0);

            if (mVideoPlayMgr.isFullScreen()) {
                view.getPlayerView().resetPlayerView();
                view.getPlayerView().refreshControlBar();
            }
        }

        // Margins are reset only when leaving state 2, and the state always ends at 0.
        if (mScreenState == 2) {
            setListVideoHorizontalMargin(0, 0);
        }
        mScreenState = 0;

        // The list area is resized after the state returns to 0.
        ScrollVideoLayoutUtil.adjustListPlayerArea(mContext, this, mListVideoArea);

        if (mVideoScene == 1) {
            GlobalVideoPlayManager.setPausedByUser(false);
        }
        setIfFullScreen(false);
        resetFullScreenState();

        //退出全屏模式的时候，需要重置屏幕亮度为最初状态。
        try {
            // The cast fails when mContext is not an Activity; the catch then logs and leaves the
            // brightness unchanged. BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system.
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            ((Activity) mContext).getWindow().setAttributes(lp);
        } catch (Exception e) {
            LogUploader.info("ScrollVideoHolderView", "change screenBrightness failed " + e.toString());
        }

    }
    /**
     * Acts on the row at the playing position, and does nothing when that row, its container or
     * the video container is absent.
     */
    public void pauseCurrentVideo() {
        DarkItemView item = getItemViewAt(mPlayingPos);
        if (null == item || null == item.getContainerView()) {
            return;
        }
        DarkVideoContainer view = (DarkVideoContainer) item.getContainerView().findViewById(R.id.dark_video_container);
        if (view != null) {
            view.pauseVideo();
        }
    }
    public void resumeCurrentVideo() {
        DarkItemView item = getItemViewAt(mPlayingPos);
        if (null == item || null == item.getContainerView()) {
            return;
        }
        DarkVideoContainer view = (DarkVideoContainer) item.getContainerView().findViewById(R.id.dark_video_container);
        if (view != null) {
            view.resumeVideo();
        }
    }
    public void hideFullScreenView() {
        if (mFullScreenLayout != null) {
            mFullScreenLayout.setVisibility(GONE);
        }
        super.onHideFullScreen();
    }
    /**
     * Always leaves state 0 with the fullscreen layout gone, whatever state it was called from.
     */
    public void resetFullScreenState() {
        restoreListPlayer();
        mScreenState = 0;
        setListPlaySize();
        setFakeViewPlayBtnEnable(false);
        mFullScreenLayout.setVisibility(GONE);
    }
}
