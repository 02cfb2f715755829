/*
 * Builds a ThumbPlayer through TPPlayerFactory, adapts it with MediaPlayerAdapter and wraps it in
 * a StatePlayer. Every IMediaPlayer call and state query is then forwarded to that StatePlayer.
 * Because the constructor is private, create is the way to obtain one, and create initialises the
 * player SDK before asking the factory for a player. Among the forwarding methods, only
 * setOnInfoListener adds behaviour: it logs each info event and passes this wrapper, not the inner
 * player, to the caller's listener.
 */
package com.tencent.thinker.framework.core.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.core.video.player.thumb.MediaPlayerAdapter;
import com.tencent.thinker.framework.core.video.player.state.PlayerStateQuery.StatefulPlayer;
import com.tencent.thinker.framework.core.video.player.state.StatePlayer;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.holder.LabelHolder;
import com.tencent.thumbplayer.api.TPPlayerFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ThinkerMediaPlayer implements StatefulPlayer {

    // 简单工厂模式，我们的播放器不允许外部去手动new

    private StatefulPlayer mPlayer;

    private ThinkerMediaPlayer(Context context, IMediaPlayer player) {
        // The passed player is wrapped rather than stored, so the adapter is reached only through
        // this StatePlayer, which also answers the state queries at the end of the class.
        mPlayer = new StatePlayer(player);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers, String[] backupUrl) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        mPlayer.setDataSourceWithHeaders(context, uri, headers, backupUrl);
    }

    @Override
    public void setSubtitleSources(List<LabelHolder> subtitleHolders) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setSubtitleSources(subtitleHolders);
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    @Override
    public void prepare() throws IllegalStateException, InternalOperationException {
        mPlayer.prepare();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, InternalOperationException {
        mPlayer.prepareAsync();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void release() {
        // Like every other call, release goes only to the StatePlayer; this class keeps nothing of
        // its own to free.
        mPlayer.release();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        // Unlike the other listener setters, which hand the listener straight to mPlayer, this one
        // wraps it, so each info event is first logged through LogUploader.error with its what and
        // extra values.
        mPlayer.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUploader.error("ThinkerMediaPlayer", "onError, errorCode:" + what + " extra:" + extra);
                if (listener != null) {
                    // The caller's listener receives this wrapper as the player argument, so
                    // comparing it with the object the caller holds gives a match.
                    return listener.onInfo(ThinkerMediaPlayer.this, what, extra);
                }
                // With no listener set, the event is still logged and reported as not handled.
                return false;
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setRenderView(RenderView renderView) {
        mPlayer.setRenderView(renderView);
    }

    /**
     * Returns the StatePlayer, not the underlying MediaPlayerAdapter.
     */
    @Override
    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public void setExtra(Object object) {
        mPlayer.setExtra(object);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public static IMediaPlayer create(Context context) {
        // A null context falls back to the global application; otherwise the application context
        // is used for both SDK init and player creation.
        context = context != null ? context.getApplicationContext() : AppGlobals.getApplication();
        // Runs on every create call and before createTPPlayer, so the SDK is set up before any
        // player is requested.
        PlayerSdkInitializer.INSTANCE.init(context);
        // The adapter puts the ThumbPlayer behind the IMediaPlayer interface that the StatePlayer
        // constructor takes.
        MediaPlayerAdapter player = new MediaPlayerAdapter(TPPlayerFactory.createTPPlayer(context));
        return new ThinkerMediaPlayer(context, player);
    }

    @Override
    public boolean isIdle() {
        // This and the state queries that follow come straight from the StatePlayer; the only
        // field here is mPlayer.
        return mPlayer.isIdle();
    }

    @Override
    public boolean isPrepared() {
        return mPlayer.isPrepared();
    }

    @Override
    public boolean isActive() {
        return mPlayer.isActive();
    }

    @Override
    public boolean isPlayable() {
        return mPlayer.isPlayable();
    }

    @Override
    public boolean isStarted() {
        return mPlayer.isStarted();
    }

    @Override
    public boolean isPaused() {
        return mPlayer.isPaused();
    }

    @Override
    public boolean isStopped() {
        return mPlayer.isStopped();
    }

    @Override
    public boolean isCompleted() {
        return mPlayer.isCompleted();
    }

    @Override
    public boolean isError() {
        return mPlayer.isError();
    }

    @Override
    public boolean isReleased() {
        return mPlayer.isReleased();
    }
}
