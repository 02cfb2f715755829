/*
 * Scroll holder for the dark-mode list. It tracks which item is lit and moves one player view
 * between that item's DarkVideoContainer and the full-screen rootLayout. playVisibleVideo picks
 * the first child whose container is mostly on screen, updates lightPos and may close the floating
 * player. enterFullScreen and returnToFullScreen detach the player view of the item at
 * darkPlayPos, tag it fullplayer, add it to rootLayout and set visibleWhere to 2. exitFullScreen
 * moves it back, sets visibleWhere to 0 and restores list sizing and screen brightness.
 * visibleWhere -1 makes all three return early.
 */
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
     * isScrolling suppresses stopping videos and showing covers, so during a scroll only the lit
     * position changes.
     */
    public void playVisibleVideo(boolean isScrolling) {
        // Without a bound ListView there are no children to scan.
        if (listView == null) {
            return;
        }
        // Becomes true at the first qualifying child, so every later child falls into the cover
        // branch.
        boolean isTop = false;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            // Children that are not dark items, or have no container, are skipped and do not
            // affect isTop.
            DarkItemView item = ScrollVideoLayoutUtil.asDarkModeTagView(view);
            if (null == item || null == item.getContainerView()) {
                continue;
            }
            int[] location = new int[2];
            item.getContainerView().getLocationInWindow(location);
            // getLocationInWindow gives window coordinates, so top turns negative once the
            // container scrolls above the window's top edge.
            int top = location[1];
            int bottom = top + item.getContainerView().getHeight();
            int totalHeight = bottom - top;

            // A child qualifies when no more than about 30% of its container is above the window
            // top. The division is integer: for example, height 405 gives 405/10*3 = 120, so top
            // must exceed -120.
            if (top + totalHeight / 10 * 3 > 0 && !isTop) {
                //更新当前播放的index
                if (!isScrolling) {
                    item.stopVideo();
                }

                // For a new index, the previously lit item is reset before lightPos moves.
                if (lightPos != item.getIndex()) {
                    if (null != getDarkItemView(lightPos)) {
                        getDarkItemView(lightPos).resetVideo();
                    }
                    setCurrentLightPos(item.getIndex());
                    //释放当前的播放状态
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs in a later message, after this scan. When the shared controller
                            // is muted, full screen or auto-playing, it closes the floating window
                            // and sets darkPlayPos to -1, so no item is marked as playing.
                            if (playerController == null) {
                                return;
                            }

                            if (playerController.isMuted() || playerController.isFullScreen() || playerController.isAutoPlay()) {
                                closeFloatWindow();//释放fullscreen
                                darkPlayPos = -1;
                            }
                        }
                    }, 0);

                }
                isTop = true;
            } else {
                // When not scrolling, children above the chosen one and every child after it get
                // their cover shown.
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
        // -1 is the original state, in which full screen cannot be entered.
        if (visibleWhere == -1) {
            return;
        }
        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);
        // darkPlayPos picks the item. Any old fullplayer view is removed first, so rootLayout
        // holds at most one. This happens even when no container is found, in which case the
        // method returns without changing visibleWhere.
        DarkVideoContainer view = MultiPlayerUtils.findVideoContainer(getDarkItemView(darkPlayPos));
        MultiPlayerUtils.removeFullScreenView(rootLayout);
        if (null == view) {
            return;
        }
        VideoPlayer mVideoPlayMgr = view.getVideoPlayMgr();
        if (mVideoPlayMgr != null) {
            mVideoPlayMgr.playPrevious();
            if (mVideoPlayMgr.getPlayerView() != null) {
                // Play mode is 2 when the player view is already in full-screen mode, otherwise 0.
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
                // The player view must be detached from its current parent first, since a view
                // that has a parent cannot be added to another ViewGroup. The fullplayer tag lets
                // removeFullScreenView and exitFullScreen find it later.
                if (mVideoPlayMgr.getPlayerView().getParent() instanceof ViewGroup) {
                    ViewGroup playerParent = (ViewGroup) mVideoPlayMgr.getPlayerView().getParent();
                    playerParent.removeView(mVideoPlayMgr.getPlayerView());
                }
                rootLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mVideoPlayMgr.getPlayerView().setTag("fullplayer");
                rootLayout.addView(mVideoPlayMgr.getPlayerView(), params);
            }
        }
        // 2 marks full screen; exitFullScreen checks it to decide whether to reset horizontal
        // margins.
        visibleWhere = 2;

        // For viewType 1, the global manager is flagged as paused by the user while in full
        // screen; exitFullScreen clears the flag.
        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }

        setIfFullScreen(true);
        setFullScreenPlaySize();
        requestPlayerFocus();
    }
    /**
     * 返回全屏
     */
    public void returnToFullScreen() {
        if (visibleWhere == -1) {
            return;
        }
        ScrollVideoLayoutUtil.adjustPlayerFullScreen(this);
        DarkVideoContainer view = MultiPlayerUtils.findVideoContainer(getDarkItemView(darkPlayPos));
        MultiPlayerUtils.removeFullScreenView(rootLayout);
        if (null == view) {
            return;
        }
        VideoPlayer mVideoPlayMgr = view.getVideoPlayMgr();
        // Unlike enterFullScreen, this expects the player manager and its player view to exist and
        // leaves the play mode as it is. It also detaches the view before resetting it.
        mVideoPlayMgr.playPrevious();

        if (mVideoPlayMgr.getPlayerView().getParent()!=null&&mVideoPlayMgr.getPlayerView().getParent() instanceof ViewGroup){
            ViewGroup playerParent = (ViewGroup) mVideoPlayMgr.getPlayerView().getParent();
            playerParent.removeView(mVideoPlayMgr.getPlayerView());
        }
        if (mVideoPlayMgr.isFullScreen()) {
            view.getPlayerView().resetPlayerView();
        }
        rootLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayMgr.getPlayerView().setTag("fullplayer");
        rootLayout.addView(mVideoPlayMgr.getPlayerView(), params);
        visibleWhere = 2;

        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(true);
        }
        setIfFullScreen(true);
        setFullScreenPlaySize();
        requestPlayerFocus();
    }
    /**
     * 退出全屏模式
     */
    public void exitFullScreen() {
        if (visibleWhere == -1) { // 原始状态
            return;
        }
        // A missing item or container at darkPlayPos leaves the full-screen state untouched.
        if (getDarkItemView(darkPlayPos) == null || getDarkItemView(darkPlayPos).getContainerView() == null) {
            return;
        }
        // Same lookup as MultiPlayerUtils.findVideoContainer, done inline.
        DarkVideoContainer view = (DarkVideoContainer) getDarkItemView(darkPlayPos).getContainerView().findViewById(R.id.dark_video_container);
        if (null == view) {
            return;
        }
        View temp = rootLayout.findViewWithTag("fullplayer");
        // When the tagged view is in rootLayout, it is moved back into the container and the
        // overlay is hidden. The container is then brought to the front 100 ms later.
        if (temp != null) {
            rootLayout.removeView(temp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            view.addView(temp, params);
            rootLayout.setVisibility(GONE);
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
            // Leaving full screen always sets play mode 0.
            mVideoPlayMgr.setPlayMode(0);

            if (mVideoPlayMgr.isFullScreen()) {
                view.getPlayerView().resetPlayerView();
                view.getPlayerView().refreshControlBar();
            }
        }

        // Checked before visibleWhere is overwritten with 0, so margins are reset only when
        // leaving full screen (state 2).
        if (visibleWhere == 2) {
            setListVideoHorizontalMargin(0, 0);
        }
        visibleWhere = 0;

        ScrollVideoLayoutUtil.adjustListPlayerArea2(mContext, this, videoMode);

        if (viewType == 1) {
            GlobalVideoPlayManager.setPausedByUser(false);
        }
        setIfFullScreen(false);
        resetFullScreenState();

        //退出全屏模式的时候，需要重置屏幕亮度为最初状态。
        try {
            // Clears any brightness override so the window follows the system setting. A context
            // that is not an Activity throws here, and the error is only logged.
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            ((Activity) mContext).getWindow().setAttributes(lp);
        } catch (Exception e) {
            LogUploader.info("ScrollVideoHolderView", "change screenBrightness failed " + e.toString());
        }

    }
    /**
     * Pause and resume act only on the item at darkPlayPos and do nothing when that item or its
     * container is missing.
     */
    public void pauseCurrentVideo() {
        DarkItemView item = getDarkItemView(darkPlayPos);
        if (null == item || null == item.getContainerView()) {
            return;
        }
        DarkVideoContainer view = (DarkVideoContainer) item.getContainerView().findViewById(R.id.dark_video_container);
        if (view != null) {
            view.pauseVideo();
        }
    }
    public void resumeCurrentVideo() {
        DarkItemView item = getDarkItemView(darkPlayPos);
        if (null == item || null == item.getContainerView()) {
            return;
        }
        DarkVideoContainer view = (DarkVideoContainer) item.getContainerView().findViewById(R.id.dark_video_container);
        if (view != null) {
            view.resumeVideo();
        }
    }
    /**
     * Hides the overlay and clears the full-screen flag without moving the player view back or
     * changing visibleWhere; a null rootLayout is tolerated.
     */
    public void hideFullScreenView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(GONE);
        }
        super.setIfFullScreen(false);
    }
    /**
     * Needs a non-null rootLayout. Returns to list mode and list sizing, sets visibleWhere to 0,
     * disables the fake-view play button and hides the overlay.
     */
    public void resetFullScreenState() {
        resetToListMode();
        visibleWhere = 0;
        setListPlaySize();
        setFakeViewPlayBtnEnable(false);
        rootLayout.setVisibility(GONE);
    }
}
