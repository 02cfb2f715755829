package com.tencent.thinker.framework.core.video.legacy;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.bullet.controller.Comment;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoInfoData;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The older video player: opens a video (by URL, or by its info with the viewer and definition),
 * controls playback, danmu and full screen, and reports to the listeners added with
 * {@link #addListener(Object)}, which take the listener types below.
 */
public interface LegacyVideoEvents {

    interface OnPrepareStartListener {
        void onPrepareStart(LegacyVideoEvents mediaPlayer);
    }

    interface OnPreparedListener {
        void onPrepared(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo);
    }

    interface OnVideoInfoListener {
        void onVideoInfoReady(LegacyVideoEvents mediaPlayer, VideoInfoData videoInfo);
    }

    interface OnCompleteListener {
        void onComplete(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo);
    }

    interface OnPauseListener {
        void onDanmuStateChanged(Boolean hasDanmu, String targetId);
    }

    interface OnInfoListener {
        boolean onInfo(LegacyVideoEvents mediaPlayer, int what, Object extra, PlayerVideoInfo videoInfo);
    }

    interface OnErrorListener {
        boolean onError(LegacyVideoEvents mediaPlayer, int what, int errCode, int errPosition, String detail, Object extra,
                        PlayerVideoInfo videoInfo, int subErrCode, String errMsg);
    }

    /**
     * Takes the danmu comments the player receives.
     */
    interface CommentListener {
        void onReceiveComments(ArrayList<Comment> comments);
    }

    /**
     * Told the play statistics events (stat) as they happen.
     */
    interface PlayStatListener {
        void onStatChanged(int stat, boolean flag);
    }

    /**
     * Adds a listener of one of the types above (or of the player SDK's own callbacks).
     */
    void addListener(Object listener);

    void setRenderView(RenderViewGroup renderView);

    void detachView();

    void setUserInfo(VideoUserInfo userInfo);

    void setFormatSizes(List<?> formatSizes);

    void setPlayMode(int playMode);

    void open(Context context, String url, long startPosition);

    void open(Context context, VideoUserInfo userInfo, PlayerVideoInfo videoInfo, String definition, long startPosition);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    void switchDefinition(String definition);

    void stopPreload();

    boolean isPlaying();

    int getPlayState();

    long getDuration();

    long getCurrentPosition();

    long getPlayedTime();

    long getDurationAt(int index);

    String getVidAt(int index);

    int getVideoWidth();

    String getStringProperty(int id);

    long getLongProperty(int id);

    void setOutputMute(boolean mute);

    boolean isOutputMute();

    void enableDanmu() throws IllegalAccessException;

    void startDanmu();

    void stopDanmu();

    void onFullScreenEnter();

    void onFullScreenExit();
}
