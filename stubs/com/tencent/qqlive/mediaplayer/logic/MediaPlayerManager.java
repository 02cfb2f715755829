// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the player. There is no video engine here: opening a video fails at once through the error
// listener (model 101, what 6000), and the player keeps the state of that failure.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class MediaPlayerManager implements TVK_IMediaPlayer {

    public enum PlayerMgrState {
        STATE_IDLE,
        STATE_OPENING,
        STATE_ERROR,
        STATE_COMPLETE,
        STATE_STOPPED
    }

    private static final int ERROR_MODEL = 101;
    private static final int ERROR_NO_ENGINE = 6000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerMgrState state = PlayerMgrState.STATE_IDLE;
    private OnErrorListener errorListener;
    private IVideoViewBase videoView;
    private boolean mute;

    public MediaPlayerManager(Context context, IVideoViewBase view) {
        this.videoView = view;
    }

    public boolean isFindMgrState(PlayerMgrState wanted) {
        return state == wanted;
    }

    private void failOpen(final TVK_PlayerVideoInfo info) {
        state = PlayerMgrState.STATE_OPENING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = PlayerMgrState.STATE_ERROR;
                if (errorListener != null) {
                    errorListener.onError(MediaPlayerManager.this, ERROR_MODEL, ERROR_NO_ENGINE, 0,
                            "no video engine", null, info, 0, null);
                }
            }
        });
    }

    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
                                long startPosition, long skipEndPosition) {
        failOpen(videoInfo);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition,
                                     TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
        failOpen(videoInfo);
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        state = PlayerMgrState.STATE_STOPPED;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerMgrState.STATE_IDLE;
        videoView = null;
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getCurrentPostion() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    /** No stream is ever open here, so no stream has properties. */
    @Override
    public String getStringProperty(int id) {
        return "";
    }

    @Override
    public long getLongProperty(int id) {
        return 0;
    }

    @Override
    public boolean setOutputMute(boolean mute) {
        this.mute = mute;
        return true;
    }

    @Override
    public void updatePlayerVideoView(IVideoViewBase view) {
        this.videoView = view;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnDownloadCallback(OnDownloadCallbackListener listener) {
    }

    @Override
    public void setDownloadSpeedCallback(VideoDownloadSpeedCallback callback) {
    }
}
