/*
 * Maps player lifecycle callbacks onto the small-video controller view. It shows the loading
 * indicator after 200 ms of opening or resuming, hides the cover 100 ms after start or the first
 * frame, and keeps the top and bottom bars hidden during playback. On stop, completion and error
 * it restores the cover and its play button. It also takes or gives up audio focus. Two delayed
 * runnables posted through ThreadUtils carry the timing: start, pause, stop, reset, release and
 * error cancel the loading one, and stop, completion and error cancel the cover hider.
 */
package com.tencent.reading.video.controllerview.smallvideo.controller;

import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.controllerview.VideoControllerUtils;
import com.tencent.thinker.framework.core.video.player.ui.controller.BaseControllerPresenter;

public class SmallVideoControllerPresenter extends BaseControllerPresenter<SmallVideoControllerView> {

    public SmallVideoControllerPresenter(SmallVideoControllerView view) {
        super(view);
    }

    /**
     * Posted with a delay, so the indicator never appears if cancelLoadingTask runs within 200 ms.
     */
    protected Runnable loadingTask = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().setLoadingVisible(true);
            }
        }
    };

    @Override
    protected void doOpen() {
        if (getView() != null) {
            // Opening hides the play button and both bars and shows the cover, then arms the
            // delayed loading indicator.
            getView().setCoverVisibleTimed(false);
            getView().setTopBarVisible(false);
            getView().setBottomBarVisible(false);
            getView().setCoverVisible(true);
        }
        postLoadingTask();
    }

    @Override
    protected void doStart() {
        SmallVideoControllerView view = getView();

        VideoControllerUtils.restorePlayback(view);
        // Audio focus is requested only when playback is not muted.
        if (!PlayerAudioState.isMuted()) {
            requestAudioFocus();
        }

        // Any loading indicator still pending from open or resume is dropped, so it cannot appear
        // after playback has started.
        cancelLoadingTask();
        scheduleHideCover();
        if (view != null) {
            view.setCoverVisibleTimed(false);
            view.setLoadingVisible(false);
            view.setTopBarVisible(false);
            view.setBottomBarVisible(false);
            if (view.bottomBar != null) {
                // The bottom bar is reset on every start, so progress from an earlier playback is
                // not shown.
                view.bottomBar.resetState();
            }
        }
    }

    @Override
    protected void doResume() {
        // Resuming re-arms the delayed indicator, and a following start cancels it.
        postLoadingTask();
    }

    @Override
    protected void doPause(boolean userPause) {
        cancelLoadingTask();
        if (getView() != null) {
            getView().setLoadingVisible(false);
            if (getView().bottomBar != null) {
                getView().bottomBar.stopProgressUpdates();
            }
        }
        abandonAudioFocus();
    }

    @Override
    protected void doStop() {
        cancelLoadingTask();
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().setCoverVisibleTimed(true);
            getView().setCoverVisible(true);
            getView().setLoadingVisible(false);
            if (getView().bottomBar != null) {
                getView().bottomBar.stopProgressUpdates();
                // Progress updates are stopped and then started again, which restarts them rather
                // than leaving them off.
                getView().bottomBar.startProgressUpdates();
            }
        }
        abandonAudioFocus();
    }

    @Override
    protected void doLifecycleStop() {
        if (getView() != null) {
            // Only the cover is hidden here, and the loading and timer tasks are left alone.
            getView().setCoverVisible(false);
        }
    }

    @Override
    protected void doCompletion() {
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().setCoverVisibleTimed(true);
            getView().setCoverVisible(true);
            getView().setLoadingVisible(false);
            if (getView().bottomBar != null) {
                getView().bottomBar.stopProgressUpdates();
            }
        }
    }

    @Override
    protected void doReset() {
        cancelLoadingTask();
        if (getView().bottomBar != null) {
            getView().bottomBar.startProgressUpdates();
        }
    }

    @Override
    protected void doRelease() {
        cancelLoadingTask();
        if (getView() != null) {
            getView().refreshWidgets();
        }
        abandonAudioFocus();
    }

    @Override
    protected void doError(int errMsg, int extra) {
        cancelLoadingTask();
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().setCoverVisibleTimed(true);
            getView().setCoverVisible(true);
        }
    }

    @Override
    protected void doBufferingStart() {
        if (getView() != null
                && getView().getPlayerPresenter() != null
                && !getView().getPlayerPresenter().isPaused()) {
            // Unlike opening, buffering shows the indicator immediately, but only while the player
            // is not paused.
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
        // The cover is hidden 100 ms after the first frame, so the picture underneath is ready
        // before the cover goes away.
        scheduleHideCover();
    }

    /**
     * A single final instance, so removeCallbacks matches the runnable that was posted.
     */
    private final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().setCoverVisible(false);
            }
        }
    };

    protected void scheduleHideCover() {
        // Each call reposts one shared runnable, which stop, completion and error cancel.
        ThreadUtils.removeCallbacks(hideCoverRunnable);
        // Reposting means that a start followed by a first frame hides the cover 100 ms after the
        // later of the two.
        ThreadUtils.postDelayed(hideCoverRunnable, 100);
    }

    protected void postLoadingTask() {
        // Nothing is removed before posting. cancelLoadingTask removes every pending post of this
        // runnable.
        ThreadUtils.postDelayed(loadingTask, 200);
    }

    protected void cancelLoadingTask() {
        ThreadUtils.removeCallbacks(loadingTask);
    }
}
