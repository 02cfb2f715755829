/*
 * Adapts the channel small-video container for pooled multi-player use by overriding its start,
 * play, loading and detach hooks. The fragment sets viewStatus before playback: 1 for the page
 * being shown and 0 for a preloaded neighbour, and a hidden item view also resets it to 0. The
 * value of viewStatus decides whether onVideoStart schedules stopVideoRunnable or marks
 * playerStatus 3, and whether setLoading may start the delayed loading indicator. When the debug
 * view is enabled, an overlay showing timing and sizing is added to or refreshed on the container
 * 200 ms after start.
 */
package com.tencent.reading.kkvideo.detail.small.multiplayer;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.VideoPlaybackListener;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoDebugView;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideoContainer;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class MultiChannelSmallVideoContainer extends ChannelSmallVideoContainer {

    public MultiChannelSmallVideoContainer(Context context, String channelId,
            VideoPlaybackListener videoPlaybackListener) {
        super(context, channelId, videoPlaybackListener);
    }

    public MultiChannelSmallVideoContainer(Context context, String channelId,
            VideoPlaybackListener videoPlaybackListener, BixinVideoItemRightView rightView) {
        super(context, channelId, videoPlaybackListener, rightView);
    }

    @Override
    public void onVideoStart() {
        // Recorded at each start, so a container reused from the pool times only its current
        // video.
        startTime = System.currentTimeMillis();
        if (rightView != null) {
            rightView.resetLikeAnimation();
        }
        if (videoContainerListener != null) {
            videoContainerListener.stopVideoLoading();

        }
        if (videoContainerListener != null){
            videoContainerListener.onVideoStart();
        }

        if (videoContainerListener != null) {
            // The read history gets the listener's current item, not this container's item field,
            // so a preloaded neighbour that starts records the page on screen.
            ReadHistoryHelper.addReadHistory(videoContainerListener.getCurrentItem());
        }
        if(itemView != null){
            // Hiding the cover and notifying the item view happen only when an item view has been
            // bound through setBixinVideoItemView.
            itemView.notifyAdEvent(5);
            coverVisible = false;
            itemView.setCoverImageState(false);
        }
        // Only when viewStatus is 0 is stopVideoRunnable run, after 100 ms; in any other state
        // playerStatus is set to 3 instead.
        if(viewStatus == 0){
            Application.getInstance().runOnUIThreadDelay(stopVideoRunnable, 100);
        } else {
            playerStatus = 3;
        }

        if(SharedPrefsHelper.isDebugViewEnabled()) {
            // The delta is measured now, at start time, so the 200 ms delay before the overlay is
            // built does not add to the value shown.
            final long deltaTime = System.currentTimeMillis()-VideoPlayManager.sInitTime;
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    boolean isWideVideo = VideoItemHelper.isWideVideo(item, 0.6f);
                    int realW = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth());
                    int realH = StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight());
                    // Scales the video to screen width. For example, a 540x960 video on a
                    // 1080x2160 screen gives per 2.0 and realH 1920, so vMagin is (2160-1920)/2 =
                    // 120.
                    float per = (float) ScreenSizes.SCREEN_WIDTH / realW;
                    realH = (int) (realH * per);
                    int vMagin = (ScreenSizes.SCREEN_HEIGHT-realH)/2;
                    // The overlay is found by its id, so a pooled container that starts again
                    // refreshes one overlay instead of adding a second one.
                    VideoDebugView videoDebugView = (VideoDebugView) findViewById(R.id.video_debug_view);
                    if(videoDebugView == null) {
                        videoDebugView = new VideoDebugView(context);
                        videoDebugView.setItem(item);
                        videoDebugView.setDeltaTime(deltaTime);
                        videoDebugView.setId(R.id.video_debug_view);
                        videoDebugView.setVideoPlayMgr(videoPlayMgr);
                        videoDebugView.updateDebugInfo();
                        addView(videoDebugView);
                    }else {
                        videoDebugView.setItem(item);
                        videoDebugView.setVideoPlayMgr(videoPlayMgr);
                        videoDebugView.updateDebugInfo();
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoDebugView.getLayoutParams();
                    if(isWideVideo) {
                        // For a wide video the left margin is vMagin divided by the scale. With
                        // the numbers above this is 120/2.0 = 60 px.
                        lp.setMargins((int) (vMagin/per),0,0,0);
                    }else {
                        lp.setMargins(0,0,0,0);
                    }
                    videoDebugView.setLayoutParams(lp);
                }
            },200);
        }
    }

    @Override
    public void playVideo() {
        if (videoPlayMgr.isPlayingNow()) {
            loadVideo(false, false);

        } else {
            videoPlayMgr.pausePlayback();
        }
        // Both branches leave playerStatus at 3, the same value onVideoStart sets when viewStatus
        // is not 0.
        playerStatus = 3;
    }

    @Override
    public void setLoading(boolean bShow) {
        if (videoContainerListener != null) {
            // The delayed loading indicator starts only while viewStatus is 1. Any other state,
            // or bShow false, stops it.
            if (bShow && viewStatus == 1) {
                videoContainerListener.startDelayVideoLoading();
            } else {
                videoContainerListener.stopVideoLoading();
            }
        }
        if (videoContainerListener != null) {
            // The general loading state is forwarded whatever viewStatus is. Only the delayed
            // indicator above depends on it.
            videoContainerListener.startLoading(bShow);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the time accumulated from getPlayedTime is passed to onPlayStart. This
        // also happens when the adapter pulls the container off a page to pool it.
        onPlayStart(getPlayedTime());
    }
}
