/*
 * Connects the article page's lifecycle and key events to one VideoPlayer and places a full-screen
 * custom view inside the detail view's content wrapper. On phones playback resumes in onResume,
 * and on tablets it resumes in onStart instead, because each method returns early for the other
 * device type. Every player call checks for null, so these methods do nothing until setPlayer
 * supplies a player.
 */
package com.tencent.reading.module.webdetails.jscallback;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.ui.view.NewsDetailView;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DeviceUtils;

/**
 * 文章页面 视频播放控制类
 */
public class VideoPlayerController {

    private VideoPlayer player;
    /**
     * Captured from isMuted() in onResume or onStart, and read in onPause.
     */
    private boolean playingOnPause = false;
    private View customView = null;
    private NewsDetailView detailView;
    private boolean autoPlay = false;

    public VideoPlayerController(NewsDetailView view) {
        this.detailView = view;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    /**
     * 显示自定义的视图
     *
     * @param view   自定义的视图
     * @param layout 视图的布局
     */
    public void setCustomView(View view, ViewGroup.LayoutParams layout) {
        // The previous custom view is removed only while it is still a child of the content
        // wrapper. Passing a null view removes the old one and adds nothing.
        if (detailView == null) {
            return;
        }

        if (null != customView) {
            if (customView.getParent() == detailView.getContentWrapper()) {
                detailView.getContentWrapper().removeView(customView);
            }
        }
        /**当view不为空的时候，先add再赋值给customeView。否则赋值为空。**/
        if (view != null && detailView != null) {
            detailView.getContentWrapper().addView(view, layout);
        }
        customView = view;
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Keys reach the custom view only while one is shown; otherwise the key is reported as not
        // handled.
        return customView != null ? customView.onKeyDown(keyCode, event) : false;
    }

    public boolean shouldConsumeKey(int keyCode, KeyEvent event) {
        // Ignores the key itself: every key is consumed while the player's screen lock is on.
        return player != null && player.getPlayerView().isLockScreen();
    }

    public void onPause() {
        if (player != null) {
            if (playingOnPause) {
                player.pausePlayback();
            } else {
                player.pausePlayback();
            }
        }
    }

    public void onResume() {
        if (player != null) {
            playingOnPause = player.isMuted();
            // Tablets resume in onStart instead. Playback resumes only when autoPlay is off, and
            // resetPlayer runs in both cases.
            if (DeviceUtils.isTablet(detailView.getContext())) {
                return;
            }
            if (!autoPlay){
                player.resumePlayback();
            }
            player.resetPlayer();
        }
    }


    public void setScreenLocked(boolean isLocked) {
        if (player != null) {
            player.getPlayerView().setLockScreen(isLocked);
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.clearPlayer();
        }
    }

    /**
     * Unlike stopPlayback, which only clears the player, release also stops playback after
     * clearing.
     */
    public void release() {
        if (player != null) {
            player.clearPlayer();
            player.stopPlayback();
        }
    }

    public void onStart() {
        if (player != null) {
            // Mirrors onResume for tablets only, so each device type resumes exactly once per
            // return to the page.
            if (!DeviceUtils.isTablet(detailView.getContext())) {
                return;
            }

            playingOnPause = player.isMuted();
            if (!autoPlay){
                player.resumePlayback();
            }
            player.resetPlayer();
        }
    }



}
