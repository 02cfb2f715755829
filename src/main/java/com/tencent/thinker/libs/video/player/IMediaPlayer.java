/*
 * Declares the contract for a video player: data source and surface setup, playback control,
 * looping, subtitles, and seven listener types. Through those listeners the player reports
 * preparation, completion, buffering, seek completion, size changes, errors and info events. Most
 * control methods declare IllegalStateException, so an implementation may reject a call made in
 * the wrong state. Callers therefore set a source, prepare or prepareAsync, and only then start,
 * pause or seek.
 */
package com.tencent.thinker.libs.video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thinker.libs.video.player.holder.LabelHolder;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IMediaPlayer {

    /**
     * Interface fields are static and final, so this is computed once when the interface is
     * initialized. It is true for SDK levels 16 through 22 inclusive and false otherwise.
     */
    boolean isApi16To22 = Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 23;

    interface OnPreparedListener {

        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {

        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {

        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {

        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {

        /**
         * Besides what and extra, error events carry a second int and a string for additional
         * detail.
         */
        boolean onError(IMediaPlayer mp, int what, int extra, int extra2, String extra3);
    }

    interface OnInfoListener {

        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Returns a long, matching seekTo's long argument, so positions too large for an int still
     * fit.
     */
    long getCurrentPosition();

    void start() throws IllegalStateException;

    void setVolume(float leftVolume, float rightVolume);

    void seekTo(long msec) throws IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException;

    void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers, String[] apps) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException;

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener);

    void setRenderView(RenderView renderView);

    void setExtra(Object extra);

    /**
     * Keeps the screen on while playing. Players that hold no wake lock ignore it.
     */
    default void setScreenOnWhilePlaying(boolean screenOn) {
    }

    void setSubtitleSources(List<LabelHolder> subTitleLists) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    void setLooping(boolean looping);

    long getDuration();

    /**
     * Both prepare and prepareAsync also throw the checked InternalOperationException, so every
     * caller must catch or declare it.
     */
    void prepare() throws IllegalStateException, InternalOperationException;

    void pause() throws IllegalStateException;

    void prepareAsync() throws IllegalStateException, InternalOperationException;

    void release();

    /**
     * Back to idle, ready for a new data source.
     */
    void reset();

    void stop();

    boolean isPlaying();

    /**
     * A checked exception that carries only a message. The fixed serialVersionUID keeps serialized
     * instances compatible across builds of this class.
     */
    class InternalOperationException extends Exception {
        private static final long serialVersionUID = 1450082778990195751L;

        public InternalOperationException(String msg) {
            super(msg);
        }
    }
}
