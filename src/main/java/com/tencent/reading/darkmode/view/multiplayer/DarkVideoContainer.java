/*
 * List-item video holder that receives a VideoPlayer's callbacks and tracks a view status and a
 * player status for its item. setItem stores the item and installs a cover built from its video
 * image on the player view. Pause, resume and release forward to the player manager. onVideoStart
 * either schedules the stop task when the view is idle (status 0), or sets the player status to 3
 * and raises the container above its siblings.
 */
package com.tencent.reading.darkmode.view.multiplayer;

import android.content.Context;

import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.ListCoverView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;

/**
 * 放Video的View
 */
public class DarkVideoContainer extends BaseVideoContainer implements VideoPlayManager.VideoPlayListener {
    private static final String TAG = "SmallVideoContainer";
    private Context context;
    private VideoPlayer mVideoPlayMgr;
    /**
     * True between the onVideoStart and onVideoStop callbacks.
     */
    public boolean videoPlaying;
    private Item item;
    private VideoValue videoValue;
    private NewPlayerVideoView playerView;
    private int position;
    private DarkItemView itemView;

    private int viewStatus;//view的状态
    private int playerStatus;
    private String recommendTitle;
    private String recommendId;
    private String recommendExtra;
    private ListCoverView mListCoverView;

    /**
     * Posted 100 ms after onVideoStart while the view status is 0; also returned by
     * getStopVideoRunnable.
     */
    private Runnable stopVideoRunnable;

    @Override
    public void release() {
        if(mVideoPlayMgr!=null) {
            mVideoPlayMgr.stopPlayback();
        }
        resetPosition();
    }
    protected void resetPosition() {
        position = 0;
    }

    public void pauseVideo() {
        if (mVideoPlayMgr != null){
            mVideoPlayMgr.pausePlayback();
        }
    }

    public void resumeVideo() {
        if (mVideoPlayMgr != null) {
            LogUploader.d(TAG, "onResume getMediaPlayerStatus = " + mVideoPlayMgr.getPlayerStatus());
        } else {
            LogUploader.d(TAG, "onResume mVideoPlayMgr is null");
        }
        // Resumes only in full screen, with a next video queued, or in auto-play. Otherwise a
        // paused player stays paused, although its status is still logged.
        if (mVideoPlayMgr != null && (mVideoPlayMgr.isFullScreen() || mVideoPlayMgr.hasNext() || mVideoPlayMgr.isAutoPlay())) {
            mVideoPlayMgr.resumePlayback();
        }
    }
    /**
     * Builds a new ListCoverView on each call. Needs context, the item's video channel video and
     * the player manager to be present.
     */
    private void updateCover() {
        mListCoverView = new ListCoverView(context);
        String videoCover = item.getVideo_channel().getVideo().getImg();
        mListCoverView.setCoverImage(videoCover);
        mVideoPlayMgr.getPlayerView().setCover(mListCoverView);
    }
    protected DarkVideoContainer() {
        super(null);
    }

    public void setItem(Item item) {
        this.item = item;
        // The item must carry a video channel with a video. videoValue caches that video, and
        // updateCover uses its image.
        videoValue = this.item.getVideo_channel().getVideo();
        updateCover();
    }

    public Item getItem() {
        return item;
    }



    @Override
    public void onVideoStart() {
        LogUploader.d("DarkVideoPreload", "DarkVideoContainer onVideoStart mViewStatus = " + viewStatus);
        videoPlaying = true;

        // Status 0 means the container is idle, so the start is undone 100 ms later on the UI
        // thread. Any other status records player status 3 and brings this view in front of its
        // siblings so the video is drawn on top.
        if (viewStatus == 0) {
            Application.getInstance().runOnUIThreadDelay(stopVideoRunnable, 100);
        } else {
            playerStatus = 3;
            bringToFront();
        }
    }

    @Override
    public void onStatusChanged(int newState) {
    }

    @Override
    public void onVideoPause() {
        LogUploader.d("DarkVideoPreload", "onVideoPause pos = " + position);
    }

    @Override
    public void onVideoStop(int viewStatus) {
        videoPlaying = false;
    }

    @Override
    public void onVideoComplete() {
        LogUploader.d("DarkVideoPreload", "onVideoComplete pos = " + position);
    }

    public void setPreLoadMute(boolean preLoadMute) {
        // One flag drives both full-screen and loop on the player manager, so true enables both;
        // the manager must exist.
        mVideoPlayMgr.setFullScreen(preLoadMute);
        mVideoPlayMgr.setLoop(preLoadMute);
    }

    public int getViewStatus() {
        return this.viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getPlayerStatus() {
        return this.playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    public Runnable getStopVideoRunnable() {
        return this.stopVideoRunnable;
    }

    public NewPlayerVideoView getPlayerView() {
        return this.playerView;
    }

    public VideoPlayer getVideoPlayMgr() {
        return this.mVideoPlayMgr;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemView(DarkItemView itemView) {
        this.itemView = itemView;
    }

    public void setRecommendInfo(String id, String title, String extra) {
        recommendTitle = title;
        recommendId = id;
        recommendExtra = extra;
    }

}
