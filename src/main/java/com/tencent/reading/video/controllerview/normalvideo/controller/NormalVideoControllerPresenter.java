/*
 * Maps each player lifecycle callback to overlay updates on the controller view: the cover, the
 * loading spinner, the bottom bar's progress updates and audio focus. Two delayed runnables sit on
 * ThreadUtils and are shared across callbacks. The spinner is posted 500 ms after open or resume,
 * and start, pause, stop, reset, release or error cancel it. The cover hide is posted 100 ms after
 * start or first frame, and stop, completion and error remove it first. Every view access is
 * guarded by a null check of getView(), so a detached view turns the callbacks into no-ops apart
 * from the timers and audio focus.
 */
package com.tencent.reading.video.controllerview.normalvideo.controller;

import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.controllerview.VideoControllerUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.player.ui.controller.BaseControllerPresenter;
import com.tencent.reading.utils.toast.TipsToaster;

public class NormalVideoControllerPresenter extends BaseControllerPresenter<NormalVideoControllerView> {

    /**
     * Read by the view's updateControlsVisibility on each visibility change; while null, no
     * listener is notified.
     */
    public ControllerEventListener controllerListener;

    /**
     * Only the initializer assigns this, so doStop passes true to the view's cover callback.
     */
    private boolean autoShowCover = true;

    public NormalVideoControllerPresenter(NormalVideoControllerView view) {
        super(view);
    }

    @Override
    protected void doOpen() {
        if (getView() != null) {
            getView().setCoverState(true);
            getView().setControlsVisible(false, false);
            if (getView().getBottomBar() != null) {
                getView().getBottomBar().setVoiceState(PlayerAudioState.isMuted());
            }
        }
        scheduleLoadingShow();
    }

    @Override
    protected void doStart() {
        cancelLoadingShow();
        hideCoverDelayed();
        NormalVideoControllerView view = getView();
        if (view != null) {
            view.setLoadingVisible(false);
            view.setControlsVisible(false, false);
            hideBottomBarPanel();
        }
        // Runs after the view updates and only acts when the player is active and its presenter is
        // not paused.
        VideoControllerUtils.restorePlayback(view);

        // Focus is requested only when unmuted; pause, stop and release abandon it.
        if (!PlayerAudioState.isMuted()) {
            requestAudioFocus();
        }
    }

    @Override
    protected void doResume() {
        scheduleLoadingShow();
    }

    @Override
    protected void doPause(boolean byService) {
        cancelLoadingShow();
        if (getView() != null) {
            getView().setLoadingVisible(false);
            showBottomBarPanel();
        }
        abandonAudioFocus();
    }

    @Override
    protected void doStop() {
        cancelLoadingShow();
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().onCoverVisibilityChanged(isAutoShowCover());
            getView().setCoverState(true);
            getView().setLoadingVisible(false);
            showBottomBarPanel();
            if (getView().getBottomBar() != null) {
                getView().getBottomBar().pauseProgressUpdates();
            }
        }
        abandonAudioFocus();
    }

    @Override
    protected void doLifecycleStop() {
        if (getView() != null) {
            getView().setCoverState(true);
        }
    }

    @Override
    protected void doCompletion() {
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().onCoverVisibilityChanged(true);
            getView().setCoverState(true);
            getView().setLoadingVisible(false);
            showBottomBarPanel();
        }
    }

    @Override
    protected void doReset() {
        cancelLoadingShow();
        if (getView() != null) {
            getView().resetPlayState();
        }
    }

    @Override
    protected void doRelease() {
        cancelLoadingShow();
        if (getView() != null) {
            getView().refreshWidgets();
        }
        abandonAudioFocus();
    }

    @Override
    protected void doBufferingStart() {
        if (getView() != null && getView().getPlayerPresenter() != null && !getView().getPlayerPresenter().isStopped()) {
            getView().setLoadingVisible(true);
        }
    }

    @Override
    protected void doBufferingEnd() {
        if (getView() != null) {
            getView().setLoadingVisible(false);
        }
    }

    @Override
    protected void doRenderFirstFrame() {
        hideCoverDelayed();
    }

    @Override
    protected void doError(int framworkErrorType, int specificErrorCode) {
        cancelLoadingShow();
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().onCoverVisibilityChanged(true);
            getView().setCoverState(true);
            /**
             * 无网络
             */
            if (specificErrorCode == 230 && !NetStatusReceiver.isNetworkAvailable()) {
                TipsToaster.getInstance().showWarning(getView().getResources().getString(R.string.string_http_data_nonet));
            }
        }
    }

    public void hideBottomBarPanel() {
        // Stops the bottom bar's progress updates; doStart calls it when playback begins.
        if (getView() != null && getView().getBottomBar() != null) {
            getView().getBottomBar().stopProgressUpdates();
        }
    }

    public void showBottomBarPanel() {
        // Starts the bottom bar's progress updates; pause, stop and completion call it.
        if (getView() != null && getView().getBottomBar() != null) {
            getView().getBottomBar().startProgressUpdates();
        }
    }

    /**
     * Hides the cover itself, which is different from the view's own runnable that only hides the
     * cover's play button.
     */
    private final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().setCoverState(false);
            }
        }
    };

    protected void hideCoverDelayed() {
        // Each call reposts one shared runnable, which stop, completion and error cancel.
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        // Example: start at time t and first frame at t+40 ms leave a single hide pending at t+140
        // ms.
        ThreadUtils.postDelayed(hideCoverRunnable, 100);
    }

    /**
     * Loading展示延时
     */
    protected void scheduleLoadingShow() {
        // The spinner appears only if nothing calls cancelLoadingShow within 500 ms.
        ThreadUtils.postDelayed(loadingRunnable, 500);
    }

    protected void cancelLoadingShow() {
        ThreadUtils.removeCallbacks(loadingRunnable);
    }

    /**
     * Shows the spinner when the delay expires, as long as the view is still attached.
     */
    protected Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().setLoadingVisible(true);
            }
        }
    };

    public void setControllerListener(ControllerEventListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public ControllerEventListener getControllerListener() {
        return this.controllerListener;
    }

    public boolean isAutoShowCover() {
        return autoShowCover;
    }
}
