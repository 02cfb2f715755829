/*
 * Presents two IMediaPlayer implementations as one: a ThinkerMediaPlayer and a TvkMediaPlayer. It
 * picks between them with VideoPlayPolicy.shouldUseVideoInfo on the item from the last
 * CompatVideoInfo passed to setExtra. Setup calls (display, surface, render view, data and
 * subtitle sources) rerun that choice and record it in currentPlayer, and playback and query calls
 * go to the recorded player. Listeners are set on both players and release frees both, so
 * callbacks and cleanup do not depend on which one was picked. setExtra therefore has to come
 * before the setup calls, or the choice is made with a null item.
 */
package com.tencent.thinker.framework.core.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.core.video.compat.CompatVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.player.thumb.TvkMediaPlayer;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.holder.LabelHolder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SwitchingMediaPlayer implements IMediaPlayer {

    /**
     * Picked when the policy answers true; built by ThinkerMediaPlayer.create.
     */
    private IMediaPlayer videoPlayer;
    /**
     * Picked otherwise; a TvkMediaPlayer around the proxy factory's player.
     */
    private IMediaPlayer legacyPlayer;
    /**
     * Null until the first selection; afterwards the last player picked, which the forwarded
     * playback calls use.
     */
    private IMediaPlayer currentPlayer;
    /**
     * Last CompatVideoInfo seen by setExtra; its item is what the policy is asked about.
     */
    private CompatVideoInfo compatHost;

    private SwitchingMediaPlayer(IMediaPlayer videoPlayer, IMediaPlayer legacyPlayer) {
        this.videoPlayer = videoPlayer;
        this.legacyPlayer = legacyPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        selectPlayer().setDisplay(sh);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws
            IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        selectPlayer().setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers, String[] backupUrl) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        selectPlayer().setDataSourceWithHeaders(context, uri, headers, backupUrl);
    }

    @Override
    public void setSubtitleSources(List<LabelHolder> subtitleHolders) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        selectPlayer().setSubtitleSources(subtitleHolders);
    }

    private IMediaPlayer selectPlayer() {
        IMediaPlayer player;
        // The policy is asked again on every setup call, so consecutive setup calls reach the same
        // player only while its answer stays the same.
        if (VideoPlayPolicy.getInstance().shouldUseVideoInfo(compatHost != null ? compatHost.item : null)) {
            player = videoPlayer;
        } else {
            player = legacyPlayer;
        }
        currentPlayer = player;
        return player;
    }

    public IMediaPlayer getCurrentPlayer() {
        // Falls back to a fresh selection when nothing has been chosen yet, so start or prepare
        // before any setup call still reach a player.
        if (currentPlayer != null) {
            return currentPlayer;
        }
        return selectPlayer();
    }

    public IMediaPlayer getLegacyPlayer() {
        return legacyPlayer;
    }

    @Override
    public void start() throws IllegalStateException {
        getCurrentPlayer().start();
    }

    @Override
    public void prepare() throws IllegalStateException, InternalOperationException {
        getCurrentPlayer().prepare();
    }

    @Override
    public void pause() throws IllegalStateException {
        getCurrentPlayer().pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, InternalOperationException {
        getCurrentPlayer().prepareAsync();
    }

    @Override
    public void reset() {
        getCurrentPlayer().reset();
    }

    @Override
    public void setLooping(boolean looping) {
        getCurrentPlayer().setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        getCurrentPlayer().seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPlayer().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getCurrentPlayer().getDuration();
    }

    @Override
    public void release() {
        // Both are released, whichever was active, because create built both and nothing else here
        // releases either.
        videoPlayer.release();
        legacyPlayer.release();
    }

    @Override
    public void stop() {
        getCurrentPlayer().stop();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        getCurrentPlayer().setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        // Each listener goes to both players, so it fires whichever one ends up playing; the other
        // listener setters below follow the same pattern.
        videoPlayer.setOnSeekCompleteListener(listener);
        legacyPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        videoPlayer.setOnCompletionListener(listener);
        legacyPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        videoPlayer.setOnBufferingUpdateListener(listener);
        legacyPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        videoPlayer.setOnPreparedListener(listener);
        legacyPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoPlayer.setOnVideoSizeChangedListener(listener);
        legacyPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        videoPlayer.setOnInfoListener(listener);
        legacyPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        videoPlayer.setOnErrorListener(listener);
        legacyPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setSurface(Surface surface) {
        selectPlayer().setSurface(surface);
    }

    @Override
    public void setRenderView(RenderView renderView) {
        selectPlayer().setRenderView(renderView);
    }

    @Override
    public void setExtra(Object object) {
        // Only a CompatVideoInfo updates the host; other objects are forwarded without changing
        // it.
        if (object instanceof CompatVideoInfo) {
            compatHost = (CompatVideoInfo) object;
        }
        // Forwarded to the current player without reselecting, so a new item affects only the next
        // setup call's choice.
        getCurrentPlayer().setExtra(object);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        getCurrentPlayer().setScreenOnWhilePlaying(screenOn);
    }

    public static IMediaPlayer create(Context context) {
        // SDK init runs before the TVK player is requested from MediaPlayerFactory.
        VideoPlayManager.initSdk();
        // A null context falls back to AppGlobals.getApplication(); otherwise the application
        // context replaces whatever was passed, and both players get it.
        context = context != null ? context.getApplicationContext() : AppGlobals.getApplication();
        IMediaPlayer videoPlayer = ThinkerMediaPlayer.create(context);
        TvkMediaPlayer tvkLegacyPlayer = new TvkMediaPlayer(MediaPlayerFactory.getProxyFactoryInstance().createMediaPlayer(
                context, null));
        SwitchingMediaPlayer switchingMediaPlayer = new SwitchingMediaPlayer(videoPlayer, tvkLegacyPlayer);
        return switchingMediaPlayer;
    }
}
