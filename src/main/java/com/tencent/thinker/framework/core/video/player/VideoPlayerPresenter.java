/*
 * Drives a stateful media player for one video at a time and passes its events to a bound player
 * view and an optional playback listener. A caller binds a view with withView, then startPlayback
 * hands the data source to the player and start prepares it asynchronously on the view's render
 * surface. Playback begins only after both the prepared callback and the surface callback have
 * arrived, in either order. Player callbacks are re-posted to a shared main-looper handler with
 * this instance as token, so resets and new opens can drop stale events. Pause, resume, seek,
 * stop, definition switches and buffering each notify the view, the listener and the play and
 * performance reporters in a fixed order, while state queries go straight to the player.
 */
package com.tencent.thinker.framework.core.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.report.VideoReporter;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.util.VideoUriUtil;
import com.tencent.thinker.framework.core.video.preload2.DownloadSpeedReporter;
import com.tencent.thinker.framework.core.video.legacy.LegacyVideoEvents;
import com.tencent.thinker.framework.core.video.legacy.adapter.LegacyVideoInfoFactory;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts.PlaybackListener;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts.PlayerBuilder;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts.PlayerView;
import com.tencent.thinker.framework.core.video.player.state.PlayerStateQuery;
import com.tencent.thinker.framework.core.video.report.PlayReporter;
import com.tencent.thinker.framework.core.video.report.performance.PerformanceTracker;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.renderview.VideoSurfaceView;
import com.tencent.thinker.libs.video.player.renderview.VideoTextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * Every builder-style call returns this same presenter, so calls can be chained.
 */
public class VideoPlayerPresenter implements PlayerBuilder<PlayerBuilder> {

    private static final String TAG = "VideoPlayerPresenter";

    /**
     * Part of the volume kept while the window is covered.
     */
    private static final float FOCUS_LOST_VOLUME = 0.2f;

    /**
     * Static, so one main-looper handler serves every presenter; each instance posts with itself
     * as token, so removeCallbacksAndMessages(this) clears only its own queued work.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * State queries such as isPaused and isStarted are answered by this player's own state
     * tracking, not by flags kept here.
     */
    protected PlayerStateQuery.StatefulPlayer mediaPlayer;
    /**
     * Definition last applied by applyItem; getVideoManager and getCallback both return it.
     */
    protected VideoDefinition currentItem;
    protected VideoData currentData;

    protected PlayReporter playReporter;
    protected PerformanceTracker performanceReporter;

    private PlaybackListener playerListener;

    private Context appContext;

    /**
     * Sent to the player as headers with a uri data source; it also carries the startPos key that
     * startPlayback reads back and the dlType key it writes.
     */
    protected Map<String, String> playParams = new HashMap<>();

    /**
     * Start position in milliseconds still to be sought after preparation; zero means none is
     * pending, and seek completion sets it back to zero before starting.
     */
    protected int seekPosition;

    /**
     * Set by seekAndResume and cleared on seek completion; while it is true, buffering-start
     * notifications are delayed.
     */
    private boolean isSeeking;
    /**
     * True from the delayed buffering-start post until that runnable has run.
     */
    private boolean isWaitingBufferStart;
    private boolean isBuffering;

    /**
     * Set when the player reports prepared, cleared before each prepareAsync and on reset;
     * together with surface readiness it gates the first start.
     */
    private boolean isDataReady;
    /**
     * Extra value of the last info event with code 10002, exposed through getLastInfoExtra.
     */
    private int lastInfoExtra;
    /**
     * Counts errors matched by isIgnorableError, up to three; clearPlaybackState sets it back to
     * zero.
     */
    private int retryCount;

    private PlayerView playerView;
    private boolean isMuted;

    /**
     * Read only through getCurrentVolume and passed to playReporter; nothing in this class changes
     * it from 1.
     */
    private float volume = 1;
    /**
     * Minus one means no unmuted level is cached yet; setMute fills both sides from getVolume, and
     * getVolume then prefers the cached left level.
     */
    private float leftVolume = -1;
    private float rightVolume = -1;

    private AudioManager audioManager;

    private StatsListener statsListener;

    public VideoPlayerPresenter(Context context, PlayerStateQuery.StatefulPlayer player,
            PlayReporter pReporter, PerformanceTracker pTracker) {
        // Only the application context is kept, and it is later used as the data-source context
        // through getSafeContext.
        appContext = context.getApplicationContext();

        mediaPlayer = player;
        playReporter = pReporter;
        performanceReporter = pTracker;

        // Listeners are installed once, here, on the given player; later items reuse them after
        // reset.
        mediaPlayer.setScreenOnWhilePlaying(true);
        setupPlayerListeners();

        statsListener = new StatsListener();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public VideoPlayerPresenter(Context context, PlayerStateQuery.StatefulPlayer player) {
        // Uses fresh play and performance reporters for this presenter.
        this(context, player, new PlayReporter(), new PerformanceTracker());
    }

    @Override
    public PlayerBuilder withView(final PlayerView view) {
        // The view receives a back reference to this presenter; getRenderView and every
        // notification go through it, so a view must be bound before start.
        playerView = view;
        playerView.setPresenter(this);
        return this;
    }

    /**
     * Initialize playback
     */
    protected void startPlayback() {
        // A source is either a uri or a source list; with neither, error (1, -10001) goes through
        // onError4, which also resets the player and notifies the view and listener.
        if (currentData == null || (currentData.uri == null && currentData.sourceList == null)) {
            onError4(1, -10001, 0, getItemDescription());
            return;
        }

        statsListener.setKey(currentData.videoId);
        // Picks up a pending start position, for example 42000 stored by switchDefinition; the
        // prepared path seeks there before starting.
        seekPosition = StringUtils.parseInt(playParams.get("startPos"));

        getPlayerView().bindItem(currentData);
        // Only posts the matching definition, so applyItem runs later on the main looper, after
        // this method returns.
        selectDefaultDefinition();
        playReporter.reset();

        try {
            // A non-empty source list takes precedence over the uri; only the uri path adds dlType
            // and the common params to the headers.
            if (currentData.sourceList != null && currentData.sourceList.size() > 0) {
                mediaPlayer.setSubtitleSources(currentData.sourceList);
            } else {
                playParams.put("dlType", String.valueOf(currentData.downloadType));
                CollectionUtils.addCommonParams(playParams);
                mediaPlayer.setDataSourceWithHeaders(getSafeContext(), currentData.uri, playParams, currentData.playOptions);
            }
        } catch (Exception e) {
            LogUploader.error(TAG, "setDataSource failed: " + e + VideoItemHelper.toLogString(currentData));
        }
    }

    protected void selectDefaultDefinition() {
        if (currentData == null || currentData.definitionItems == null || currentData.definitionItems.isEmpty()) {
            return;
        }

        // Applies the first definition item whose name matches the data's current definition name,
        // with forceChange true; with no match nothing is applied. The post carries no token, so
        // resetInternal and prepareOpen do not cancel it.
        final String definition = VideoUriUtil.getDefinitionName(currentData.definition);
        for (final VideoDefinition item : currentData.definitionItems) {
            if (TextUtils.equals(definition, item.definitionName)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyItem(item, true);
                    }
                });
                break;
            }
        }
    }

    /**
     * Open the current video
     */
    @Override
    public PlayerBuilder start() {
        LogUploader.info(TAG, "open" + VideoItemHelper.toLogString(currentData));
        // Order matters: queued posts are cleared and open listeners notified before the render
        // view is bound and prepareAsync is issued.
        prepareOpen();
        bindRenderView();
        return this;
    }

    protected void prepareOpen() {
        // Drops every runnable this presenter posted with itself as token, such as callbacks still
        // queued from an earlier item.
        mainHandler.removeCallbacksAndMessages(this);

        notifyOpen();
    }

    protected void bindRenderView() {
        final RenderView renderView = getRenderView();
        if (renderView == null) {
            // Starting without a render view is a caller error, so it fails fast instead of
            // preparing with nowhere to draw.
            throw new IllegalArgumentException("you should attach renderView first");
        }

        renderView.setSurfaceListener(new RenderView.SurfaceListener() {
            @Override
            public void onSurfaceCreated(Object surface) {
                // The new surface goes to onSurfaceReady, which may start playback if preparation
                // already finished.
                onSurfaceReady(surface);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });

        // SurfaceView output goes through setDisplay, TextureView through setSurface, and any
        // other RenderView is handed to the player whole.
        if (renderView instanceof VideoSurfaceView) {
            mediaPlayer.setDisplay(((VideoSurfaceView) renderView).getSurface());
        } else if (renderView instanceof VideoTextureView) {
            mediaPlayer.setSurface(((VideoTextureView) renderView).getSurface());
        } else {
            mediaPlayer.setRenderView(renderView);
        }

        // Cleared before preparing so a prepared flag from an earlier item cannot start playback
        // on this one.
        isDataReady = false;
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A synchronous prepare failure is reported as error (-1004, -10001), which also
            // resets the player.
            onError4(-1004, -10001, 0, getItemDescription());
        }
    }

    protected void setVideoSize(int width, int height) {
        RenderView renderView = getRenderView();
        if (renderView != null) {
            renderView.setVideoWidth(width);
            renderView.setVideoHeight(height);
            // Requests a layout so the render view re-measures with the new video size.
            renderView.requestLayout();
        }
    }

    protected void setupPlayerListeners() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // A pause that lands before this runs wins: data is not marked ready, so a
                        // later surface callback will not start playback either.
                        if (isPaused()) {
                            LogUploader.warn(TAG, "video has been paused, will not start" + VideoItemHelper.toLogString(currentData));
                            return;
                        }

                        onDataReady();
                    }
                });
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer player, int percent) {
                //nothing to do
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                // Duration and play time are read before posting, since onCompletion2 then calls
                // resetInternal, which resets the play reporter and the player.
                final long duration = mediaPlayer.getDuration();
                final long playDuration = syncPlayTime();

                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        onCompletion2(duration, playDuration);
                    }
                });
            }
        });

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, final int errType, final int extra) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayerPresenter.this.onInfo(errType, extra);
                    }
                });
                // False lets the player go on with its own handling of the info event.
                return false;
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, final int what, final int extra, final int buffPercent,
                    final String errMsg) {
                // Up to three errors matching isIgnorableError are counted; shouldRetry returns
                // false here, so the error is still reported, while an override returning true
                // swallows it.
                if (retryCount < 3 && isIgnorableError(what, extra)) {
                    retryCount++;
                    if (shouldRetry()) {
                        return true;
                    }
                }

                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // An empty player message is replaced by the item description.
                        onError4(what, extra, buffPercent, TextUtils.isEmpty(errMsg) ? getItemDescription() : errMsg);
                    }
                });

                return false;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer player) {
                // Cleared on the callback thread right away, so a buffering start that follows is
                // not delayed as if still seeking.
                isSeeking = false;
                playReporter.onSeekComplete(player.getCurrentPosition(), getCurrentVolume());

                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only a pending start seek starts playback here; seekTo does not change
                        // seekPosition, so a user seek that completes does not start it again.
                        if (seekPosition > 0) {
                            seekPosition = 0;
                            startPlaying(false);
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer player, final int width, final int height) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        setVideoSize(width, height);
                    }
                });
            }
        });
    }

    /**
     * Prepared and surface-ready can arrive in either order; whichever comes second starts
     * playback, so this checks the surface and onSurfaceReady checks isDataReady.
     */
    protected void onDataReady() {
        LogUploader.info(TAG, "onDataReady" + VideoItemHelper.toLogString(currentData));
        isDataReady = true;

        if (getRenderView() != null && getRenderView().isSurfaceReady()) {
            LogUploader.info(TAG, "onDataReady, start" + VideoItemHelper.toLogString(currentData));
            startPlaying(true);
        }
    }

    protected void onSurfaceReady(Object surface) {
        LogUploader.info(TAG, "onSurfaceReady" + VideoItemHelper.toLogString(currentData));

        // A null surface, as sent for info code 10001, sets nothing and only retries the start.
        if (surface instanceof Surface) {
            mediaPlayer.setSurface((Surface) surface);
        } else if (surface instanceof SurfaceHolder) {
            mediaPlayer.setDisplay((SurfaceHolder) surface);
        }

        if (isDataReady) {
            LogUploader.info(TAG, "onSurfaceReady, start" + VideoItemHelper.toLogString(currentData));
            startPlaying(true);
        }
    }

    /**
     * Seek to the given position
     */
    @Override
    public PlayerBuilder seekTo(int position) {
        seekAndResume(position, true);
        return this;
    }

    protected void seekAndResume(int msec, boolean needResume) {
        // Reports the position from before the seek to playReporter, then seeks; with needResume a
        // paused player is also started, which notifies start. The start-seek path passes false,
        // so that start waits for seek completion.
        isSeeking = true;
        playReporter.onSeek(getStartPosition());
        mediaPlayer.seekTo(msec);

        if (needResume && isPaused()) {
            startPlaying(false);
        }
    }

    @Override
    public PlayerBuilder setMute(boolean mute) {
        isMuted = mute;

        // Muting sets both channels to zero but keeps the cached levels, so unmuting can restore
        // them.
        if (isMuted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            // A cached level is reused; otherwise one is derived, for example stream volume 6 of
            // 15 gives 0.4 on both sides. A derived level of zero is neither applied nor treated
            // as cached, so the next unmute derives it again.
            if (leftVolume > 0) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            } else {
                leftVolume = rightVolume = getVolume();
                if (leftVolume > 0) {
                    mediaPlayer.setVolume(leftVolume, rightVolume);
                }
            }
        }
        return this;
    }

    private void startPlaying(boolean fromPrepared) {
        LogUploader.info(TAG, "start, fromOpen:" + VideoItemHelper.toLogString(currentData));

        // Example: startPos 42000 makes the prepared call seek to 42000 and return; seek
        // completion then clears seekPosition and calls this with false, which starts and notifies
        // start.
        if (fromPrepared && resumeSeekIfPending()) {
            LogUploader.warn(TAG, "start, fromOpen seekTo:" + seekPosition +
                    " waiting for seek complete, ignore start." + VideoItemHelper.toLogString(currentData));
            return;
        }

        boolean started = false;
        // A second prepared-path start on a player that is already running still calls start on
        // the player but does not notify start again.
        if (fromPrepared && isStarted()) {
            LogUploader.warn(TAG, "start, fromOpen already start, ignore start." + VideoItemHelper.toLogString(currentData));
            started = true;
        }

        performStart();

        if (!started) {
            notifyStart();
        }
    }

    protected boolean resumeSeekIfPending() {
        // Seeks without resuming, so the start happens only in the seek-complete callback.
        if (seekPosition > 0) {
            seekAndResume(seekPosition, false);
            return true;
        }

        return false;
    }

    private void performStart() {
        LogUploader.info(TAG, "performStart" + VideoItemHelper.toLogString(currentData));

        try {
            // Start failures are ignored, and start is still notified to the view and listener
            // afterward.
            mediaPlayer.start();
        } catch (Exception ignore) {
        }
    }

    @Override
    public PlayerBuilder resume() {
        LogUploader.info(TAG, "resume" + VideoItemHelper.toLogString(currentData));

        // Resume needs a paused player and a ready surface; when it goes ahead, listeners receive
        // onResume and then onStart, because startPlaying with false always notifies start.
        if (!isPaused()) {
            LogUploader.warn(TAG, "resume, not pausing, ignore" + VideoItemHelper.toLogString(currentData));
            return this;
        }

        if (getRenderView() == null || !getRenderView().isSurfaceReady()) {
            LogUploader.warn(TAG, "resume, surface not ready, ignore" + VideoItemHelper.toLogString(currentData));
            return this;
        }

        notifyResume();
        startPlaying(false);

        return this;
    }

    @Override
    public PlayerBuilder pause(boolean pause) {
        LogUploader.info(TAG, "pause" + VideoItemHelper.toLogString(currentData));

        // Notifies before pausing, so the reported position is taken while the player is still
        // running.
        if (!isPlayable()) {
            LogUploader.warn(TAG, "pause, not running, ignore" + VideoItemHelper.toLogString(currentData));
            return this;
        }

        notifyPause(pause);
        performPause();

        return this;
    }

    private void performPause() {
        try {
            mediaPlayer.pause();
        } catch (Exception ignore) {
        }
    }

    @Override
    public PlayerBuilder stop() {
        LogUploader.info(TAG, "stop" + VideoItemHelper.toLogString(currentData));

        // notifyStop records the position before the player stops; reset2 then sends onReset as
        // well.
        notifyStop();
        try {
            mediaPlayer.stop();
        } catch (Exception ignore) {
        }
        reset2();
        return this;
    }

    @Override
    public PlayerBuilder detach() {
        if (getPlayerView() != null) {
            // Only forwards the lifecycle stop to the view; the player and its state are left as
            // they are.
            getPlayerView().onLifecycleStop();
        }
        return this;
    }

    public PlayerBuilder reset2() {
        // Passing true makes this the only reset path that notifies onReset.
        resetInternal(true);
        return this;
    }

    /**
     * Called with false from completion and error, so those paths report onCompletion or onError
     * without an extra onReset.
     */
    private void resetInternal(boolean internal) {
        LogUploader.info(TAG, "reset" + VideoItemHelper.toLogString(currentData));

        clearPlaybackState(internal);
        mediaPlayer.reset();

        // The render view is reset only where DeviceUtils.shouldResetRenderView allows it.
        if (DeviceUtils.shouldResetRenderView() && playerView != null && playerView.getRenderView() != null) {
            playerView.getRenderView().reset();
        }

        // Runs after the reset, so no callback still queued for the old item runs against the
        // cleared state.
        mainHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public PlayerBuilder release() {
        LogUploader.info(TAG, "release" + VideoItemHelper.toLogString(currentData));

        // Notifies before releasing; playback flags and queued posts are left untouched.
        notifyRelease();
        mediaPlayer.release();
        return this;
    }

    @Override
    public boolean isIdle() {
        return mediaPlayer.isIdle();
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer.isPrepared();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isActive() {
        return mediaPlayer.isActive();
    }

    @Override
    public boolean isPlayable() {
        return mediaPlayer.isPlayable();
    }

    @Override
    public boolean isStarted() {
        return mediaPlayer.isStarted();
    }

    @Override
    public boolean isPaused() {
        return mediaPlayer.isPaused();
    }

    @Override
    public boolean isStopped() {
        return mediaPlayer.isStopped();
    }

    @Override
    public boolean isCompleted() {
        return mediaPlayer.isCompleted();
    }

    @Override
    public boolean isError() {
        return mediaPlayer.isError();
    }

    @Override
    public boolean isReleased() {
        return mediaPlayer.isReleased();
    }

    @Override
    public boolean isAutoPlay() {
        return isMuted;
    }

    @Override
    public long getStartPosition() {
        // Returns the current position; seekAndResume and switchDefinition use it as the start
        // point.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public PlayerBuilder withScaleType(int position) {
        return seekTo(position);
    }

    @Override
    public boolean isFullScreen() {
        // Only a View-based player view can be full screen; for example a 1080x1920 view on a
        // 1080x1920 display counts, while a 1080x608 one does not.
        if (!(playerView instanceof View)) {
            return false;
        }
        View view = (View) playerView;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() >= metrics.widthPixels && view.getHeight() >= metrics.heightPixels;
    }

    @Override
    public void notifyFocusChanged(boolean lost) {
        // Skipped while muted so focus changes never make a muted player audible; otherwise a
        // volume of 0.5 drops to 0.1 on loss and returns to 0.5 on regain.
        if (isMuted) {
            return;
        }
        float volume = lost ? getVolume() * FOCUS_LOST_VOLUME : getVolume();
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public VideoData getVideoData() {
        return currentData;
    }

    @Override
    public VideoDefinition getVideoManager() {
        return currentItem;
    }

    /**
     * True while the player waits for data.
     */
    public boolean isBuffering() {
        // Set before any delayed buffering-start notification, so it can read true while the view
        // has not yet been told.
        return isBuffering;
    }

    public PlayerBuilder doResume() {
        return resume();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public long getPlayDuration() {
        return playReporter.getPlayDuration();
    }

    @Override
    public PlayerBuilder switchDefinition(VideoDefinition item) {
        if (item == null) {
            return this;
        }

        // Order: apply and report the definition, store the current position as startPos, stop and
        // reset the player, rebuild the uri, then refresh, which prepares again and seeks back to
        // that position.
        applyItem(item, false);
        VideoReporter.reportDefinitionChange(item.definition);
        playParams.put("startPos", String.valueOf(getStartPosition()));
        mediaPlayer.stop();

        mediaPlayer.reset();
        performanceReporter.reset();

        if (currentData != null) {
            // Rebuilds the uri for the chosen definition, replacing the uri that applyItem may
            // have set.
            currentData.uri = LegacyVideoInfoFactory.buildUri(currentData.uri, item.definition);
        }

        // Reapplies the current scale type on the view.
        getPlayerView().setScaleType(getPlayerView().getScaleType());

        refreshPlayback();

        return this;
    }

    protected void refreshPlayback() {
        // Data source first, then prepare, the same order a first open needs.
        startPlayback();
        start();
    }

    public PlayerBuilder setPlayerListener(PlaybackListener listener) {
        playerListener = listener;
        return this;
    }

    public float getVolume() {
        // Once a level is cached, later system volume changes are not seen here; otherwise the
        // music stream ratio is returned, for example 6 of 15 gives 0.4.
        if (leftVolume > 0) {
            return leftVolume;
        }
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public PlayerBuilder attach() {
        // Raises the system music stream by one step, with no flags, so no volume UI is requested.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        return this;
    }

    @Override
    public PlayerBuilder bindAll() {
        // Lowers the system music stream by one step, with no flags, so no volume UI is requested.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        return this;
    }

    @Override
    public VideoDefinition getCallback() {
        return currentItem;
    }

    @Override
    public RenderView getRenderView() {
        return playerView != null ? playerView.getRenderView() : null;
    }

    protected void applyItem(VideoDefinition videoItem, boolean forceChange) {
        // The definition and currentItem change in any case, but the old uri is kept when
        // VideoUriUtil returns none for the item.
        if (currentData == null || videoItem == null) {
            return;
        }

        currentItem = videoItem;

        currentData.definition = videoItem.definition;
        Uri uri = VideoUriUtil.getUri(videoItem);
        if (uri != null) {
            currentData.uri = uri;
        }

        if (getPlayerView() != null && getPlayerView().getControllerView() != null) {
            getPlayerView().getControllerView().updateDefinition(currentItem, currentData.definitionItems, forceChange);
        }
    }

    protected void notifyOpen() {
        if (getPlayerView() != null) {
            getPlayerView().onOpen();
        }

        // Timing restarts at open, so first-frame and buffering marks are measured from here.
        performanceReporter.reset();
        performanceReporter.markStart();

        if (playerListener != null) {
            playerListener.onOpen();
        }
    }

    protected void notifyStart() {
        if (getPlayerView() != null) {
            getPlayerView().onStart();
        }

        // Marks a play segment starting at the current position with the reported volume.
        playReporter.onPlay(mediaPlayer.getCurrentPosition(), getCurrentVolume());

        if (playerListener != null) {
            playerListener.onStart();
        }
    }

    protected void notifyResume() {
        if (getPlayerView() != null) {
            getPlayerView().onResume();
        }

        playReporter.onPlay(mediaPlayer.getCurrentPosition(), getCurrentVolume());

        if (playerListener != null) {
            playerListener.onResume();
        }
    }

    protected void notifyPause(boolean pause) {
        if (getPlayerView() != null) {
            getPlayerView().onPause(pause);
        }

        // Records the position at pause, so play duration stops accruing.
        playReporter.updatePosition(mediaPlayer.getCurrentPosition());

        if (playerListener != null) {
            playerListener.onPause(pause);
        }
    }

    protected void notifyStop() {
        // Position is recorded before listeners run, since stop follows right after.
        recordPosition();

        if (getPlayerView() != null) {
            getPlayerView().onStop();
        }

        if (playerListener != null) {
            playerListener.onStop();
        }

        LogUploader.info(TAG, "onStop, performance:" + performanceReporter + VideoItemHelper.toLogString(currentData));
    }

    protected void recordPosition() {
        playReporter.updatePosition(mediaPlayer.getCurrentPosition());
    }

    protected void onCompletion2(long duration, long playDuration) {
        // The view hears completion before the reset and the listener after it; both reset and
        // completion skip onReset.
        if (getPlayerView() != null) {
            getPlayerView().onCompletion();
        }

        resetInternal(false);

        if (playerListener != null) {
            playerListener.onCompletion();
        }
    }

    protected long syncPlayTime() {
        // Brings the play duration up to the current position before reading it.
        playReporter.updatePosition(mediaPlayer.getCurrentPosition());
        return playReporter.getPlayDuration();
    }

    protected void onInfo(int errType, int extra) {
        LogUploader.info(TAG, "onInfo, what:" + errType + " extra:" + extra + VideoItemHelper.toLogString(currentData));

        // Code 3 goes to first-frame handling, 701 and 702 to buffering start and end, 10002 only
        // stores its extra, and 10001 retries the start as if a surface had arrived; other codes
        // are only logged.
        switch (errType) {
            case 3:
                onFirstFrameRendered();
                return;

            case 701:
                onBufferingStart2();
                return;

            case 702:
                onBufferingEnd2();
                return;

            case 10002:
                lastInfoExtra = extra;
                return;

            case 10001:
                onSurfaceReady(null);
                break;

            default:
                break;
        }
    }

    protected void onFirstFrameRendered() {
        // The first-frame mark is timed against the start marked in notifyOpen.
        performanceReporter.markFirstFrame();

        if (getPlayerView() != null) {
            getPlayerView().onRenderFirstFrame();
        }

        if (playerListener != null) {
            playerListener.onRenderFirstFrame();
        }
    }

    protected void clearPlaybackState(boolean internal) {
        // Clearing seekPosition and isDataReady keeps stale prepare or seek callbacks from
        // starting the next item.
        isDataReady = false;
        isSeeking = false;
        seekPosition = 0;

        playReporter.reset();
        performanceReporter.reset();
        lastInfoExtra = 0;
        retryCount = 0;

        // Only reset2 passes true, so the view and listener hear onReset only on an explicit stop
        // or reset.
        if (internal) {
            if (getPlayerView() != null) {
                getPlayerView().onReset();
            }

            if (playerListener != null) {
                playerListener.onReset();
            }
        }
    }

    protected void notifyRelease() {
        if (getPlayerView() != null) {
            getPlayerView().onRelease();
        }

        if (playerListener != null) {
            playerListener.onRelease();
        }
    }

    protected void onError4(int errType, int extra, int warnType, String desc) {
        // Resets before notifying, so the view and listener see a reset player; unlike stop,
        // neither onStop nor onReset is sent.
        LogUploader.error(TAG, "onError, errorCode:" + errType + " extra:" + extra + VideoItemHelper.toLogString(currentData));

        resetInternal(false);

        if (getPlayerView() != null) {
            getPlayerView().onError(errType, extra);
        }

        if (playerListener != null) {
            playerListener.onError(errType, extra);
        }
    }

    /**
     * Shared by the immediate and delayed buffering-start paths, so both notify in the same order
     * and clear the waiting flag.
     */
    private Runnable bufferingStartRunnable = new Runnable() {
        @Override
        public void run() {
            LogUploader.info(TAG, "mPendingOnBufferStart, execute" +
                    VideoItemHelper.toLogString(currentData) + "__isWaitingBufferStartRunnable:" + isWaitingBufferStart);
            performanceReporter.markBufferStart();

            if (getPlayerView() != null) {
                getPlayerView().onBufferingStart();
            }

            if (playerListener != null) {
                playerListener.onBufferingStart();
            }

            isWaitingBufferStart = false;
        }
    };

    protected void onBufferingStart2() {
        LogUploader.info(TAG, "onBufferingStart" + VideoItemHelper.toLogString(currentData));

        // Buffering before start, for example while preparing, is not reported.
        if (!mediaPlayer.isStarted()) {
            LogUploader.info(TAG, "onBufferingStart, not playing, ignore" + VideoItemHelper.toLogString(currentData));
            return;
        }

        // With no network the player is paused and error (1, -1004) is raised instead of a
        // buffering notice.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            performPause();
            onError4(1, -1004, 0, null);
            return;
        }

        isBuffering = true;
        // During a seek the notice waits 200 ms: a start at uptime 10000 fires at 10200, and an
        // end arriving at 10150 cancels it.
        if (isSeeking) {
            isWaitingBufferStart = true;
            mainHandler.postAtTime(bufferingStartRunnable, this, SystemClock.uptimeMillis() + 200);
        } else {
            bufferingStartRunnable.run();
        }
    }

    protected void onBufferingEnd2() {
        LogUploader.info(TAG, "onBufferingEnd" + VideoItemHelper.toLogString(currentData)
                + "__isWaitingBufferStartRunnable:" + isWaitingBufferStart);

        if (!mediaPlayer.isStarted()) {
            LogUploader.info(TAG, "onBufferingEnd, not playing, ignore" + VideoItemHelper.toLogString(currentData));
            return;
        }

        // Cancels a delayed buffering start that has not run yet.
        mainHandler.removeCallbacks(bufferingStartRunnable);
        isBuffering = false;

        // If the delayed start was still pending, the end is not forwarded either, so listeners
        // see neither half of a short buffering during a seek.
        if (isWaitingBufferStart) {
            return;
        }

        performanceReporter.markBufferEnd();

        if (getPlayerView() != null) {
            getPlayerView().onBufferingEnd();
        }

        if (playerListener != null) {
            playerListener.onBufferingEnd();
        }
    }

    private void postToMain(Runnable runnable) {
        // Posting with this as token lets prepareOpen and resetInternal cancel these callbacks.
        mainHandler.postAtTime(runnable, this, SystemClock.uptimeMillis());
    }

    private Context getSafeContext() {
        // Falls back to the application from AppGlobals when no application context was kept.
        return appContext == null ? AppGlobals.getApplication() : appContext;
    }

    private float getCurrentVolume() {
        return volume;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    protected String getItemDescription() {
        return currentData != null ? currentData.toString() : null;
    }

    public int getLastInfoExtra() {
        return lastInfoExtra;
    }

    private boolean isIgnorableError(int errType, int extra) {
        // Matches only one exact pair of what and extra.
        return errType == 1101 && extra == 11022116;
    }

    protected boolean shouldRetry() {
        // Returning true here makes a counted ignorable error disappear without any notification.
        return false;
    }

    /**
     * Holds the video id set in startPlayback and passes each stat event to the shared
     * DownloadSpeedReporter under that key.
     */
    private static class StatsListener implements LegacyVideoEvents.PlayStatListener {
        private String key;

        void setKey(String key) {
            this.key = key;
        }

        @Override
        public void onStatChanged(int event, boolean needJump) {
            DownloadSpeedReporter.getInstance().report(key, event);
        }
    }
}
