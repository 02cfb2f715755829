/*
 * Adapts TVK player callbacks to IMediaPlayer listeners. Each nested wrapper implements one TVK
 * callback interface and forwards the event to the listener it holds, mostly passing the inherited
 * mediaPlayer instead of the TVK player. TVK-only arguments such as TVK_PlayerVideoInfo are
 * dropped, and error and info codes are reshaped to fit the IMediaPlayer signatures. When no
 * listener is set, each wrapper does nothing or returns false.
 */
package com.tencent.thinker.framework.core.video.player.tvk.listener;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.reading.log.LogUploader;
import com.tencent.thinker.framework.core.video.player.errorcode.ErrorCodeMapper;
import com.tencent.thinker.libs.video.player.IMediaPlayer;

/**
 * 监听类
 */
public class PlayerListeners {

    /*********** begin 视频相关监听 ************/

    /**
     * 视频准备监听
     */
    public static class PreparedWrapper extends ListenerWrapper<IMediaPlayer.OnPreparedListener, IMediaPlayer> implements TVK_IMediaPlayer.OnVideoPreparedListener {

        @Override
        public void onVideoPrepared(TVK_IMediaPlayer iTVKMediaPlayer, TVK_PlayerVideoInfo info) {
            if (listener != null) {
                listener.onPrepared(mediaPlayer);
            }
        }
    }

    /**
     * 播放完成监听
     */
    public static class CompletionWrapper extends ListenerWrapper<IMediaPlayer.OnCompletionListener, IMediaPlayer> implements TVK_IMediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(TVK_IMediaPlayer iTVKMediaPlayer, TVK_PlayerVideoInfo info) {
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * seek完成监听
     */
    public static class SeekCompleteWrapper extends ListenerWrapper<IMediaPlayer.OnSeekCompleteListener, IMediaPlayer> implements TVK_IMediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(TVK_IMediaPlayer iTVKMediaPlayer, TVK_PlayerVideoInfo info) {
            // No seek position is carried, so the listener learns only that a seek finished.
            if (listener != null) {
                listener.onSeekComplete(mediaPlayer);
            }
        }
    }

    /**
     * 播放错误监听
     */
    public static class ErrorWrapper extends ListenerWrapper<IMediaPlayer.OnErrorListener, IMediaPlayer> implements TVK_IMediaPlayer.OnErrorListener {

        @Override
        public boolean onError(TVK_IMediaPlayer iTVKMediaPlayer, int model, int what, int position, String ext, Object extraObj, TVK_PlayerVideoInfo info, int jumpUrlModel, String jumpUrl) {
            // Takes the code from getmExem when the extra object is a TVK_NetVideoInfo, otherwise
            // 0; this value is only logged.
            int extra = extraObj instanceof TVK_NetVideoInfo ? ((TVK_NetVideoInfo) extraObj).getmExem() : 0;
            // The title falls back to an empty string when no video info is given.
            LogUploader.error("TvkPlayer", "onError,  model:" + model
                    + " what:" + what
                    + " extraCode:" + extra
                    + " position:" + position
                    + " msg:" + ext
                    + " title:" + (info != null ? info.getVideoName() : ""));
            // The listener's extra slot receives model, not the computed extra, and position and
            // ext are not forwarded.
            return listener != null && listener.onError(mediaPlayer, what, model, jumpUrlModel, jumpUrl);
        }
    }

    /**
     * 播放info监听
     */
    public static class InfoWrapper extends ListenerWrapper<IMediaPlayer.OnInfoListener, IMediaPlayer> implements TVK_IMediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(TVK_IMediaPlayer iTVKMediaPlayer, int what, Object extra, TVK_PlayerVideoInfo info) {
            // The TVK code goes through ErrorCodeMapper before forwarding, so listeners see the
            // mapped code, not the raw one. The extra object is reduced to its hashCode, or 0 for
            // null.
            return listener != null && listener.onInfo(mediaPlayer, ErrorCodeMapper.INSTANCE.mapMediaErrorCode(what), extra != null ? extra.hashCode() : 0);
        }
    }

    /**
     * 网络视频信息监听
     */
    public static class NetVideoInfoListenerWrapper extends ListenerWrapper<TVK_IMediaPlayer.OnNetVideoInfoListener, IMediaPlayer> implements TVK_IMediaPlayer.OnNetVideoInfoListener {

        @Override
        public void onNetVideoInfo(TVK_IMediaPlayer iTVKMediaPlayer, TVK_NetVideoInfo info) {
            if (listener != null) {
                // Unlike the other wrappers, this passes the TVK player and the net info through
                // unchanged, because the held listener is TVK's own type.
                listener.onNetVideoInfo(iTVKMediaPlayer, info);
            }
        }
    }

    /**
     * 视频尺寸变化监听
     */
    public static class VideoSizeChangedWrapper extends ListenerWrapper<IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer> implements TVK_IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(TVK_IMediaPlayer iTVKMediaPlayer, int width, int height) {
            if (listener != null) {
                // Width and height are forwarded exactly as the TVK player reports them.
                listener.onVideoSizeChanged(mediaPlayer, width, height);
            }
        }
    }
    /*********** end 视频相关监听 ************/
}
