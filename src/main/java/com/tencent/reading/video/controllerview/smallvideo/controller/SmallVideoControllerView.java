/*
 * A controller view for small videos that inflates a cover, a top bar, a bottom bar and a loading
 * view, and gives the presenter helpers to show or hide each. Showing a bar or the cover's play
 * button arms a 5-second runnable that hides it again only if the player is still playing, and
 * each show first removes the pending runnable so the timer restarts. Taps go to
 * SmallVideoGestureListener, while definition updates and playback toggles are forwarded to the
 * bottom bar. Status bar visibility and controller mode changes are ignored.
 */
package com.tencent.reading.video.controllerview.smallvideo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalCover;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalLoadingView;
import com.tencent.reading.video.controllerview.smallvideo.gesture.SmallVideoGestureListener;
import com.tencent.reading.video.controllerview.smallvideo.view.SmallBottomBar;
import com.tencent.reading.video.controllerview.smallvideo.view.SmallTopBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.player.ui.controller.BaseVideoControllerView;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

import java.util.List;

public class SmallVideoControllerView extends BaseVideoControllerView {

    /**
     * These child views are set in initView and stay null when the layout id is not positive. The
     * visibility helpers null-check them.
     */
    protected SmallVideoGestureListener gestureListener;
    protected NormalCover coverView;
    protected SmallTopBar topBar;
    protected SmallBottomBar bottomBar;
    protected NormalLoadingView loadingView;

    /**
     * Hides the bar only while playing, so controls shown during pause or stop stay up.
     */
    protected Runnable hideTopBarTask = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setTopBarVisible(false);
            }
        }
    };
    protected Runnable hideBottomBarTask = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setBottomBarVisible(false);
            }
        }
    };
    /**
     * Hides only the cover's play button, not the cover itself, which setCoverVisible controls.
     */
    protected Runnable hideCoverTask = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setCoverVisibleTimed(false);
            }
        }
    };


    public SmallVideoControllerView(Context context) {
        super(context);
    }

    public SmallVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so this controller never changes the system status bar.
     */
    @Override
    protected void setSystemStatusBarVisibility(int visibility) {
    }

    @Override
    public VideoControllerContract.ControllerPresenter createControllerPresenter() {
        // Delegates to the public factory, so subclasses can supply another presenter.
        return newControllerPresenter();
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void initView() {
        if (getLayoutId() > 0) {
            inflate(getContext(), getLayoutId(), this);
            coverView = (NormalCover) findViewById(R.id.small_video_controller_cover);
            topBar =  (SmallTopBar) findViewById(R.id.small_video_controller_top_bar);
            bottomBar = (SmallBottomBar) findViewById(R.id.small_video_controller_bottom_bar);
            loadingView = (NormalLoadingView) findViewById(R.id.small_video_controller_loading_view);
            // Both bars are hidden right after inflation, and the loading view and cover are left
            // as the layout defines them.
            setBottomBarVisible(false);
            setTopBarVisible(false);
        }
    }

    @Override
    protected void initGestures() {
        gestureListener = new SmallVideoGestureListener();
        // The listener is given this view before the detector is built, because its tap handlers
        // read the view's mode and presenter.
        gestureListener.setView(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    protected void initListeners() {

    }

    public SmallVideoControllerPresenter newControllerPresenter() {
        return new SmallVideoControllerPresenter(this);
    }

    @Override
    public void toggleControls() {
        super.toggleControls();

    }

    /**
     * One flag drives the top bar, the bottom bar and the cover's play button together.
     */
    @Override
    public void updateControlsVisibility(boolean visible, boolean animation) {
        if (topBar != null) {
            setTopBarVisible(visible);
        }
        if (bottomBar != null) {
            setBottomBarVisible(visible);
        }
        if (coverView != null) {
            setCoverVisibleTimed(visible);
        }
    }

    @Override
    public void onDataChanged(VideoDefinition videoItem, List videoDatas, boolean isInPlaylist) {
        super.onDataChanged(videoItem, videoDatas, isInPlaylist);
        // The same definitions are forwarded to the bottom bar after the parent handles them.
        bottomBar.updateDefinitions(videoItem, videoDatas, isInPlaylist);
    }

    @Override
    public void togglePlayback(boolean isPlay, boolean userAction) {
        super.togglePlayback(isPlay, userAction);
        // The bottom bar receives whether the toggle came from the user, not the play state.
        bottomBar.setVoiceState(userAction);
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.showLoading();
            } else {
                loadingView.hideLoading();
            }
        }
    }

    public void setCoverVisible(boolean visible) {
        if (coverView != null) {
            coverView.setCoverVisible(visible);
        }
    }

    public void setTopBarVisible(boolean visible) {
        if (topBar != null) {
            if (visible) {
                // 显示
                ThreadUtils.removeCallbacks(hideTopBarTask);
                // When asked to show, mode 2 shows the top bar, mode 0 hides it, and any other
                // mode leaves it as is. The 5 s hide task is armed in every mode, so in mode 0 a
                // show request hides the bar and still posts the timer.
                if (mode == 2) {
                    topBar.show();
                } else if (mode == 0) {
                    topBar.hide();
                }
                ThreadUtils.postDelayed(hideTopBarTask, 5000);
            } else {
                // 隐藏
                topBar.hide();
            }
        }
    }

    public void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            if (visible) {
                // 显示控制栏
                ThreadUtils.removeCallbacks(hideBottomBarTask);
                // Removing the pending task first means each show restarts the 5000 ms countdown
                // instead of inheriting an earlier one.
                bottomBar.show();
                ThreadUtils.postDelayed(hideBottomBarTask, 5000);
            } else {
                // 隐藏
                bottomBar.hide();
            }
        }

    }

    public void setCoverVisibleTimed(boolean visible) {
        if (coverView != null) {
            if (visible) {
                // Only the play button is toggled, with the same 5 s auto-hide as the bars.
                ThreadUtils.removeCallbacks(hideCoverTask);
                coverView.setPlayButtonVisible(true);
                ThreadUtils.postDelayed(hideCoverTask, 5000);

            } else {
                coverView.setPlayButtonVisible(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_small_video_controller_view;
    }

    /**
     * Left empty, so mode changes do not reconfigure this view.
     */
    @Override
    protected void setControllerModeInner(int mode) {

    }
}
