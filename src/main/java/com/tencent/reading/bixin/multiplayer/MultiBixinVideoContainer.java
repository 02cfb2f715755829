/*
 * Plays one video inside a page of the multi-player feed. On start it records the start time,
 * resets the like animation and the listener's loading state, and adds the item to read history.
 * It also hides the cover, then either schedules a stop when viewStatus is 0 or sets playerStatus
 * to 3, and shows a playback overlay when debug is enabled. playVideo resumes a container that was
 * bound earlier, and detaching reports the played time through onPlayStart.
 */
package com.tencent.reading.bixin.multiplayer;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.VideoPlaybackListener;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoDebugView;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class MultiBixinVideoContainer extends BixinVideoContainer {
    public MultiBixinVideoContainer(Context context, String str, VideoPlaybackListener videoPlaybackListener, BixinVideoItemRightView bixinVideoItemRightView) {
        super(context, str, videoPlaybackListener, bixinVideoItemRightView);
    }

    public MultiBixinVideoContainer(Context context, String str, VideoPlaybackListener videoPlaybackListener) {
        super(context, str, videoPlaybackListener);
    }

    @Override
    public void onVideoStart() {
        this.startTime = System.currentTimeMillis();
        if (this.rightView != null) {
            this.rightView.resetLikeAnimation();
        }
        if (this.videoContainerListener != null) {
            this.videoContainerListener.stopVideoLoading();
        }
        if (this.videoContainerListener != null) {
            this.videoContainerListener.onVideoStart();
        }
        if (this.videoContainerListener != null) {
            ReadHistoryHelper.addReadHistory(this.videoContainerListener.getCurrentItem());
        }
        if (this.itemView != null) {
            // The cover flag and the item view's cover image are both switched off here, so they
            // stay in step.
            this.itemView.notifyAdEvent(5);
            this.coverVisible = false;
            this.itemView.setCoverImageState(false);
        }
        // viewStatus 0 is what the fragment gives preloaded containers and what the item view's
        // onHide sets, so a video that starts off screen is stopped 100 ms later. Otherwise
        // playerStatus becomes 3, the same value playVideo sets.
        if (this.viewStatus == 0) {
            Application.getInstance().runOnUIThreadDelay(this.stopVideoRunnable, 100L);
        } else {
            this.playerStatus = 3;
        }
        if (SharedPrefsHelper.isDebugEnabled()) {
            // Milliseconds since VideoPlayManager.sInitTime, captured now and shown by the overlay
            // as its delta time.
            final long currentTimeMillis = System.currentTimeMillis() - VideoPlayManager.sInitTime;
            // Debug overlay with playback info
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    boolean fillScreen = VideoItemHelper.shouldFillScreen(MultiBixinVideoContainer.this.item, 0.6f);
                    int videoWidth = StringUtils.toInt(MultiBixinVideoContainer.this.item.getVideo_channel().getVideo().getWidth());
                    // f maps video width to screen width, and i is half the vertical gap left by
                    // the scaled video. Example: a 1080x2400 screen and a 540x960 video give f =
                    // 2, a scaled height of 1920 and i = 240.
                    float f = (float) ScreenSizes.SCREEN_WIDTH / videoWidth;
                    int scaledHeight = (int) (StringUtils.toInt(MultiBixinVideoContainer.this.item.getVideo_channel().getVideo().getHeight()) * f);
                    int i = (ScreenSizes.SCREEN_HEIGHT - scaledHeight) / 2;
                    VideoDebugView debugView = (VideoDebugView) MultiBixinVideoContainer.this.findViewById(R.id.video_debug_view);
                    // The overlay is created once and found again by its id on later starts. A new
                    // overlay gets the delta time, but a found one only has its item, player
                    // manager and info refreshed.
                    if (debugView == null) {
                        debugView = new VideoDebugView(MultiBixinVideoContainer.this.context);
                        debugView.setItem(MultiBixinVideoContainer.this.item);
                        debugView.setDeltaTime(currentTimeMillis);
                        debugView.setId(R.id.video_debug_view);
                        debugView.setVideoPlayMgr(MultiBixinVideoContainer.this.videoPlayMgr);
                        debugView.updateDebugInfo();
                        MultiBixinVideoContainer.this.addView(debugView);
                    } else {
                        debugView.setItem(MultiBixinVideoContainer.this.item);
                        debugView.setVideoPlayMgr(MultiBixinVideoContainer.this.videoPlayMgr);
                        debugView.updateDebugInfo();
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) debugView.getLayoutParams();
                    if (!fillScreen) {
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        // In fill mode the overlay is shifted right by i / f, which is 240 / 2 =
                        // 120 px with the numbers above.
                        layoutParams.setMargins((int) (i / f), 0, 0, 0);
                    }
                    debugView.setLayoutParams(layoutParams);
                }
            }, 200L);
        }
    }

    @Override
    public void playVideo() {
        // If the player manager reports it is playing, the video is loaded again with both flags
        // false; otherwise playback is paused. The fragment calls this when a preloaded container
        // becomes the current page.
        if (this.videoPlayMgr.isPlayingNow()) {
            loadVideo(false, false);
        } else {
            this.videoPlayMgr.pausePlayback();
        }
        // Set in both branches, matching the value onVideoStart uses for a visible container.
        this.playerStatus = 3;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base detach handling, passing the played time so far to onPlayStart.
        onPlayStart(getPlayedTime());
    }
}
