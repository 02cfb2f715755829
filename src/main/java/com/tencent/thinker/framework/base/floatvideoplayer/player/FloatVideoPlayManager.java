/*
 * Runs one Activity's inline video player. It lazily builds the player, its video view and a
 * multi-mode container added to the host's video container, then loads items with parameters from
 * the host callback. playVideo decides whether to keep, restart or switch playback, and startPlay
 * loads and starts the item. Stop, reset, release and error callbacks all funnel into
 * resetPlayback, which saves the position, hides the container, clears the shared track session
 * and forgets the current item. Saved positions per item key feed the next start, touch and key
 * events are forwarded to the container and controller, and playback stops when the network
 * changes to mobile.
 */
package com.tencent.thinker.framework.base.floatvideoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.TouchDispatcher;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoCallback;
import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoPlayerRegistry;
import com.tencent.thinker.framework.base.floatvideoplayer.data.PlayData;
import com.tencent.thinker.framework.base.floatvideoplayer.view.container.MultiModeContainer;
import com.tencent.thinker.framework.base.floatvideoplayer.view.player.VideoPlayerView;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.thinker.framework.core.video.player.PlayerFactory;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

import java.util.HashMap;
import java.util.Map;

public class FloatVideoPlayManager implements TouchDispatcher, NetStatusReceiver.NetStatusListener, MultiModeContainer.ModeStateListener,
        VideoPlayerContracts.PlaybackListener,
        VideoControllerContract.ControllerListener {

    private VideoViewCompat videoView;
    private ProgressListener progressListener;
    private boolean initialized = false;
    private VideoPlayerCompat playerCompat;
    /**
     * Set by playVideo and cleared by resetPlayback. Most methods use it as the guard for whether
     * anything is set to play.
     */
    private PlayData currentPlayData;
    private VideoPlayerView playerView;
    private Context context;
    private MultiModeContainer modeContainer;
    /**
     * Last known playback position per item key. It is written on save, reset and completion, and
     * startPlay reads it back as the start position.
     */
    private Map<String, Long> startPositions = new HashMap<>();
    /**
     * Flags captured by saveState so that restoreState resumes only what was playing.
     * resetPlayback clears both.
     */
    private boolean wasPlaying = false;
    private boolean wasPaused = false;
    private FloatVideoCallback callback;
    protected MultiModeContainer.DoubleTapListener doubleTapListener;
    private StateListener stateListener;

    public FloatVideoPlayManager(Context context) {
        this.context = context;
    }

    public void setCallback(FloatVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Idempotent. startPlay calls it before every play, so the player and views are built on the
     * first play. The player must be set up before createPlayerView, which wraps the same video
     * view.
     */
    public void init() {
        if (initialized) {
            return;
        }
        setupPlayer();
        createPlayerView();
        registerNetwork();
        initialized = true;
    }

    private void setupPlayer() {
        if (context == null) {
            return;
        }
        // The video view is created without an item, and startPlay binds each item to it later.
        videoView = createVideoView(null);
        playerCompat = PlayerFactory.createCompatView(context);
        playerCompat.setPlayerListener(this);
        playerCompat.setVideoView(videoView);
    }

    private VideoViewCompat createVideoView(Item item) {
        return PlayerFactory.createVideoView(context, item);
    }

    private void createPlayerView() {
        playerView = new VideoPlayerView(context, videoView);
        modeContainer = new MultiModeContainer(context, playerView);
        modeContainer.setModeSateListener(this);
        // Computed once, when the views are built. It calls isFullScreenActivity, so the callback
        // must already be set by then.
        modeContainer.setyOffsetToWholeScreen(getYOffsetToWholeScreen());
        attachToActivity();
    }

    private void registerNetwork() {
        registerNetStatusReceiver();
    }

    /**
     * Adds the container at full size to the host's container. Nothing is attached for a
     * non-Activity context or when the callback returns no container, and the callback must be
     * non-null here.
     */
    protected void attachToActivity() {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        ViewGroup container = callback.getVideoContainer(activity);
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(modeContainer, lp);
    }

    /**
     * Returns "null" for a missing request or item. It is used only to build log text.
     */
    private String describePlayData(PlayData playData) {
        if (playData == null || playData.item == null) {
            return "null";
        }

        Item item = playData.item;
        String videoVid = item.getVideo_channel().getVideo().getVid();
        return " [trackId:" + playData.trackId + " newsId:"
                + item.getId() + " vid:" + videoVid + " title:" + item.getTitle() + "]";
    }

    private void configureContainer() {
        modeContainer.show();
        modeContainer.setDoubleTapListener(doubleTapListener);
    }

    private void setPlayData(PlayData playData) {
        currentPlayData = playData;
    }

    /**
     * There are three cases. For the same trackId with an active player, it returns true at once.
     * For the same trackId with an inactive player, it logs and restarts. For a different track
     * while another is set, it first stops the old one through pausePlaying, which also saves its
     * position and clears the session. Example: A is playing and B is requested, so A is stopped
     * with its position saved, then B starts.
     */
    public boolean playVideo(PlayData playData) {
        if (playData == null) {
            return false;
        }

        if (isPlayingTrack(playData.trackId)) {
            if (playerCompat.isActive()) {
                return true;
            }
            LogUploader.log("FloatVideoPlayManager", "playVideo check the same video is playing, but not playing，so in error state " + describePlayData(playData));
        } else if (currentPlayData != null) {
            if (playerCompat.isActive()) {
                pausePlaying();
            } else {
                LogUploader.log("FloatVideoPlayManager", "playVideo mPlayingVideoData not null, but not playing，so in error state " + describePlayData(currentPlayData));
            }
        }

        setPlayData(playData);
        return startPlay(playData);
    }

    /**
     * Returns false only when no item has been set by playVideo or onCompletion. The seek position
     * comes from startPositions under the item's key. When nothing was saved the lookup gives
     * null, and String.valueOf turns it into the text "null".
     */
    public boolean startPlay(PlayData playData) {
        if (currentPlayData == null) {
            LogUploader.log("FloatVideoPlayManager", "VideoManager startPlay mPlayingVideoData == null");
            return false;
        }

        init();
        configureContainer();

        Item item = playData.item;
        String videoKey = callback.getVideoKey(item);
        Map<String, String> params = buildParams(item, videoKey);
        String seekPosition = String.valueOf(startPositions.get(VideoItemHelper.getItemKey(item)));
        params.put("startPos", seekPosition);

        if (videoView != null) {
            // A controller view is attached only for items the factory can play inline. Otherwise
            // the view keeps whatever controller it already had.
            if (PlayerFactory.canPlayInline(item)) {
                VideoControllerContract.ControllerView controller = createControllerView(item);
                videoView.setControllerView(controller);
            }

            videoView.bindItem(item);
            // Vertical videos, as judged by the callback, get scale type 2 and all others get 0.
            if (callback.isVerticalVideo(item)) {
                videoView.setScaleType(2);
            } else {
                videoView.setScaleType(0);
            }
        }

        // Returns true once load and start are issued, so the result does not show whether
        // playback actually begins.
        playerCompat.load(item, params)
                .start();

        return true;
    }

    /**
     * Registers this manager as the presenter's callback so that ControllerListener calls reach
     * it. A controller without a presenter is returned unregistered.
     */
    protected VideoControllerContract.ControllerView createControllerView(Item item) {
        VideoControllerContract.ControllerView controllerView = PlayerFactory.createController(context, item);
        if (controllerView != null && controllerView.getControllerPresenter() != null) {
            controllerView.getControllerPresenter().setCallback(this);
        }
        return controllerView;
    }

    /**
     * Does nothing when no item is set. It stops the player and then runs resetPlayback directly.
     * If the player's onStop callback comes afterwards, that second resetPlayback returns early
     * because the item is already cleared.
     */
    public void pausePlaying() {
        if (currentPlayData == null) {
            return;
        }

        if (playerCompat != null) {
            playerCompat.stop();
        }

        resetPlayback();
    }

    /**
     * Only detaches the player. The current item, the container and the saved flags are left as
     * they are.
     */
    public void detachPlayer() {
        if (playerCompat != null) {
            playerCompat.detach();
        }
    }

    /**
     * Called on Activity pause. It records whether the player was paused and playable, pauses it,
     * and stores the current position under the current item's key.
     */
    public void saveState() {
        if (playerCompat != null) {
            wasPaused = playerCompat.isPaused();
            wasPlaying = playerCompat.isPlayable();
            playerCompat.pause(false);
        }

        if (currentPlayData != null) {
            startPositions.put(VideoItemHelper.getItemKey(currentPlayData.item), playerCompat.getCurrentPosition());
        }
    }

    /**
     * Resumes only if saveState saw a playable player. Both flags end up false, so a second
     * restore does nothing.
     */
    public void restoreState() {
        if (playerCompat != null) {
            if (wasPlaying) {
                wasPlaying = false;
                playerCompat.resume();
            }

            if (wasPaused) {
                wasPaused = false;
            }
        }
    }

    /**
     * A null or empty trackId never matches, even when the current item's trackId is also empty.
     */
    public boolean isPlayingTrack(String trackId) {
        if (!TextUtils.isEmpty(trackId) && currentPlayData != null) {
            return trackId.equals(currentPlayData.trackId);
        }
        return false;
    }

    /**
     * Returns an empty string, not null, when nothing is set.
     */
    public String getCurrentNewsId() {
        if (currentPlayData != null && currentPlayData.item != null) {
            return currentPlayData.item.getId();
        }
        return "";
    }

    /**
     * Both the horizontal and the vertical full-screen mode names count as full screen.
     */
    public boolean isFullScreenMode() {
        return modeContainer != null && modeContainer.getNowUsingMode() != null && ("FullScreenVideoMode".equals(modeContainer.getNowUsingMode().getName()) || "VerticalFullScreenVideoMode".equals(modeContainer.getNowUsingMode().getName()));
    }

    /**
     * The mode argument is ignored. The container switches to vertical or normal mode based only
     * on whether the current item is vertical.
     */
    @Override
    public void onSetControllerMode(int mode) {
        if (modeContainer == null || currentPlayData == null) {
            return;
        }

        if (callback.isVerticalVideo(currentPlayData.item)) {
            modeContainer.applyVerticalMode();
        } else {
            modeContainer.applyNormalMode();
        }
    }

    @Override
    public void onStop() {
        resetPlayback();
    }

    /**
     * Replays the same item from the start, because the saved position is set to 0 before
     * startPlay reads it. The toast appears only when the callback reports the item unavailable.
     */
    @Override
    public void onCompletion() {
        if (!callback.isVideoAvailable(currentPlayData.item)) {
            Toast.makeText(AppGlobals.getApplication(), "已重新播放", Toast.LENGTH_LONG).show();
        }

        startPositions.put(VideoItemHelper.getItemKey(currentPlayData.item), 0L);
        startPlay(currentPlayData);
    }

    @Override
    public void onReset() {
        resetPlayback();
    }

    @Override
    public void onRelease() {
        resetPlayback();
    }

    /**
     * Playback is reset before the toast, so the container is already hidden and the item cleared.
     * The message text comes from the callback.
     */
    @Override
    public void onError(int what, int extra) {
        resetPlayback();
        Toast.makeText(AppGlobals.getApplication(), callback.getErrorMessage(what, extra), Toast.LENGTH_LONG).show();
    }

    /**
     * Progress is forwarded only when a listener is set, and the ad flag is dropped.
     */
    @Override
    public void onPlayProgressChanged(long position, long duration, boolean isAd) {
        if (progressListener != null) {
            progressListener.onProgress(position, duration);
        }
    }

    @Override
    public void onLifecycleStop() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSingleTapConfirmedManually(MotionEvent event) {
        if (videoView != null) {
            videoView.toggleBar();
        }
    }

    @Override
    public void onDoubleTapManually(MotionEvent event) {
        if (doubleTapListener != null && modeContainer != null) {
            doubleTapListener.onDoubleTap(event, modeContainer.getNowUsingMode());
        }
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onPause(boolean playing) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRenderFirstFrame() {

    }

    /**
     * Any container mode change reapplies vertical or normal mode through onSetControllerMode.
     */
    @Override
    public void onModeStateChanged() {
        onSetControllerMode(0);
    }

    private void registerNetStatusReceiver() {
        NetStatusReceiver.getInstance().register(this);
    }

    /**
     * Stops playback only on a real change into the mobile status. For example, any other old
     * status with a new status of NET_MOBILE stops playback, while staying on mobile or leaving it
     * does nothing.
     */
    @Override
    public void onStatusChanged(int oldStatus, int newStatus, int type, int event) {
        if (oldStatus != newStatus && newStatus == NetStatusReceiver.NET_MOBILE) {
            pausePlaying();
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev, boolean intercept) {
        return false;
    }

    /**
     * Touches go to the container first and then to the controller view. Returning false leaves
     * the event unconsumed for the caller.
     */
    @Override
    public boolean onDispatchTouch(MotionEvent ev, boolean intercept) {
        if (modeContainer != null) {
            modeContainer.handleTouchEvent(ev, intercept);
        }

        if (videoView != null && videoView.getControllerView() != null) {
            videoView.getControllerView().dispatchTouch(ev);
        }

        return false;
    }

    /**
     * Returns true only when the controller view consumed the key.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (videoView != null && videoView.getControllerView() != null && videoView.getControllerView().onKeyDown(keyCode, event)) {
            ret =  true;
        }
        return ret;
    }

    private Map<String, String> buildParams(Item item, String videoKey) {
        return callback.buildPlayParams(item, videoKey, true, false, false);
    }

    /**
     * Only stops network status callbacks. The player itself is not released here.
     */
    public void release() {
        NetStatusReceiver.getInstance().unregister(this);
    }

    /**
     * Returns 0 when no callback is set or the Activity is full screen, and the status bar height
     * otherwise. The context is cast to Activity.
     */
    public int getYOffsetToWholeScreen() {
        if (callback == null || callback.isFullScreenActivity((Activity) context)) {
            return 0;
        }
        return DisplayUtils.getStatusBarHeight(context);
    }

    /**
     * Runs once per item, because the null guard turns later stop, reset and release callbacks
     * into no-ops. The position is saved while currentPlayData is still set. The shared session is
     * reset only if its trackId still matches this item, so a different current track is not
     * cleared. The item is cleared last.
     */
    private void resetPlayback() {
        if (currentPlayData == null) {
            return;
        }

        wasPlaying = false;
        wasPaused = false;

        exitFullScreenIfNeeded();

        if (currentPlayData != null) {
            startPositions.put(VideoItemHelper.getItemKey(currentPlayData.item), playerCompat.getCurrentPosition());
        }

        if (modeContainer != null) {
            modeContainer.hide();
        }

        TrackManager playSession = FloatVideoPlayerRegistry.getPlaySession(context);
        if (playSession != null && currentPlayData != null && currentPlayData.trackId != null && currentPlayData.trackId.equals(playSession.getTrackId())) {
            playSession.reset();
        }

        if (stateListener != null) {
            stateListener.onPlayStopped(true);
        }
        setPlayData(null);
    }

    /**
     * Only the horizontal full-screen mode forces portrait orientation. The vertical full-screen
     * mode is left as it is.
     */
    private boolean exitFullScreenIfNeeded() {
        if (modeContainer.getNowUsingMode() != null
                && modeContainer.getNowUsingMode().getName().equals("FullScreenVideoMode")) {
            Activity activity = (Activity) context;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public FloatVideoPlayManager setStateListener(StateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public FloatVideoPlayManager setDoubleTapListener(MultiModeContainer.DoubleTapListener listener) {
        this.doubleTapListener = listener;
        return this;
    }

    public FloatVideoPlayManager setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public interface ProgressListener {
        void onProgress(long position, long duration);
    }

    /**
     * resetPlayback calls this with true each time playback stops.
     */
    public interface StateListener {
        void onPlayStopped(boolean active);
    }

    public interface ModeListener {
        void onModeChanged();
    }
}
