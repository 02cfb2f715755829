/*
 * Plays a splash video in a RelativeLayout: a StatePlayer wraps a ThinkerMediaPlayer, renders to a
 * VideoTextureView filling the layout, and reports each lifecycle step to an optional
 * PlaybackListener. Every player callback is reposted to mainHandler, so the protected hooks for
 * prepare, info, completion, error and size change run on the main thread. Playback starts only
 * once the player is prepared and a surface is ready. onPrepared sets pendingStart and starts at
 * once if the texture surface is ready; otherwise a later setDisplay call starts it. Completion
 * and errors stop the core and drop every queued main-thread callback. Freeing the player is left
 * to the owner's call to release.
 */
package com.tencent.reading.module.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.tencent.thinker.framework.core.video.player.ThinkerMediaPlayer;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts.PlaybackListener;
import com.tencent.thinker.framework.core.video.player.state.PlayerStateQuery;
import com.tencent.thinker.framework.core.video.player.state.StatePlayer;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.renderview.VideoTextureView;

public class SimpleSplashPlayer extends RelativeLayout implements PlayerStateQuery {

    //context
    private Context context;

    //player
    private StatefulPlayer playerCore;
    /**
     * Optional; every notification checks it for null first, so playback works without one.
     */
    private PlaybackListener lifeCycleListener;

    //player status
    private boolean pendingStart;
    private boolean playing;

    //view
    private VideoTextureView textureView;

    /**
     * Protected so a subclass can set it. When a seek completes with a positive value, it is reset
     * to 0 and playback restarts.
     */
    protected int seekPosition;
    /**
     * Main-looper handler that all player callbacks go through; stopInternal clears every message
     * queued on it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SimpleSplashPlayer(Context context) {
        this(context, null);
    }

    public SimpleSplashPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so init runs exactly once for each instance.
     */
    public SimpleSplashPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        textureView = new VideoTextureView(this.context);
        // Starts with scale type 2 as VideoTextureView defines it; setScaleType can change it
        // later.
        textureView.setScaleType(2);
        LayoutParams playerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        playerLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(textureView, playerLayoutParams);

        // The core is built once, here, so the state queries and controls below use it without
        // null checks.
        playerCore = new StatePlayer(ThinkerMediaPlayer.create(this.context));
        setupPlayerListeners();
    }


    //scale mode
    public void setScaleType(int scaleType) {
        textureView.setScaleType(scaleType);
    }


    public void setPlayerLifeCycleListener(PlaybackListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    /**
     * Does nothing unless the core is playable. Otherwise the listener hears onPause with the
     * required flag before the core pauses, and an IllegalStateException from pause is ignored.
     */
    public void pause(boolean required) {
        if (!isPlayable()) {
            return;
        }
        if (lifeCycleListener != null) {
            lifeCycleListener.onPause(required);
        }
        pausePlayer();

    }

    /**
     * Unlike pause, this does no state check: the listener always hears onResume and a start is
     * always tried.
     */
    public void resume() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onResume();
        }

        startInternal(false);
    }

    /**
     * The listener hears onStop, then onReset from reset, which stops the core and clears queued
     * callbacks; any exception from the preceding pause is ignored.
     */
    public void stop() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStop();
        }
        try {
            playerCore.pause();
        } catch (Exception e) {

        }
        reset();
    }

    public void reset() {
        stopInternal(false);

        if (lifeCycleListener != null) {
            lifeCycleListener.onReset();
        }
    }

    /**
     * Frees the core before telling the listener; nothing here checks whether it was already
     * released.
     */
    public void release() {
        playerCore.release();
        if (lifeCycleListener != null) {
            lifeCycleListener.onRelease();
        }
    }

    /**
     * All PlayerStateQuery answers come straight from the StatePlayer, which tracks the core's
     * state.
     */
    @Override
    public boolean isIdle() {
        return playerCore.isIdle();
    }

    @Override
    public boolean isPrepared() {
        return playerCore.isPrepared();
    }

    @Override
    public boolean isCompleted() {
        return playerCore.isCompleted();
    }

    @Override
    public boolean isError() {
        return playerCore.isError();
    }

    @Override
    public boolean isActive() {
        return playerCore.isActive();
    }

    @Override
    public boolean isPlayable() {
        return playerCore.isPlayable();
    }

    @Override
    public boolean isStarted() {
        return playerCore.isStarted();
    }

    @Override
    public boolean isPaused() {
        return playerCore.isPaused();
    }

    @Override
    public boolean isStopped() {
        return playerCore.isStopped();
    }

    @Override
    public boolean isReleased() {
        return playerCore.isReleased();
    }

    protected void setupPlayerListeners() {
        if (playerCore == null) {
            return;
        }
        // Once on the main thread, a pause that came in since preparing wins: onPrepared is
        // skipped, pendingStart stays unset, and only a later resume starts playback.
        playerCore.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPaused()) {
                            return;
                        }
                        SimpleSplashPlayer.this.onPrepared();
                    }
                });
            }
        });
        playerCore.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });
        playerCore.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // The duration is read in the player callback before the repost; the loop time
                // passed on is always 0.
                final long duration = playerCore.getDuration();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SimpleSplashPlayer.this.onCompletion(duration, 0L);
                    }
                });
            }
        });
        // Always returns false to the player, and the info codes are handled later on the main
        // thread.
        playerCore.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SimpleSplashPlayer.this.onInfo(what, extra);
                    }
                });
                return false;
            }
        });
        playerCore.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, final int what, final int extra, int unused, String info) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SimpleSplashPlayer.this.onError(what, extra);
                    }
                });
                return false;
            }
        });
        playerCore.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Written on the callback's own thread; nothing in this class reads it.
                playing = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts only after a seek that set seekPosition. For example, with
                        // seekPosition 3000 the value becomes 0 and startInternal runs; with 0
                        // nothing happens.
                        if (seekPosition > 0) {
                            seekPosition = 0;
                            startInternal(false);
                        }
                    }
                });
            }
        });
        playerCore.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SimpleSplashPlayer.this.onVideoSizeChanged(width, height);
                    }
                });
            }
        });
    }

    private void pausePlayer() {
        try {
            playerCore.pause();
        } catch (IllegalStateException e) {

        }
    }

    private void setDataSource(Uri dataUri) {
        try {
            playerCore.setDataSource(getContext(), dataUri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onFirstFrame() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onRenderFirstFrame();
        }
    }

    protected void onBufferingStart() {
        // Buffering reports are dropped until the core has started, so buffering while preparing
        // never reaches the listener.
        if (!playerCore.isStarted()) {
            return;
        }
        if (lifeCycleListener != null) {
            lifeCycleListener.onBufferingStart();
        }
    }

    protected void onBufferingEnd() {
        if (!playerCore.isStarted()) {
            return;
        }
        if (lifeCycleListener != null) {
            lifeCycleListener.onBufferingEnd();
        }
    }

    /**
     * Maps info codes to hooks: 3 reports the first frame, 701 and 702 mark buffering start and
     * end, and 10001 calls setDisplay(null). That call sets no surface, because null matches
     * neither branch, but still starts playback if a start is pending; other codes are ignored.
     */
    protected void onInfo(int what, int extra) {
        switch (what) {
            case 3: {
                onFirstFrame();
                break;
            }
            case 701: {
                onBufferingStart();
                break;
            }
            case 702:
                onBufferingEnd();
                break;
            case 10001:
                setDisplay(null);
                break;
        }
    }

    /**
     * Stops the core and drops queued callbacks before telling the listener; this class ignores
     * both time arguments.
     */
    protected void onCompletion(long totalTime, long loopTime) {
        stopInternal(false);
        if (lifeCycleListener != null) {
            lifeCycleListener.onCompletion();
        }
    }

    /**
     * Same teardown as completion; the player's what and extra codes go to the listener unchanged.
     */
    protected void onError(int what, int extra) {
        stopInternal(false);
        if (lifeCycleListener != null) {
            lifeCycleListener.onError(what, extra);
        }
    }

    /**
     * Removing all of mainHandler's messages also cancels any posted prepare, info, seek or size
     * runnables still waiting; byUser is not read.
     */
    private void stopInternal(boolean byUser) {
        playerCore.stop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    protected void onPrepared() {
        // pendingStart is never cleared in this class, so every later setDisplay call also runs
        // startInternal.
        pendingStart = true;
        if (textureView.isSurfaceReady()) {
            startInternal(true);
        }
    }

    protected void setDisplay(Object sfv) {
        // A Surface goes to setSurface and a SurfaceHolder to setDisplay; any other value, null
        // included, sets nothing.
        if (sfv instanceof Surface) {
            playerCore.setSurface((Surface) sfv);
        } else if (sfv instanceof SurfaceHolder) {
            playerCore.setDisplay((SurfaceHolder) sfv);
        }


        if (pendingStart) {
            startInternal(true);
        }
    }

    /**
     * An exception from start is ignored, and onStart is reported regardless.
     */
    private void startInternal(boolean fromPrepare) {
        try {
            playerCore.start();
        } catch (IllegalStateException e) {

        }
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }

    }

    /**
     * Gives the texture view the real video size and asks for a new layout so it can size itself
     * to the video.
     */
    protected void onVideoSizeChanged(int width, int height) {
        if (textureView != null) {
            textureView.setVideoWidth(width);
            textureView.setVideoHeight(height);
            textureView.requestLayout();
        }
    }

}
