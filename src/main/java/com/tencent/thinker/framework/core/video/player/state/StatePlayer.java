/*
 * Wraps an IMediaPlayer and tracks its lifecycle as an integer state, so callers can ask where
 * playback stands without querying the inner player. Control calls such as prepare, start or
 * release go through setState, which checks the requested move against the current state. A
 * refused move is logged, and in strict mode it is also thrown. Prepared, completion, error and
 * info callbacks are intercepted so that the inner player's events also move the state, and the
 * caller's listener then receives this wrapper instead of the inner player. The state field is
 * shared by caller threads and callback threads, and setState is synchronized on the instance.
 */
package com.tencent.thinker.framework.core.video.player.state;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.reading.log.LogUploader;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.holder.LabelHolder;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Methods that never touch state, such as setDisplay, seekTo or setVolume, forward straight to the
 * inner player.
 */
public class StatePlayer implements PlayerStateQuery.StatefulPlayer {

    private static final String TAG = "StatePlayer";

    /**
     * Inner player that every call is forwarded to; it is not reassigned in this class.
     */
    private IMediaPlayer player;

    // 1 idle, 2 initialized, 3 preparing, 4 prepared, 5 started, 6 paused,
    // 7 stopped, 8 completed, 9 error, 10 released
    private int state = 1;

    /**
     * Set to false and never changed in this class, so an illegal transition is only logged and
     * the forwarded call still runs.
     */
    private boolean strictMode = false;

    public StatePlayer(IMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        // Passes null options, so both data-source entry points share one state check.
        setDataSourceWithHeaders(context, uri, headers, null);
    }

    @Override
    public void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers, String[] options) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        // Only an idle player (state 1) may become initialized, so a second data source without
        // reset is refused; outside strict mode the call is still forwarded.
        if (!setState(2)) {
            LogUploader.error(TAG, "call setDataSource in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call setDataSource in illegal state, current state:"+state);
            }
        }
        player.setDataSourceWithHeaders(context, uri, headers, options);
    }

    @Override
    public void setSubtitleSources(List<LabelHolder> holders) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Uses the same idle-to-initialized move as setDataSource, so calling it after a data
        // source is set is refused, while the call is still forwarded outside strict mode.
        if (!setState(2)) {
            LogUploader.error(TAG, "call setDataSource in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call setDataSource in illegal state, current state:"+state);
            }
        }
        player.setSubtitleSources(holders);
    }

    @Override
    public void prepare() throws IllegalStateException, InternalOperationException {
        // Allowed only from initialized (2) or stopped (7); for example, after stop, state 7 moves
        // to 3 and then the inner prepare runs.
        if (!setState(3)) {
            LogUploader.error(TAG, "call prepare in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call prepare in illegal state, current state:"+state);
            }
        }
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            // An IllegalStateException from the inner player marks the wrapper as error (9) before
            // it is rethrown; an InternalOperationException leaves the state at preparing.
            setState(9);
            throw e;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException, InternalOperationException {
        // Legal from the same states as prepare.
        if (!setState(3)) {
            LogUploader.error(TAG, "call prepareAsync in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call prepareAsync in illegal state, current state:"+state);
            }
        }
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            // Same handling as prepare; leaving state 3 depends on the prepared event arriving
            // through the listener that setOnPreparedListener installs.
            setState(9);
            throw e;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // The inner start runs before the state check, so by the time strict mode throws, the
        // inner player has already been told to start. The move is allowed from prepared, started,
        // paused or completed.
        player.start();
        if (!setState(5)) {
            LogUploader.error(TAG, "call start in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call start in illegal state, current state:"+state);
            }
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // Stopping again from 7 is accepted; stopping from idle, initialized, preparing or error
        // is refused.
        player.stop();
        if (!setState(7)) {
            LogUploader.error(TAG, "call stop in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call stop in illegal state, current state:"+state);
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // Pause is accepted from every state except released, including idle and error.
        player.pause();
        if (!setState(6)) {
            LogUploader.error(TAG, "call pause in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call pause in illegal state, current state:"+state);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        // Decided by the tracked state alone: true for preparing (3), prepared (4) and started
        // (5), the same range as isPlayable.
        return state >= 3 && state < 6;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        player.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        // Released is terminal, so a second release is refused by setState, but outside strict
        // mode the inner release is still called.
        if (!setState(10)) {
            LogUploader.error(TAG, "call release in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call release in illegal state, current state:"+state);
            }
        }
        player.release();
    }

    @Override
    public void reset() {
        // Reset returns to idle from any state except preparing and released; for example, a reset
        // during prepareAsync leaves the state at 3 while the inner reset still runs outside
        // strict mode.
        if (!setState(1)) {
            LogUploader.error(TAG, "call reset in illegal state, current state:"+state);
            if (strictMode) {
                throw new IllegalStateException("call reset in illegal state, current state:"+state);
            }
        }
        player.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        // The wrapper is installed even for a null listener, so the prepared event still updates
        // the state.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // A pause during preparing has already set state 6, so a late prepared event is
                // dropped and the caller's listener is not told.
                if (isPaused()) {
                    LogUploader.warn(TAG, "player is paused, ignore prepared");
                    return ;
                }
                // Moves only from 3 to 4; a prepared event in any other state is logged, and the
                // listener is still called outside strict mode.
                if (!setState(4)) {
                    LogUploader.error(TAG, "call prepared in illegal state, current state:"+state);
                    if (strictMode) {
                        throw new IllegalStateException("call prepared in illegal state, current state:"+state);
                    }
                }
                if (listener != null) {
                    // Hands out the wrapper rather than mp, so calls the listener makes keep going
                    // through the state checks.
                    listener.onPrepared(StatePlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Accepted only from started (5) or error (9); if it arrives while paused, the
                // state stays 6.
                if (!setState(8)) {
                    LogUploader.error(TAG, "call complete in illegal state, current state:"+state);
                    if (strictMode) {
                        throw new IllegalStateException("call complete in illegal state, current state:"+state);
                    }
                }
                if (listener != null) {
                    listener.onCompletion(StatePlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        // Registered on the inner player as given, so these events change no state and are not
        // rewrapped.
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra, int jumpUrlModel, String jumpUrl) {
                // Every state except released accepts error, so any error event before release
                // leaves the state at 9.
                if (!setState(9)) {
                    LogUploader.error(TAG, "call error in illegal state, current state:"+state+"___what:"+what+"___extra:"+extra);
                    if (strictMode) {
                        throw new IllegalStateException("call error in illegal state, current state:" + state);
                    }
                }
                if (listener != null) {
                    // The boolean is the caller's own answer; false is returned when no listener
                    // is set.
                    return listener.onError(StatePlayer.this, what, extra, jumpUrlModel, jumpUrl);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // info code 3 moves the player into the started state
                synchronized (StatePlayer.this) {
                    // Holding the same lock that setState uses makes the paused check and the move
                    // one step, so a pause cannot land between them. For example, prepared 4 with
                    // code 3 becomes 5, while paused 6 is left as it is.
                    if (!isPaused() && what == 3) {
                        if (!setState(5)) {
                            LogUploader.error(TAG, "call start in illegal state, current state:" + state+"___what:"+what+"___extra:"+extra);
                            if (strictMode) {
                                throw new IllegalStateException("call start in illegal state, current state:" + state);
                            }
                        }
                    }
                }
                if (listener != null) {
                    return listener.onInfo(StatePlayer.this, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setRenderView(RenderView renderView) {
        player.setRenderView(renderView);
    }

    @Override
    public IMediaPlayer getPlayer() {
        // Returns the inner player itself, so calls made on it skip the state tracking.
        return player;
    }

    @Override
    public void setExtra(Object obj) {
        player.setExtra(obj);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public boolean isIdle() {
        return state == 1;
    }

    @Override
    public boolean isPrepared() {
        return state == 4;
    }

    @Override
    public boolean isActive() {
        // Covers preparing through paused (3 to 6); stopped, completed, error and released are not
        // active.
        return state >= 3 && state < 7;
    }

    @Override
    public boolean isPlayable() {
        return state >= 3 && state < 6;
    }

    @Override
    public boolean isStarted() {
        return state == 5;
    }

    @Override
    public boolean isPaused() {
        return state == 6;
    }

    @Override
    public boolean isStopped() {
        return state == 7;
    }

    @Override
    public boolean isCompleted() {
        return state == 8;
    }

    @Override
    public boolean isError() {
        return state == 9;
    }

    @Override
    public boolean isReleased() {
        return state == 10;
    }

    /**
     * The single transition check for all control calls and callbacks. It returns false without
     * changing state when the move is refused, and the callers decide whether to log, throw or
     * carry on.
     */
    private synchronized boolean setState(int s) {
        // Released (10) accepts no move at all, not even to itself.
        if (state == 10) {
            LogUploader.error(TAG, "setState, player has been released");
            return false;
        }
        switch (s) {
            case 1:
                if (state != 3) {
                    break;
                }
                LogUploader.warn(TAG, "setState, player is preparing, can not be idle");
                return false;
            case 2:
                if (state == 1) {
                    break;
                }
                LogUploader.warn(TAG, "setState, player has been initialized");
                return false;
            case 3:
                // Allowing preparing from stopped lets a stopped player be prepared again without
                // a new data source.
                if (state != 2 && state != 7) {
                    LogUploader.warn(TAG, "setState, player has been prepared");
                    return false;
                }
                break;
            case 4:
                if(state == 3) {
                    break;
                }
                LogUploader.warn(TAG, "setState, player is not preparing");
                return false;
            case 5:
                // Starting is allowed again from completed (8), so replay works without a new
                // prepare.
                if (state != 4 && state != 5
                        && state != 6 && state != 8) {
                    LogUploader.warn(TAG, "setState, player can not start to play");
                    return false;
                }
                break;
            case 7:
                if (state != 4 && state != 5
                        && state != 7 && state != 6
                        && state != 8) {
                    LogUploader.warn(TAG, "setState, player can not pause");
                    return false;
                }
                break;
            // Paused, error and released are reachable from any state, since released was already
            // handled above.
            case 6:
                break;
            case 8:
                // Completed follows started, or a prior error (9).
                if (state != 5 && state != 9) {
                    LogUploader.warn(TAG, "setState, player can not complete");
                    return false;
                }
                break;
            case 9:
                break;
            case 10:
                break;
            default:
                // Any code outside 1 to 10 is refused.
                LogUploader.warn(TAG, "setState, unknown state:" + s);
                return false;
        }
        state = s;
        LogUploader.debug(TAG, "setState, next state:"+state);
        return true;
    }
}
