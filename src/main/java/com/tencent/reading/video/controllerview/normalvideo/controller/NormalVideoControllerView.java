/*
 * Builds the controller overlay from its layout: cover, top bar, bottom bar, loading view and lock
 * icon. The seek and vertical-adjust overlays are inflated lazily from ViewStubs on the first drag
 * that needs them. The inherited mode field decides whether the top bar and lock icon may appear:
 * mode 1 shows them and mode 0 hides them. Each visibility setter takes a delayed flag that posts
 * a 5-second auto-hide runnable. Those runnables hide only while the player is playing, so paused
 * playback keeps its controls. Touches go to the inherited gesture and scale detectors, which
 * drive the gesture listeners back into this view.
 */
package com.tencent.reading.video.controllerview.normalvideo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.controllerview.normalvideo.gesture.NormalVideoGestureListener;
import com.tencent.reading.video.controllerview.normalvideo.gesture.NormalVideoScaleListener;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalBottomBar;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalCover;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalLoadingView;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalScrollSeekView;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalTopBar;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalVerticalScrollView;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.player.ui.controller.BaseVideoControllerView;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

import java.util.List;

public class NormalVideoControllerView extends BaseVideoControllerView implements ControllerCallbacks.CoverListener {

    public NormalTopBar topBar;
    public NormalBottomBar bottomBar;
    protected NormalCover cover;
    protected NormalLoadingView loadingView;
    protected IconFont lockIcon;
    public NormalScrollSeekView scrollSeekView;
    public NormalVerticalScrollView verticalScrollView;
    protected NormalVideoGestureListener gestureListener;
    protected NormalVideoScaleListener scaleListener;
    /**
     * Flipped by the lock icon's click through setLockScreenState.
     */
    protected boolean screenLocked;
    /**
     * Mirrors the lock icon's visibility as set by setLockIconVisibleAutoHide.
     */
    protected boolean lockIconVisible;

    /**
     * Auto-hide for the top bar; skipped if playback is paused by the time it fires.
     */
    protected Runnable hideTopBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setTopBarVisible(false);
            }
        }
    };

    protected Runnable hideBottomBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setBottomBarVisible(false);
            }
        }
    };

    /**
     * Hides only the cover's play button, not the cover, and only while playing.
     */
    protected Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                onCoverVisibilityChanged(false);
            }
        }
    };

    protected Runnable hideLockIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                setLockIconVisible(false);
            }
        }
    };

    @Override
    public VideoControllerContract.ControllerPresenter createControllerPresenter() {
        return createControllerPresenter2();
    }

    public NormalVideoControllerView(Context context) {
        super(context);
    }

    public NormalVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NormalVideoControllerPresenter createControllerPresenter2() {
        return new NormalVideoControllerPresenter(this);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void initView() {
        if (getLayoutId() > 0) {
            inflate(getContext(), getLayoutId(), this);
            cover = findViewById(R.id.normal_video_controller_cover);
            topBar = findViewById(R.id.normal_video_controller_top_bar);
            bottomBar = findViewById(R.id.normal_video_controller_bottom_bar);
            loadingView = findViewById(R.id.normal_video_controller_loading_view);
            lockIcon = findViewById(R.id.normal_video_controller_lock_if);
            setBottomBarVisible(false);
            setTopBarVisible(false);
        }
    }

    @Override
    protected void initListeners() {
        lockIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                setLockScreenState(!screenLocked);
                onLockScreenChanged(screenLocked); //锁定屏幕
            }
        });
    }

    @Override
    protected void initGestures() {
        gestureListener = new NormalVideoGestureListener();
        gestureListener.setView(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scaleListener = new NormalVideoScaleListener();
        scaleListener.setView(this);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (verticalScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            verticalScrollView.onTouchEvent(ev);
        }
        if (gestureListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
            gestureListener.resetGestureState();
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void toggleControls() {
        //如果此时loading可见,不处理单击事件
        if (loadingView != null && loadingView.showing) {
            return;
        } else {
            super.toggleControls();
        }
    }

    /**
     * 控制View显隐性
     */
    @Override
    public void updateControlsVisibility(boolean visible, boolean delayed) {
        setTopBarVisibleAutoHide(visible, delayed);
        setBottomBarVisibleAutoHide(visible, delayed);
        setCoverVisibleAutoHide(visible, delayed);
        setLockIconVisibleAutoHide(visible, delayed);

        if (((NormalVideoControllerPresenter) getControllerPresenter()).getControllerListener() != null) {
            ((NormalVideoControllerPresenter) getControllerPresenter()).getControllerListener().onControllerShow(visible);
        }
    }

    // the lock icon and the top bar are only shown in mode 1
    @Override
    public boolean setControllerMode(int mode) {
        // The base call reports whether the mode was accepted. On mode 1 the lock icon reappears
        // only if the controls are already visible; other modes leave it untouched.
        boolean result = super.setControllerMode(mode);
        if (result) {
            if (this.mode == 0) {
                setLockIconVisible(false);
            } else if (this.mode == 1) {
                if (controlsVisible) {
                    setLockIconVisible(true);
                }
            }
        }
        return result;
    }

    @Override
    protected void setControllerModeInner(int mode) {
        if(this.isControlsVisible()){
            setControlsVisible(true,false);
        }
    }

    /**
     * 设置LoadView
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.showLoading();
            } else {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * 设置Cover
     */
    public void setCoverState(boolean visible) {
        // Toggles the whole cover; the play button on it is handled separately by
        // setCoverVisibleAutoHide.
        if (getCover() != null) {
            getCover().setCoverVisible(visible);
        }
    }

    public void setTopBarVisible(boolean visible) {
        setTopBarVisibleAutoHide(visible, false);
    }

    /**
     * Example: visible and delayed in mode 1 shows the bar and hides it 5000 ms later if still
     * playing. In mode 0 the bar is hidden but the timer is still posted. Any other mode leaves
     * the bar unchanged when visible is true.
     */
    protected void setTopBarVisibleAutoHide(boolean visible, boolean delayed) {
        if (topBar != null) {
            if (visible) {
                if (delayed) {
                    ThreadUtils.removeCallbacks(hideTopBarRunnable);
                    ThreadUtils.postDelayed(hideTopBarRunnable, 5 * 1000);
                }
                if (this.mode == 1) {
                    topBar.show();
                } else if (this.mode == 0) {
                    topBar.hide();
                }
            } else {
                topBar.hide();
            }
        }
    }

    public void setBottomBarVisible(boolean visible) {
        setBottomBarVisibleAutoHide(visible, false);
    }

    /**
     * Hiding calls resetState on the bar rather than a hide method.
     */
    protected void setBottomBarVisibleAutoHide(boolean visible, boolean delayed) {
        if (getBottomBar() != null) {
            if (visible) {
                if (delayed) {
                    ThreadUtils.removeCallbacks(hideBottomBarRunnable);
                    ThreadUtils.postDelayed(hideBottomBarRunnable, 5 * 1000);
                }
                getBottomBar().show();
            } else {
                getBottomBar().resetState();
            }
        }
    }

    public NormalBottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public void onCoverVisibilityChanged(boolean visible) {
        setCoverVisibleAutoHide(visible, false);
    }

    /**
     * Only the play button reacts; the cover's own visibility is unchanged here.
     */
    protected void setCoverVisibleAutoHide(boolean visible, boolean delayed) {
        if (getCover() != null) {
            if (visible) {
                if (delayed) {
                    ThreadUtils.removeCallbacks(hideCoverRunnable);
                    ThreadUtils.postDelayed(hideCoverRunnable, 5 * 1000);
                }
                getCover().setPlayButtonVisible(true);

            } else {
                getCover().setPlayButtonVisible(false);
            }
        }
    }

    public NormalCover getCover() {
        return cover;
    }

    public void setLockIconVisible(boolean show) {
        setLockIconVisibleAutoHide(show, false);
    }

    /**
     * Hiding always updates lockIconVisible. Showing depends on mode: 1 shows the icon, 0 hides
     * it, and any other mode leaves the icon and flag as they were.
     */
    protected void setLockIconVisibleAutoHide(boolean show, boolean delayed) {
        if (lockIcon != null) {
            if (!show) {
                lockIcon.setVisibility(View.GONE);
                lockIconVisible = false;
            } else {
                if (delayed) {
                    ThreadUtils.removeCallbacks(hideLockIconRunnable);
                    ThreadUtils.postDelayed(hideLockIconRunnable, 5 * 1000);
                }
                if (this.mode == 1) {
                    lockIcon.setVisibility(View.VISIBLE);
                    lockIconVisible = true;
                } else if (this.mode == 0) {
                    lockIcon.setVisibility(View.GONE);
                    lockIconVisible = false;
                }
            }
        }
    }

    @Override
    public void onDataChanged(VideoDefinition param, List allVid, boolean stopLast) {
        super.onDataChanged(param, allVid, stopLast);
        if (getBottomBar() != null) {
            getBottomBar().updateDefinitions(param != null ? param : null, allVid, stopLast);
        }
    }


    @Override
    public void togglePlayback(boolean isPlaying, boolean hasAudio) {
        super.togglePlayback(isPlaying, hasAudio);
        if (getBottomBar() != null) {
            getBottomBar().setVoiceState(hasAudio);
        }
    }

    /**
     * 锁定屏幕
     */
    public void onLockScreenChanged(boolean lock) {
    }

    /**
     * 刷新锁屏UI
     */
    public void setLockScreenState(boolean lock) {
        // Only the icon glyph changes here, with the same resource string passed for both
        // arguments.
        screenLocked = lock;
        if (!screenLocked) {
            lockIcon.setIconCode(Application.getInstance().getResources().getString(R.string.icon_unlock), Application.getInstance().getResources().getString(R.string.icon_unlock));
        } else {
            lockIcon.setIconCode(Application.getInstance().getResources().getString(R.string.icon_lock), Application.getInstance().getResources().getString(R.string.icon_lock));
        }
    }

    /**
     * 控制BottomBar显示或隐藏
     */
    public void setBottomBarState(boolean hide) {
        // The flag is passed to the bottom bar's fullscreen-hidden state.
        if (getBottomBar() != null) {
            getBottomBar().setFullscreenHidden(hide);
        }
    }

    /**
     * Clears the cover play icon and pauses progress updates; doReset calls this.
     */
    public void resetPlayState() {
        if (getCover() != null) {
            getCover().setPlayIconState(false);
        }
        if (getBottomBar() != null) {
            getBottomBar().pauseProgressUpdates();
        }
    }

    public void initScrollSeekView() {
        // A ViewStub inflates only once, so the field guards later calls. The overlay receives the
        // presenter and the mode current at inflation.
        if (scrollSeekView == null) {
            NormalScrollSeekView view = (NormalScrollSeekView) ((ViewStub) findViewById(R.id.normal_video_controller_scroll_seek_view)).inflate();
            view.setControllerPresenter(getControllerPresenter());
            view.setControllerMode(mode);
            this.scrollSeekView = view;
        }
    }

    public void initVerticalScrollView() {
        // Same lazy, one-time inflation as the seek overlay; brightness and volume drags use it.
        if (verticalScrollView == null) {
            NormalVerticalScrollView view = (NormalVerticalScrollView) ((ViewStub) findViewById(R.id.normal_video_controller_vertical_scroll_view)).inflate();
            view.setControllerPresenter(getControllerPresenter());
            view.setControllerMode(mode);
            this.verticalScrollView = view;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_view;
    }
}
