/*
 * Playback container for the channel small-video page. It creates its cover once and attaches it
 * to the player view, and fixes its ratio at 0.6. When playback starts it notifies the listener,
 * records read history and hides the cover image. It then either schedules a stop or sets the
 * player status, depending on the view status. When video debugging is enabled, it adds or
 * refreshes a debug overlay shortly afterwards.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.content.Context;
import android.view.View;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.VideoPlaybackListener;
import com.tencent.reading.kkvideo.detail.small.VideoDebugView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.readingplus.R;

public class ChannelSmallVideoContainer extends BixinVideoContainer {

    public ChannelSmallVideoContainer(Context context, String channelId, VideoPlaybackListener videoPlaybackListener) {
        super(context, channelId, videoPlaybackListener);
    }

    public ChannelSmallVideoContainer(Context context, String channelId, VideoPlaybackListener videoPlaybackListener, BixinVideoItemRightView rightView) {
        super(context, channelId, videoPlaybackListener, rightView);
    }

    @Override
    public void ensureCover(Item item) {
        // The cover is created once per container and attached to the player view, starting
        // hidden; the item argument is not used here.
        if (cover == null) {
            cover = new ChannelSmallVideoCover(this.context);
            videoPlayMgr.getPlayerView().setCover(cover);
            cover.setVisibility(View.GONE);
        }
    }

    @Override
    protected float getRatio() {
        // The same 0.6 value the channel cover and item view pass to isTallVideo.
        return 0.6F;
    }

    @Override
    public void onVideoStart() {
        // Start time is recorded before any videoContainerListener is told that playback started.
        startTime = System.currentTimeMillis();
        if (rightView != null) {
            rightView.resetLikeAnimation();
        }
        // The listener is told to stop loading before it is told that playback started.
        if (videoContainerListener != null) {
            videoContainerListener.stopVideoLoading();
        }
        if (videoContainerListener != null) {
            videoContainerListener.onVideoStart();
        }

        if (videoContainerListener != null) {
            // Runs on every start, including replays of the same item.
            ReadHistoryHelper.addReadHistory(videoContainerListener.getCurrentItem());
        }

        if (itemView != null) {
            // coverVisible is cleared together with the item view's cover image state so the two
            // agree.
            itemView.notifyAdEvent(5);
            coverVisible = false;
            itemView.setCoverImageState(false);
        }

        // ChannelSmallVideoItemView.stopPlayback sets viewStatus 0, while the fragment creates the
        // container with 1. With 0, stopVideoRunnable is posted 100 ms later; otherwise
        // playerStatus becomes 3.
        if (viewStatus == 0) {
            Application.getInstance().runOnUIThreadDelay(stopVideoRunnable, 100);
        } else {
            playerStatus = 3;
        }
        if (SharedPrefsHelper.isVideoDebugEnabled()) {
            // deltaTime is measured now, at playback start, so the overlay shows the time from
            // sInitTime to start, not to the delayed run 200 ms later.
            final long deltaTime = System.currentTimeMillis() - VideoPlayManager.sInitTime;
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // Looking the overlay up by id means repeated starts refresh one view instead
                    // of stacking new ones; a new overlay gets that id before it is added.
                    VideoDebugView debugView = (VideoDebugView) findViewById(R.id.video_debug_view);
                    if (debugView == null) {
                        debugView = new VideoDebugView(context);
                        debugView.setItem(item);
                        debugView.setDeltaTime(deltaTime);
                        debugView.setId(R.id.video_debug_view);
                        debugView.setVideoPlayMgr(videoPlayMgr);
                        debugView.updateDebugInfo();
                        ChannelSmallVideoContainer.this.addView(debugView);
                    } else {
                        debugView.setItem(item);
                        debugView.setVideoPlayMgr(videoPlayMgr);
                        debugView.updateDebugInfo();
                    }
                }
            }, 200);
        }
    }
}
