// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the player.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface TVK_IMediaPlayer {

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer player, TVK_PlayerVideoInfo info);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer player, TVK_PlayerVideoInfo info);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TVK_IMediaPlayer player, TVK_PlayerVideoInfo info);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer player, int model, int what, int position, String detail, Object extra,
                        TVK_PlayerVideoInfo info, int jumpUrlModel, String jumpUrl);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer player, int what, Object extra, TVK_PlayerVideoInfo info);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer player, TVK_NetVideoInfo info);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(TVK_IMediaPlayer player, int width, int height);
    }

    interface OnVideoStoppedListener {
        void onReportStopped(TVK_IMediaPlayer player, TVK_PlayerVideoInfo info, String key, long playedMillis);
    }

    interface OnDownloadCallbackListener {
        void OnDownloadCallback(String json);
    }

    interface VideoDownloadSpeedCallback {
        void onDownloaded(int speed, boolean isCached);
    }

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
                         long startPosition, long skipEndPosition);

    void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition,
                              TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int position);

    boolean isPlaying();

    long getCurrentPostion();

    long getDuration();

    long getPlayedTime();

    /** A property of the open stream (codec names, channel count, bit rates...) by its id, as text. */
    String getStringProperty(int id);

    /** A numeric property of the open stream by its id. */
    long getLongProperty(int id);

    boolean setOutputMute(boolean mute);

    void updatePlayerVideoView(IVideoViewBase view);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnDownloadCallback(OnDownloadCallbackListener listener);

    void setDownloadSpeedCallback(VideoDownloadSpeedCallback callback);
}
